package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;

/**
 * "Save" of an edited to-do.
 */
public class EditTodoSaveClickListener implements BaseActivity.OnActionItemListener, BaseActivity.MenuClickListener {
    private final TXAddTodayToDoActivity activity;

    public EditTodoSaveClickListener(TXAddTodayToDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        AddTodoCommitClickListener.commit(activity, activity.backlogId);
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        AddTodoCommitClickListener.commit(activity, activity.backlogId);
    }
}
