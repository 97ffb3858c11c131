package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;

/**
 * Title action of the add/edit class screen: its one action (id 0, "保存") saves the class.
 */
public class ActionItemListener implements BaseActivity.OnActionItemListener {
    private final TXAddCourseActivity activity;

    public ActionItemListener(TXAddCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        activity.saveCourse();
    }
}
