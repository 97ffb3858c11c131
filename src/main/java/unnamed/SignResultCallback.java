package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXSignStudentListActivity;

import java.util.List;

/**
 * Result of signing one student of the lesson with status: on success the student's row takes the
 * new status and the attendance line is recounted, otherwise the error is shown.
 */
public class SignResultCallback implements TXDataService.ResultCallback {
    private final TXSignStudentListActivity.StudentAdapter adapter;
    private final int status;
    private final int studentId;

    public SignResultCallback(TXSignStudentListActivity.StudentAdapter adapter, int status, int studentId) {
        this.adapter = adapter;
        this.status = status;
        this.studentId = studentId;
    }

    public int getStatus() {
        return status;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(ApiError error, Object tag) {
        if (error.code != 0L) {
            ToastHelper.showText(adapter.activity, error.msg);
            return;
        }
        List<TXStudentSignListModel.Student> students = adapter.getAllData();
        for (TXStudentSignListModel.Student student : students) {
            if (student.studentId == studentId) {
                student.signStatus = status;
            }
        }
        adapter.notifyDataSetChanged();
        if (adapter.activity instanceof TXSignStudentListActivity) {
            ((TXSignStudentListActivity) adapter.activity).updateSignCount();
        }
    }
}
