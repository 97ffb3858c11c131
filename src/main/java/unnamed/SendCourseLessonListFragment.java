package unnamed;

import android.content.Intent;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXSendScheduleBatchActivity;

/**
 * Course list of "send schedule" (批量管理-发送课表): tapping a course opens the batch send of its
 * schedule.
 */
public class SendCourseLessonListFragment extends CourseListFragment2 {

    @Override
    public void onCourseSelected(TXECourseModel course, View view) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), TXSendScheduleBatchActivity.class);
        intent.putExtra("COURSE_ID", course.orgCourseId);
        intent.putExtra("COURSE_NAME", course.courseName);
        startActivity(intent);
    }
}
