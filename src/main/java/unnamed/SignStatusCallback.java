package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignLessonRecordActivity;

/**
 * Result of changing one student's sign in the lesson sign record: on success the row shows the
 * new status.
 */
public class SignStatusCallback implements TXDataService.ResultCallback {
    private final TXESignLessonRecordActivity.StudentSignAdapter adapter;
    private final TXStudentSignListModel.Student student;
    private final int status;
    private final int position;

    public SignStatusCallback(TXESignLessonRecordActivity.StudentSignAdapter adapter, TXStudentSignListModel.Student student, int status, int position) {
        this.adapter = adapter;
        this.student = student;
        this.status = status;
        this.position = position;
    }

    @Override
    public void onResult(ApiError error, Object tag) {
        if (error.code != 0L) {
            ToastHelper.showText(error.msg);
            return;
        }
        student.signStatus = status;
        adapter.notifyItemChanged(position);
    }
}
