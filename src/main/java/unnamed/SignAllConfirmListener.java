package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXECourseSignActivity;

import java.util.List;

/**
 * OK button of the "sign everyone" dialog of a course: marks every student as signed on screen;
 * the statuses are sent when the sign is saved.
 */
public class SignAllConfirmListener implements TXDialog.TXDialogOnclickListener {
    private final TXECourseSignActivity activity;

    public SignAllConfirmListener(TXECourseSignActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onclick(TXDialog dialog) {
        dialog.dismiss();
        List<TXStudentSignListModel.Student> students = activity.adapter.getAllData();
        // The last row belongs to the footer.
        for (int i = 0; i < students.size() - 1; i++) {
            TXStudentSignListModel.Student student = students.get(i);
            if (student.signStatus == 0) {
                student.signStatus = 1;
                activity.signStatusMap.put(student.studentId, 1);
            }
        }
        activity.signedStudents = activity.totalStudents;
        activity.adapter.notifyDataSetChanged();
        activity.refreshSignedCount();
    }
}
