package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Forwards every ResultHandler call to the wrapped person bus. When that is null, each call is
 * skipped and only logged, so callers need no null check of their own.
 */
public class DelegatingResultHandler implements ResultHandler {

    private ResultHandler personBusImpl;

    public DelegatingResultHandler(ResultHandler personBusImpl) {
        this.personBusImpl = personBusImpl;
    }

    @Override
    public void prepare(Context context) {
        if (!isImplNull()) {
            personBusImpl.prepare(context);
        }
    }

    @Override
    public void setCallback(ResultCallback callback) {
        if (!isImplNull()) {
            personBusImpl.setCallback(callback);
        }
    }

    @Override
    public void requestPermission(Activity activity, int requestCode) {
        if (!isImplNull()) {
            personBusImpl.requestPermission(activity, requestCode);
        }
    }

    @Override
    public void cancel(Context context) {
        if (!isImplNull()) {
            personBusImpl.cancel(context);
        }
    }

    /**
     * Logs at debug level on each skipped call.
     */
    private boolean isImplNull() {
        if (personBusImpl == null) {
            Log.d("TXBusPersonProxy", "TXBusPersonProxy personBusImpl is null");
            return true;
        }
        return false;
    }
}
