package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;

/**
 * Opens the course picker of the transfer screen for the same course and student; the pick comes
 * back under request code 11119.
 */
public class ChangeCourseClickListener implements View.OnClickListener {
    private final TXCourseStudentTransferActivity activity;

    public ChangeCourseClickListener(TXCourseStudentTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long courseId = activity.getIntent().getLongExtra("course_id", 0L);
        long studentId = activity.getIntent().getLongExtra("student_id", 0L);
        TXCourseStudentTransferListActivity.start(activity, courseId, studentId, 11119);
    }
}
