package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSelectRelatedStudentActivity;

/**
 * Remembers which tab (0 consulters, 1 students) is shown, so the search looks in the same list.
 */
public class SelectStudentTabListener implements TXToDoSelectRelatedStudentActivity.OnTabSelectedListener {
    private final TXToDoSelectRelatedStudentActivity activity;

    public SelectStudentTabListener(TXToDoSelectRelatedStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int tabIndex) {
        activity.selectedTab = tabIndex;
    }
}
