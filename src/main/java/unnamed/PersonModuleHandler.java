package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baijiahulian.tianxiao.person.sdk.ui.card.TXPOrgCardSettingActivity;

/**
 * The person part's bus, registered through Dispatcher by PersonEventDispatcher: each step opens
 * the org card setting screen. prepare opens the first-time setup, requestPermission opens it for
 * a result (the campus step after login, which reads "intent.url" and "intent.name"), and cancel
 * opens it as a home screen.
 */
public class PersonModuleHandler implements ResultHandler {

    /**
     * Kept for whoever asks for it; no screen of the person part reports through it.
     */
    private ResultCallback callback;

    @Override
    public void prepare(Context context) {
        // A null context is only logged, and no screen opens.
        if (context == null) {
            ChunkedLogger.debug("TXPBusImpl", "openOrgCardSetting context == null");
        } else {
            TXPOrgCardSettingActivity.start(context);
        }
    }

    @Override
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestPermission(Activity activity, int requestCode) {
        if (activity == null) {
            ChunkedLogger.debug("TXPBusImpl", "openOrgCardSettingForResult activity == null");
        } else {
            TXPOrgCardSettingActivity.startForResult(activity, requestCode);
        }
    }

    @Override
    public void cancel(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXPBusImpl", "openOrgCardHome context == null");
        } else {
            TXPOrgCardSettingActivity.startAsHome(context);
        }
    }
}
