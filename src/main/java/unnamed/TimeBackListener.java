package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.ConfirmClassTimeActivity;

/**
 * Title bar back of the class time confirmation: one step back.
 */
public class TimeBackListener implements View.OnClickListener {

    private final ConfirmClassTimeActivity activity;

    public TimeBackListener(ConfirmClassTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfirmClassTimeActivity.goBack(activity);
    }
}
