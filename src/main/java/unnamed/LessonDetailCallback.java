package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignLessonRecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Students of the lesson for its sign record: fills the list and the attendance line.
 */
public class LessonDetailCallback implements TXDataService.ModelCallback<TXStudentSignListModel> {
    private final TXESignLessonRecordActivity activity;

    public LessonDetailCallback(TXESignLessonRecordActivity activity) {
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
        int signed = 0;
        if (model != null && model.students != null) {
            for (TXESignStudentModel student : model.students) {
                TXStudentSignListModel.Student row = TXStudentSignListModel.Student.of(student);
                if (row.signStatus != 0) {
                    signed++;
                }
                students.add(row);
            }
        }
        activity.adapter.setAllData(students);
        activity.lessonData.signCount = signed;
        activity.lessonData.studentCount = students.size();
        activity.updateSignedCount();
    }
}
