package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseSignModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXECourseSignActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Course sign info for the course sign screen: closes the loading dialog, counts the signed
 * students, fills the list (with a last row for the footer) and binds the header. A reset load
 * also starts the lesson count again at 1 and forgets the statuses changed on screen.
 */
public class CourseSignLoadListener implements TXDataService.ModelCallback<TXECourseSignModel> {
    private final TXECourseSignActivity activity;
    private final TXDialog dialog;
    private final boolean reset;

    public CourseSignLoadListener(TXECourseSignActivity activity, TXDialog dialog, boolean reset) {
        this.activity = activity;
        this.dialog = dialog;
        this.reset = reset;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(ApiError error, TXECourseSignModel model, Object tag) {
        dialog.dismiss();
        if (error.code != 0L || model == null || model.courseInfo == null) {
            ToastHelper.showText(activity, error.msg);
            return;
        }
        activity.courseInfo = model.courseInfo;
        activity.maxLessons = Math.max(1, model.maxBatchSignInNum);
        if (reset) {
            activity.selectedLessons = 1;
            activity.signStatusMap.clear();
        }
        List<TXStudentSignListModel.Student> students = new ArrayList<>();
        int signed = 0;
        if (model.students != null) {
            for (TXStudentSignListModel.Student student : model.students) {
                Integer changed = activity.signStatusMap.get(student.studentId);
                if (changed != null) {
                    student.signStatus = changed;
                }
                if (student.signStatus != 0) {
                    signed++;
                }
                students.add(student);
            }
        }
        activity.totalStudents = students.size();
        activity.signedStudents = signed;
        // The footer cell takes the last position.
        students.add(new TXStudentSignListModel.Student());
        activity.adapter.setAllData(students);
        activity.bindModel(model);
        activity.refreshSignedCount();
    }
}
