package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSearchRelatedStudentActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSelectRelatedStudentActivity;

/**
 * The search button searches the list on screen: consulters on tab 0 (shown only with the clue
 * permission), students otherwise.
 */
public class SelectStudentActionListener implements BaseActivity.OnActionItemListener, BaseActivity.MenuClickListener {
    private final TXToDoSelectRelatedStudentActivity activity;

    public SelectStudentActionListener(TXToDoSelectRelatedStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        search();
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        search();
    }

    private void search() {
        boolean consultShown = SessionManager.getInstance().hasPermission(138L);
        int type = consultShown && activity.selectedTab == 0 ? 0 : 1;
        TXToDoSearchRelatedStudentActivity.start(activity, type);
    }
}
