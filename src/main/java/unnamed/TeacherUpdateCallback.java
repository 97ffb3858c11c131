package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignLessonRecordActivity;

/**
 * Result of giving the lesson another teacher: on success the lesson and the screen show the new
 * teacher.
 */
public class TeacherUpdateCallback implements TXDataService.ResultCallback {
    private final TXESignLessonRecordActivity activity;
    private final TXEOrgTeacherModel teacher;

    public TeacherUpdateCallback(TXESignLessonRecordActivity activity, TXEOrgTeacherModel teacher) {
        this.activity = activity;
        this.teacher = teacher;
    }

    @Override
    public void onResult(ApiError error, Object tag) {
        if (error.code != 0L) {
            ToastHelper.showText(activity, error.msg);
            return;
        }
        activity.lessonData.teacherId = teacher.teacherId;
        activity.lessonData.teacherName = teacher.teacherName;
        activity.teacherView.setText(teacher.teacherName);
    }
}
