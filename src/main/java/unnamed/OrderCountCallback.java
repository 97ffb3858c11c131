package unnamed;

import com.dralania.org.sdk.activity.OrderListActivity;

/**
 * Answer of the order counts: they go into the tab titles of the order list.
 */
public class OrderCountCallback implements ApiClient.Callback<OrderCountApi.OrderCountModel> {

    private final OrderListActivity activity;
    private final OrderListActivity.OrderListPagerFragment fragment;

    public OrderCountCallback(OrderListActivity activity, OrderListActivity.OrderListPagerFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(OrderCountApi.OrderCountModel model) {
        if (model.data == null) {
            return;
        }
        int[] counts = OrderListActivity.getTabCounts();
        counts[1] = model.data.waitPay;
        counts[2] = model.data.doing;
        counts[3] = model.data.waitComment;
        if (!activity.isFinishing() && fragment.isAdded()) {
            fragment.refreshTitles();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
