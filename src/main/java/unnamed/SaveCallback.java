package unnamed;

import android.app.Activity;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSaveModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;

/**
 * Result of saving the course: closes the loading dialog; on success closes the form with
 * RESULT_OK, otherwise shows the error.
 */
public class SaveCallback implements ServiceDataHelper.ModelCallback<TXCourseSaveModel> {
    private final TXAddCourseActivity activity;
    private final TXDialog dialog;

    public SaveCallback(TXAddCourseActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onModelResult(ApiResult result, TXCourseSaveModel model, Object tag) {
        dialog.dismiss();
        if (result.code == 0L) {
            ToastHelper.showText(activity, "保存成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastHelper.showText(activity, result.msg);
        }
    }
}
