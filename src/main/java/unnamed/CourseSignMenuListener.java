package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXECourseSignActivity;

/**
 * "Excel" of the course sign screen: exports the course's sign records by email.
 */
public class CourseSignMenuListener implements BaseActivity.MenuClickListener, BaseActivity.OnActionItemListener {
    private final TXECourseSignActivity activity;

    public CourseSignMenuListener(TXECourseSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        String name = activity.courseInfo == null ? "" : activity.courseInfo.courseName;
        RecordExporter.export(activity, activity.courseId, RecordExporter.COURSE_TYPE, name);
    }

    /** As a title action: the action's id is the menu position. */
    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        onMenuClick(item.id instanceof Integer ? (Integer) item.id : 0, item.id);
    }
}
