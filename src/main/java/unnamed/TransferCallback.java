package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

/**
 * Result of the 调课 request: closes the loading dialog; on success closes the student's course
 * detail screen (StudentDetailCloseEvent) and this screen with RESULT_OK, otherwise shows the
 * error.
 */
public class TransferCallback implements ServiceCallback<TXBooleanDataModel> {
    private final TXCourseStudentTransferActivity activity;
    private final TXDialog dialog;

    public TransferCallback(TXCourseStudentTransferActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ApiResult result, TXBooleanDataModel data, Object tag) {
        dialog.dismiss();
        EventUtils.postEvent(new StudentDetailCloseEvent());
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(ApiError error, Object tag) {
        dialog.dismiss();
        ToastHelper.showText(activity, error.msg);
    }
}
