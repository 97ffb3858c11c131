package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXAddCommentResultModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddConsultActivity;

/**
 * Last step of saving a new consulter with comments: the screen closes with result 1 once the
 * comments are in. The consulter itself is already saved, so an error only shows its message.
 */
public class AddCommentsListener implements TXDataService.ModelCallback<TXAddCommentResultModel> {
    private final TXAddConsultActivity activity;
    private final TXDialog dialog;

    public AddCommentsListener(TXAddConsultActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiError serviceResult, TXAddCommentResultModel model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (serviceResult.code != 0L) {
            ToastHelper.showText(activity, serviceResult.msg);
        } else {
            ToastHelper.showText(activity, "成功");
        }
        activity.setResult(1, null);
        activity.finish();
    }
}
