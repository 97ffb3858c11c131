package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.ConfirmClassMoneyActivity;

/**
 * Title bar back of the class money confirmation: one step back.
 */
public class MoneyBackListener implements View.OnClickListener {

    private final ConfirmClassMoneyActivity activity;

    public MoneyBackListener(ConfirmClassMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfirmClassMoneyActivity.goBack(activity);
    }
}
