package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;

/**
 * "Add" of the to-do list opens an empty to-do.
 */
public class AddToDoClickListener implements BaseActivity.MenuClickListener, BaseActivity.OnActionItemListener {
    private final TXTodayToDoListActivity activity;

    public AddToDoClickListener(TXTodayToDoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        TXAddTodayToDoActivity.startFromBacklog(activity, 0, 0);
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        TXAddTodayToDoActivity.startFromBacklog(activity, 0, 0);
    }
}
