/*
 * Holds the introduce activity being edited, in an eagerly created singleton, and passes it to the
 * article data service. saveLocal stores it as a local draft, validate checks its fields in a
 * fixed order, and submit creates or updates it on the server. An id of 0 marks a record that is
 * not yet on the server, which decides both whether a draft is kept and which request is sent.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceMakingActivity;

import java.util.Calendar;
import java.util.Date;

public class IntroduceManager {

    private IntroduceManager2 repository;
    /**
     * Set through setDetail; every method except fetchDetail dereferences it, so it must be set
     * before they are called.
     */
    private TXMIntroduceDetailModel detail;

    private static final IntroduceManager instance = new IntroduceManager();

    public static IntroduceManager getInstance() {
        return instance;
    }

    public IntroduceManager() {
        repository = ManagerHolder.getInstance().getArticleManager();
    }

    public void setDetail(TXMIntroduceDetailModel detail) {
        this.detail = detail;
    }

    public TXMIntroduceDetailModel getDetail() {
        return detail;
    }

    public void saveLocal() {
        // Only a record with id 0, one not yet on the server, is kept as a local draft.
        if (detail.id == 0) {
            repository.saveDraft(detail);
        }
    }

    public boolean validate(Context context) {
        // Stops at the first failing field and shows one toast, in this order: title, subtitle,
        // start, end, gifts, detail text. The start must not be earlier than now, and the end must
        // not be earlier than now and must be strictly after the start, so an end equal to the
        // start fails.
        if (StringUtils.isEmpty(detail.title)) {
            ToastHelper.showText(context, context.getString(R.string.txm_introduce_title_empty));
            return false;
        }
        if (StringUtils.isEmpty(detail.subTitle)) {
            ToastHelper.showText(context, context.getString(R.string.txm_introduce_subtitle_empty));
            return false;
        }
        Date now = Calendar.getInstance().getTime();
        if (detail.startTime == null) {
            ToastHelper.showText(context, context.getString(R.string.txm_introduce_start_time_empty));
            return false;
        } else if (detail.startTime.getDate().compareTo(now) < 0) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_luckdraw_start_time_invalid));
            return false;
        }
        if (detail.endTime == null) {
            ToastHelper.showText(context, context.getString(R.string.txm_introduce_end_time_empty));
            return false;
        } else if (detail.endTime.getDate().compareTo(now) < 0) {
            ToastHelper.showText(context, context.getString(R.string.txm_end_time_invalid));
            return false;
        } else if (detail.endTime.getDate().compareTo(detail.startTime.getDate()) <= 0) {
            ToastHelper.showText(context, context.getString(R.string.txm_luckdraw_end_time_error));
            return false;
        }
        if (detail.gifts == null || detail.gifts.size() <= 0) {
            ToastHelper.showText(context, context.getString(R.string.txm_introduce_gifts_empty));
            return false;
        }
        if (TextUtils.isEmpty(detail.detail)) {
            ToastHelper.showText(context, context.getString(R.string.txm_introduce_detail_empty));
            return false;
        }
        return true;
    }

    public void fetchDetail(TXMIntroduceMakingActivity context, long id, BaseTxmDataService.ModelCallback<TXMIntroduceDetailModel> detailCallback) {
        // The last argument to the service is null; the result reaches the caller only through
        // detailCallback.
        repository.getIntroduceDetail(context, id, detailCallback, null);
    }

    public void submit(TXMIntroduceMakingActivity context, BaseTxmDataService.ModelCallback<TXMIntroduceDetailModel> detailCallback) {
        // An id of 0 sends a create and any other id an update, with the same callback in both
        // cases.
        if (detail.id == 0) {
            repository.createIntroduce(context, detail, detailCallback);
        } else {
            repository.updateIntroduce(context, detail, detailCallback);
        }
    }

}
