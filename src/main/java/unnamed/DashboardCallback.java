package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXDashboardDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.dashboard.TXDashboardListActivity;

/**
 * Fills the dashboard list; each load replaces the whole list.
 */
public class DashboardCallback implements TXDataService.ModelCallback<TXDashboardDataModel> {
    private final TXDashboardListActivity activity;

    public DashboardCallback(TXDashboardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError serviceResult, TXDashboardDataModel model, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code != 0L || model == null) {
            activity.adapter.showLoadMoreError(activity, serviceResult.code, serviceResult.msg);
            return;
        }
        activity.adapter.clearData();
        if (model.dashboardList == null || model.dashboardList.length == 0) {
            activity.adapter.noDataChanged();
        } else {
            activity.adapter.addAll(model.dashboardList);
        }
    }
}
