package unnamed;

import android.os.CountDownTimer;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXDialActivity;

/**
 * Countdown of the dial screen; when it runs out the call has been handed over and the screen
 * closes.
 */
public class DialCountDownTimer extends CountDownTimer {
    private final TXDialActivity activity;

    public DialCountDownTimer(TXDialActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
