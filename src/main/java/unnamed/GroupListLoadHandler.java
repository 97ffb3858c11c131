package unnamed;

import com.baijiahulian.hermes.dao.Group;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXGroupListActivity;

public class GroupListLoadHandler implements TXGroupListActivity.GroupLoadCallback {
    private final TXGroupListActivity activity;

    public GroupListLoadHandler(TXGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsLoaded(Group[] groups) {
        if (activity.isFinishing()) {
            return;
        }
        activity.listAdapter.clearData();
        if (groups == null || groups.length == 0) {
            activity.listAdapter.noDataChanged();
        } else {
            activity.listAdapter.addAll(groups);
        }
    }
}
