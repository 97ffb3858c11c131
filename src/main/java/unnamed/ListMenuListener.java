package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;

/**
 * "Finish" of the transfer target list: returns the chosen course as "to_course_id" and
 * "course_name".
 */
public class ListMenuListener implements BaseActivity.MenuClickListener {
    private final TXCourseStudentTransferListActivity activity;

    public ListMenuListener(TXCourseStudentTransferListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        Intent data = new Intent();
        data.putExtra("to_course_id", activity.toCourseId);
        data.putExtra("course_name", activity.toCourseName);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
