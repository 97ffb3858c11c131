/*
 * Holds the vote being edited, in an eagerly created singleton, and passes it to its data service.
 * The validation runs in steps: basic fields, a non-empty option list, then time and ad. setStep
 * and saveLocal act only while the vote has id 0, meaning it is not yet on the server, and submit
 * uses the same id to choose between create and update.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteMakingActivity;

import java.util.Calendar;
import java.util.Date;

public class VoteManager {
    private static final VoteManager instance = new VoteManager();
    private VoteRepository repository;
    /**
     * Set through setDetail; every method except fetchDetail dereferences it, so it must be set
     * before they are called.
     */
    private TXMVoteDetailModel detail;

    public static VoteManager getInstance() {
        return instance;
    }

    public VoteManager() {
        repository = ManagerHolder.getInstance().getShareManager();
    }

    public void setDetail(TXMVoteDetailModel detail) {
        this.detail = detail;
    }

    public TXMVoteDetailModel getDetail() {
        return detail;
    }

    public void setStep(int step) {
        // The step is recorded only for a draft with id 0.
        if (detail.id == 0) {
            detail.step = step;
        }
    }

    public void saveLocal() {
        // Only a vote with id 0 is kept as a local draft.
        if (detail.id == 0) {
            repository.saveDraft(detail);
        }
    }

    public boolean validateBasics(Context context) {
        // Checks the name, participation limit and content in that order; the limit check rejects
        // only 0.
        if (TextUtils.isEmpty(detail.name)) {
            ToastHelper.showText(context, context.getString(R.string.txm_vote_name_empty));
            return false;
        }
        if (detail.wechatLimitCount == 0) {
            ToastHelper.showText(context, context.getString(R.string.txm_vote_participate_count_error));
            return false;
        }
        if (TextUtils.isEmpty(detail.content)) {
            ToastHelper.showText(context, context.getString(R.string.txm_vote_detail_empty));
            return false;
        }
        return true;
    }

    public boolean validateOptions(Context context) {
        // Only checks that voteOptions is non-empty, so the list must be non-null.
        if (detail.voteOptions.size() == 0) {
            ToastHelper.showText(context, context.getString(R.string.txm_vote_prize_config_empty));
            return false;
        }
        return true;
    }

    public boolean validateTimeAndAd(Context context) {
        // The start must not be earlier than now, and the end must not be earlier than now and
        // must be strictly after the start. The ad description and URL are checked only when
        // showAd is set, and the URL must both begin with "http" and match Patterns.WEB_URL.
        Date now = Calendar.getInstance().getTime();
        if (detail.startTime == null) {
            ToastHelper.showText(context, context.getString(R.string.txm_vote_start_time_empty));
            return false;
        } else if (detail.startTime.getDate().compareTo(now) < 0) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_luckdraw_start_time_invalid));
            return false;
        }
        if (detail.endTime == null) {
            ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_end_time_invalid));
            return false;
        } else if (detail.endTime.getDate().compareTo(now) < 0) {
            ToastHelper.showText(context, context.getString(R.string.txm_end_time_invalid));
            return false;
        } else if (detail.endTime.getDate().compareTo(detail.startTime.getDate()) <= 0) {
            ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_end_time_error));
            return false;
        }
        if (detail.showAd) {
            if (TextUtils.isEmpty(detail.adDescription)) {
                ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_ad_title_empty));
                return false;
            }
            if (TextUtils.isEmpty(detail.adUrl)) {
                ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_ad_url_empty));
                return false;
            } else if (!detail.adUrl.startsWith("http")) {
                ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_ad_url_error));
                return false;
            } else if (! Patterns.WEB_URL.matcher(detail.adUrl).matches()) {
                ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_ad_url_error));
                return false;
            }
        }
        return true;
    }

    public void fetchDetail(TXMVoteMakingActivity context, long id, BaseTxmDataService.ModelCallback<TXMVoteDetailModel> detailCallback) {
        // The last argument to the service is null; the result reaches the caller only through
        // detailCallback.
        repository.fetchVoteDetail(context, id, detailCallback, null);
    }

    public void submit(TXMVoteMakingActivity context, BaseTxmDataService.ModelCallback<TXMVoteDetailModel> detailCallback) {
        // An id of 0 sends a create and any other id an update, with the same callback.
        if (detail.id == 0) {
            repository.createVote(context, detail, detailCallback);
        } else {
            repository.updateVote(context, detail, detailCallback);
        }
    }

}
