package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEAddEditCourseActivity;

/**
 * "Edit" of the course detail screen: opens the course editor for the course in the extras
 * ("course_id"); without a course id nothing happens.
 */
public class DetailMenuListener implements View.OnClickListener {
    private final TXECourseDetailActivity activity;

    public DetailMenuListener(TXECourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long courseId = activity.getIntent().getLongExtra("course_id", 0L);
        if (courseId > 0) {
            TXEAddEditCourseActivity.startEditCourse(activity, courseId);
        }
    }
}
