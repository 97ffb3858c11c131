package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;

/**
 * Fills the 老师 options of the transfer list filter, or shows the error.
 */
public class TeacherLoadCallback implements TXDataService.ModelCallback<TXOrgTeacherListModel> {
    private final TXCourseStudentTransferListActivity activity;

    public TeacherLoadCallback(TXCourseStudentTransferListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError error, TXOrgTeacherListModel model, Object tag) {
        if (error.code == 0L) {
            activity.teachers.clear();
            if (model != null && model.list != null) {
                activity.teachers.addAll(model.list);
            }
            activity.teacherAdapter.notifyDataSetChanged();
        } else {
            ToastHelper.showText(activity, error.msg);
        }
    }
}
