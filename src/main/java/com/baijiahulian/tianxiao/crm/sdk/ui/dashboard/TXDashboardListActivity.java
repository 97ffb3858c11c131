/*
 * Shows a dashboard list screen. Both the first load and pull-to-refresh go through loadDashboard,
 * which looks up a DashboardLoader through ServiceLocator once and hands it a DashboardCallback
 * bound to this activity. DashboardAdapter builds each row as a DashboardCell. If no loader is
 * registered, the load ends at once with an error result.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXDashboardDataModel;

import unnamed.BaseActivity;
import unnamed.BaseListActivity;
import unnamed.DashboardCallback;
import unnamed.DashboardCell;
import unnamed.DashboardLoader;
import unnamed.LoadResult;
import unnamed.ServiceLocator;

public class TXDashboardListActivity extends BaseListActivity {

    /**
     * Set to this in onCreate so the inner adapter can pass the activity to each DashboardCell it
     * creates.
     */
    private BaseActivity hostActivity;
    /**
     * Cached after the first successful lookup; while it stays null, each load retries the lookup.
     */
    private DashboardLoader dashboardLoader;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TXDashboardListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;

        setActionBarTitle(getString(R.string.dashboard));
        // Paging is off, so only the first load and refresh fetch data.
        listView.setEnableLoadMore(false);
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new DashboardAdapter();
    }

    @Override
    protected void loadData() {
        loadDashboard();
    }

    @Override
    public void onRefresh() {
        // Rows are cleared before reloading, so the list empties at the start of every refresh.
        dataAdapter.clearData();
        loadDashboard();
    }

    @Override
    protected int getListViewId() {

        return R.id.lv_dashboard;
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_dashboard);
        return true;
    }

    private void loadDashboard() {
        if (dashboardLoader == null) {
            dashboardLoader = (DashboardLoader) ServiceLocator.locate(DashboardLoader.SERVICE_KEY);
        }
        // When no loader is registered, the load ends with LoadResult.error(-1L) and load is never
        // called.
        if (dashboardLoader == null) {
            handleResult(LoadResult.error(-1L));
            return;
        }
        // The callback, bound to this activity, receives the outcome; the third argument is passed
        // as null.
        dashboardLoader.load(this, new DashboardCallback(this), null);
    }

    class DashboardAdapter extends BaseListDataAdapter<TXDashboardDataModel.TXDashboardItem> {
        @Override
        protected BaseListCell<TXDashboardDataModel.TXDashboardItem> createCell(int type) {
            return new DashboardCell(hostActivity);
        }
    }
}
