package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dralania.org.sdk.activity.OrderSearchActivity;

/**
 * Search field of the order search: the clear icon shows while there is text, and the button
 * beside it reads "搜索" with text and "取消" without.
 */
public class OrderSearchTextWatcher implements TextWatcher {

    private final OrderSearchActivity activity;

    public OrderSearchTextWatcher(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = s.toString().trim().length() == 0;
        OrderSearchActivity.getDeleteIcon(activity).setVisibility(empty ? View.GONE : View.VISIBLE);
        OrderSearchActivity.getOptionText(activity).setText(empty ? "取消" : "搜索");
    }
}
