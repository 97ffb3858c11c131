package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXSignStudentListActivity;

import java.util.List;

/**
 * OK button of the "sign everyone" dialog of a lesson: signs every student not signed yet
 * (status 1), one request each.
 */
public class SignAllOkListener implements TXDialog.TXDialogOnclickListener {
    private final TXSignStudentListActivity activity;

    public SignAllOkListener(TXSignStudentListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onclick(TXDialog dialog) {
        dialog.dismiss();
        TXSignStudentListActivity.StudentAdapter adapter = (TXSignStudentListActivity.StudentAdapter) activity.adapter;
        List<TXStudentSignListModel.Student> students = adapter.getAllData();
        for (TXStudentSignListModel.Student student : students) {
            if (student.signStatus == 0) {
                activity.presenter.signStudent(activity.lessonId, student.signId, (int) student.studentId,
                        new SignResultCallback(adapter, 1, (int) student.studentId));
            }
        }
    }
}
