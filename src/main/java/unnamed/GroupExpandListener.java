package unnamed;

import android.widget.ExpandableListView;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;

/**
 * One group is open at a time. Opening a group whose first page has not loaded asks for it.
 */
public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private static final int PAGE_SIZE = 20;

    private final TXTodayToDoListActivity activity;

    public GroupExpandListener(TXTodayToDoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        ExpandableListView listView = (ExpandableListView) activity.findViewById(
                com.baijiahulian.tianxiao.crm.sdk.R.id.tx_activity_today_to_do_list_lv);
        for (int i = 0; i < activity.groups.size(); i++) {
            if (i != groupPosition && listView != null && listView.isGroupExpanded(i)) {
                listView.collapseGroup(i);
                activity.adapter.setGroupState(i, 0);
            }
        }
        activity.adapter.setGroupState(groupPosition, 1);
        TXTodayToDoListActivity.GroupItem group = activity.groups.get(groupPosition);
        if (group.getItems() == null) {
            TXTodayToDoListActivity.loadGroupPage(activity, group.getType(), 1, PAGE_SIZE, 2);
        }
    }
}
