package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXSignStudentListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the lesson's student sign list and updates the attendance line, or shows the error.
 */
public class SignListCallback implements TXDataService.ModelCallback<TXStudentSignListModel> {
    private final TXSignStudentListActivity activity;

    public SignListCallback(TXSignStudentListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(ApiError error, TXStudentSignListModel model, Object tag) {
        if (error.code != 0L) {
            ToastHelper.showText(activity, error.msg);
            return;
        }
        List<TXStudentSignListModel.Student> students = new ArrayList<>();
        if (model != null && model.students != null) {
            for (TXESignStudentModel student : model.students) {
                students.add(TXStudentSignListModel.Student.of(student));
            }
        }
        activity.adapter.setAllData(students);
        activity.updateSignCount();
    }
}
