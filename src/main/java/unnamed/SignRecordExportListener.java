package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignRecordActivity;

/**
 * "Export" of the course sign record: sends the course's sign records by email.
 */
public class SignRecordExportListener implements BaseActivity.MenuClickListener, BaseActivity.OnActionItemListener {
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

    /** As a title action: the action's id is the menu position. */
    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        onMenuClick(item.id instanceof Integer ? (Integer) item.id : 0, item.id);
    }
}
