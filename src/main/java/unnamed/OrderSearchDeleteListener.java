package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.OrderSearchActivity;

/**
 * Clear icon of the order search: empties the search field.
 */
public class OrderSearchDeleteListener implements View.OnClickListener {

    private final OrderSearchActivity activity;

    public OrderSearchDeleteListener(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderSearchActivity.getSearchContent(activity).setText("");
    }
}
