package unnamed;

import android.view.View;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.OrderSearchActivity;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;

/**
 * Tap on an order: opens its web page (purchase id in the row's tag, teacher id under
 * item_order_list_iv_head).
 */
public class OrderItemClickListener implements View.OnClickListener {

    private final OrderSearchActivity.OrderListAdapter adapter;

    public OrderItemClickListener(OrderSearchActivity.OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object purchaseId = v.getTag();
        Object teacherId = v.getTag(R.id.item_order_list_iv_head);
        if (purchaseId == null) {
            return;
        }
        String url = WebConfig.Entry.homeUrl + "order/detail?purchase_id=" + purchaseId + "&tid=" + teacherId;
        WebViewWithJockeyActivity.start(OrderSearchActivity.OrderListAdapter.getContext(adapter), url, "", null);
    }
}
