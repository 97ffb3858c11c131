/*
 * Shows the contact groups in a list. The base list activity takes its layout, list view id and
 * adapter from the overrides here. Each load runs a background task that reads the groups from
 * ContactDataManager and hands the array to a GroupListLoadHandler built on this activity; that
 * handler must be a GroupLoadCallback, since the task's execute takes that type. loadData marks
 * the adapter as loading before fetching, while onReload fetches without doing so.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.hermes.dao.Group;
import com.baijiahulian.tianxiao.crm.sdk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactDataManager;
import unnamed.GroupListCell;
import unnamed.GroupListLoadHandler;
import unnamed.TXBaseListActivity;

public class TXGroupListActivity extends TXBaseListActivity {

    private static final String TAG = TXGroupListActivity.class.getSimpleName();

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_roster_group_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.roster_group_list_title));
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_roster_group_list;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new GroupListAdapter();
    }

    @Override
    protected void loadData() {
        listAdapter.setIsLoading();
        loadGroups();
    }

    @Override
    public void onReload() {
        loadGroups();
    }

    public class GroupListAdapter extends BaseListDataAdapter<Group> {

        @Override
        protected BaseListCell<Group> createCell(int i) {
            // Every row gets a new GroupListCell bound to the outer activity, whatever position is
            // passed in.
            return new GroupListCell(TXGroupListActivity.this);
        }

    }

    private void loadGroups() {
        new GroupLoadTask().execute(new GroupListLoadHandler(this));
    }

    /**
     * Being static, the task holds no implicit reference to the activity and reaches the screen
     * only through the callback given to execute.
     */
    static class GroupLoadTask extends AsyncTask<GroupLoadCallback, Object, Group[]> {

        private GroupLoadCallback callback;

        @Override
        protected Group[] doInBackground(GroupLoadCallback... params) {
            // Only the first argument is read, and loadGroups passes exactly one.
            callback = params[0];
            List<Group> groups = ContactDataManager.getInstance().getGroups();
            // A null list becomes an empty one, so the callback gets a zero-length array rather
            // than null when there are no groups.
            if (groups == null) {
                groups = new ArrayList<>();
            }
            return groups.toArray(new Group[groups.size()]);
        }

        @Override
        protected void onPostExecute(Group[] result) {
            // Runs on the main thread after doInBackground and uses the callback stored there.
            callback.onGroupsLoaded(result);
        }

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TXGroupListActivity.class);
        context.startActivity(intent);
    }

    public interface GroupLoadCallback {

        void onGroupsLoaded(Group[] groups);

    }

}
