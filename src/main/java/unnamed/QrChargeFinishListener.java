package unnamed;

import com.dralania.org.sdk.activity.TXEnrollChargeActivity;

/**
 * Told (under "finishCharge") when the phone QR code charge page has finished: the charge screen
 * closes.
 */
public class QrChargeFinishListener implements EventDispatcher.Callback {

    private final TXEnrollChargeActivity activity;

    public QrChargeFinishListener(TXEnrollChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tempPath, Object result) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
