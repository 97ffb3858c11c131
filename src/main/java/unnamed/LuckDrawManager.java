/*
 * Holds the lucky draw being edited, in an eagerly created singleton, and passes it to its data
 * service. The validation is split into steps that run in order: basic fields, a non-empty prize
 * list, each prize's settings, then time and ad. setStep and saveLocal act only while the draw has
 * id 0, meaning it is not yet on the server, and submit uses the same id to choose between create
 * and update.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPrizeConfigModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawMakingActivity;

import java.util.Calendar;
import java.util.Date;

public class LuckDrawManager {

    private LuckDrawManager2 repository;
    /**
     * Set through setDetail; every method except fetchDetail dereferences it, so it must be set
     * before they are called.
     */
    private TXMLuckDrawDetailModel detail;

    private static final LuckDrawManager instance = new LuckDrawManager();

    public static LuckDrawManager getInstance() {
        return instance;
    }

    public LuckDrawManager() {
        repository = ManagerHolder.getInstance().getPartyManager();
    }

    public void setDetail(TXMLuckDrawDetailModel detail) {
        this.detail = detail;
    }

    public TXMLuckDrawDetailModel getDetail() {
        return detail;
    }

    public void setStep(int step) {
        // Progress is recorded only for a draft with id 0; for a draw already on the server the
        // step is left unchanged.
        if (detail.id == 0) {
            detail.step = step;
        }
    }

    public void saveLocal() {
        // Only a draw with id 0 is kept as a local draft.
        if (detail.id == 0) {
            repository.saveDraft(detail);
        }
    }

    public boolean validateBasics(Context context) {
        // Checks the name, description, participation limit and detail text in that order; the
        // limit check rejects only 0.
        if (TextUtils.isEmpty(detail.name)) {
            ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_name_empty));
            return false;
        }
        if (TextUtils.isEmpty(detail.description)) {
            ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_description_empty));
            return false;
        }
        if (detail.wechatLimitCount == 0) {
            ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_participate_count_error));
            return false;
        }
        if (TextUtils.isEmpty(detail.detail)) {
            ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_detail_empty));
            return false;
        }
        return true;
    }

    public boolean validatePrizes(Context context) {
        // Only checks that prizeList is non-empty, so the list must be non-null;
        // validatePrizeConfig checks each entry.
        if (detail.prizeList.size() == 0) {
            ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_prize_config_empty));
            return false;
        }
        return true;
    }

    public boolean validatePrizeConfig(Context context) {
        // Each prize's number is rejected when it is 0 or above its countLimit, and its
        // probability must lie between 0.0001 and 100 inclusive, so 0.00005 fails and 50 passes.
        // After that the stored prizeProbabilitySum must not exceed 100, so prizes of 60 and 50
        // give 110 and fail. The sum is read from the model, not added up here.
        for (int i = 0; i < detail.prizeList.size(); i++) {
            TXMPrizeConfigModel config = detail.prizeList.get(i);
            if (config.number == 0 || config.number > config.countLimit) {
                ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_prize_pre_count_error));
                return false;
            }
            if (config.probability < 0.0001F || config.probability > 100) {
                ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_prize_win_probability_error));
                return false;
            }
        }
        if (detail.prizeProbabilitySum > 100) {
            ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_prize_win_probability_error2));
            return false;
        }
        return true;
    }

    public boolean validateTimeAndAd(Context context) {
        // The start must not be earlier than now, and the end must not be earlier than now and
        // must be strictly after the start. The ad fields are checked only when showAd is set: the
        // description must be non-empty, and the URL must begin with "http" and match
        // Patterns.WEB_URL, so a URL without a scheme fails.
        Date now = Calendar.getInstance().getTime();
        if (detail.startTime == null) {
            ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_start_time_empty));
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
            // Compares the end with the start; an end equal to the start gives 0 and is rejected.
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

    public void fetchDetail(TXMLuckDrawMakingActivity context, long id, BaseTxmDataService.ModelCallback<TXMLuckDrawDetailModel> detailCallback) {
        // The last argument to the service is null; the result reaches the caller only through
        // detailCallback.
        repository.getLuckDrawDetail(context, id, detailCallback, null);
    }

    public void submit(TXMLuckDrawMakingActivity context, BaseTxmDataService.ModelCallback<TXMLuckDrawDetailModel> detailCallback) {
        // An id of 0 sends a create and any other id an update, with the same callback.
        if (detail.id == 0) {
            repository.createLuckDraw(context, detail, detailCallback);
        } else {
            repository.updateLuckDraw(context, detail, detailCallback);
        }
    }

}
