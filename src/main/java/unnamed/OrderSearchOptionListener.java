package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.OrderSearchActivity;

/**
 * Button beside the order search field: with text it searches (the list starts again), without
 * text it closes the search.
 */
public class OrderSearchOptionListener implements View.OnClickListener {

    private final OrderSearchActivity activity;

    public OrderSearchOptionListener(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String key = OrderSearchActivity.getSearchContent(activity).getText().toString().trim();
        if (key.length() == 0) {
            activity.finish();
            return;
        }
        OrderSearchActivity.getAdapter(activity).clearData();
        OrderSearchActivity.getAdapter(activity).setIsLoading();
        OrderSearchActivity.setNoMore(activity, false);
        OrderSearchActivity.setLoading(activity, true);
        activity.search(key);
    }
}
