package unnamed;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.MyMoneyQueryActivity;

/**
 * Time filter of the money query: the checked button becomes the only checked one, and its time
 * type and label are kept for the query.
 */
public class TimeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final MyMoneyQueryActivity activity;

    public TimeCheckedListener(MyMoneyQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        RadioButton[] buttons = MyMoneyQueryActivity.getTimeButtons(activity);
        if (buttons != null) {
            for (RadioButton button : buttons) {
                if (button != null && button != buttonView && button.isChecked()) {
                    button.setChecked(false);
                }
            }
        }
        MyMoneyQueryActivity.setTimeType(activity, (Integer) buttonView.getTag());
        MyMoneyQueryActivity.setTimeLabel(activity, (String) buttonView.getTag(R.id.item_money_query_time_filter_tv));
    }
}
