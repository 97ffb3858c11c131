package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;

/**
 * "Edit" of the to-do detail: opens the same to-do in edit mode and closes the detail.
 */
public class TodoDetailEditClickListener implements BaseActivity.OnActionItemListener, BaseActivity.MenuClickListener {
    private static final int FROM_TYPE_EDIT = 1;

    private final TXAddTodayToDoActivity activity;

    public TodoDetailEditClickListener(TXAddTodayToDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        edit();
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        edit();
    }

    private void edit() {
        TXAddTodayToDoActivity.startFromBacklog(activity, FROM_TYPE_EDIT, activity.backlogId);
        activity.finish();
    }
}
