package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXECourseSignActivity;

/**
 * Result of saving the course sign: closes the loading dialog; on success tells the other sign
 * screens (CourseSignChangedEvent) and closes, otherwise shows the error.
 */
public class SignSaveListener implements TXDataService.ResultCallback {
    private final TXECourseSignActivity activity;
    private final TXDialog dialog;

    public SignSaveListener(TXECourseSignActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiError error, Object tag) {
        dialog.dismiss();
        activity.saving = false;
        if (error.code == 0L) {
            ToastHelper.showText(activity, "签到成功");
            EventUtils.postEvent(new CourseSignChangedEvent(activity.courseId));
            activity.finish();
        } else {
            ToastHelper.showText(activity, error.msg);
        }
    }
}
