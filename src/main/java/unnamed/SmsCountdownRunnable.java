package unnamed;

import android.widget.TextView;

import com.dralania.org.sdk.activity.OrgPayPasswordActivity;

/**
 * One tick of the SMS code countdown of the pay password screen: shows the seconds left and
 * posts the next tick; at the end the button can be tapped again.
 */
public class SmsCountdownRunnable implements Runnable {

    private final OrgPayPasswordActivity activity;

    public SmsCountdownRunnable(OrgPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        TextView codeView = OrgPayPasswordActivity.getSmsCodeTv(activity);
        int left = OrgPayPasswordActivity.decrementRemainingSeconds(activity) - 1;
        if (left > 0) {
            codeView.setEnabled(false);
            codeView.setText(left + "秒后重新获取");
            activity.handler.postDelayed(this, OrgPayPasswordActivity.getTickIntervalMillis(activity));
        } else {
            codeView.setEnabled(true);
            codeView.setText("重新获取");
        }
    }
}
