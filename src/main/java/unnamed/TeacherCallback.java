package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXESingleSelectChangeTeacherActivity;

/**
 * The first lesson of the batch: its 老师 becomes the preselected one ("teacher_id" among the extras
 * handed to the picker), then the picker is shown. On an error the picker is shown without a
 * preselection.
 */
public class TeacherCallback implements ServiceDataHelper.ModelCallback<TXCourseLessonDetailModel> {
    private final TXESingleSelectChangeTeacherActivity activity;

    public TeacherCallback(TXESingleSelectChangeTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModelResult(ApiResult result, TXCourseLessonDetailModel model, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        if (result.code == 0L && model != null) {
            activity.getIntent().putExtra("teacher_id", model.teacherId);
        } else if (result.code != 0L) {
            ToastHelper.showText(activity, result.msg);
        }
        activity.addFragment();
    }
}
