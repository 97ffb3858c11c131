package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseDataInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;

/**
 * The course being edited: closes the loading dialog and fills the form, or shows the error.
 */
public class CourseLoadCallback implements ServiceDataHelper.ModelCallback<TXCourseDataInfoModel> {
    private final TXAddCourseActivity activity;
    private final TXDialog dialog;

    public CourseLoadCallback(TXAddCourseActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onModelResult(ApiResult result, TXCourseDataInfoModel model, Object tag) {
        dialog.dismiss();
        if (result.code == 0L && model != null) {
            activity.fillCourse(model);
        } else {
            ToastHelper.showText(activity, result.msg);
        }
    }
}
