package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignRecordActivity;

/**
 * "Export" of the course sign record: sends the course's sign records by email.
 */
public class SignRecordExportListener implements BaseActivity.MenuClickListener {
    private final TXESignRecordActivity activity;

    public SignRecordExportListener(TXESignRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        if (activity.courseInfo != null) {
            RecordExporter.export(activity, activity.courseInfo.orgCourseId, RecordExporter.COURSE_TYPE, activity.courseInfo.courseName);
        }
    }
}
