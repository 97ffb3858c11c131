package unnamed;

import com.dralania.org.sdk.activity.OrderSearchActivity;
import com.dralania.org.sdk.api.model.OrderListModel;

/**
 * Answer of one page of the order search: the orders are added and the page moves on; an empty
 * or last page marks that there is no more.
 */
public class OrderListCallback implements ApiClient.Callback<OrderListModel> {

    private final OrderSearchActivity activity;

    public OrderListCallback(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderListModel model) {
        OrderSearchActivity.setLoading(activity, false);
        if (activity.isFinishing()) {
            return;
        }
        OrderSearchActivity.OrderListAdapter adapter = OrderSearchActivity.getAdapter(activity);
        if (model.data == null || model.data.list == null || model.data.list.length == 0) {
            OrderSearchActivity.setNoMore(activity, true);
            adapter.noDataChanged();
            return;
        }
        adapter.addAll(model.data.list);
        OrderSearchActivity.nextPage(activity);
        OrderSearchActivity.setNoMore(activity, model.data.hasMore != OrderListModel.Result.HAS_MORE && model.data.has_more != OrderListModel.Result.HAS_MORE);
    }

    @Override
    public void onFailure(int code, String msg) {
        OrderSearchActivity.setLoading(activity, false);
        if (!activity.isFinishing()) {
            OrderSearchActivity.getAdapter(activity).showError(activity, code, msg);
        }
    }
}
