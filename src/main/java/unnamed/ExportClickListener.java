package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignLessonRecordActivity;

/**
 * "Export" of the lesson sign record: sends the course's sign records by email.
 */
public class ExportClickListener implements BaseActivity.MenuClickListener, BaseActivity.OnActionItemListener {
    private final TXESignLessonRecordActivity activity;

    public ExportClickListener(TXESignLessonRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        RecordExporter.export(activity, activity.lessonData.courseId, RecordExporter.COURSE_TYPE, activity.lessonData.courseName);
    }

    /** As a title action: the action's id is the menu position. */
    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        onMenuClick(item.id instanceof Integer ? (Integer) item.id : 0, item.id);
    }
}
