package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Forwards every LifecycleHandler call to the wrapped marketing bus. When that is null, each call
 * is skipped and only logged, so callers need no null check of their own.
 */
public class DelegatingLifecycleHandler implements LifecycleHandler {

    private LifecycleHandler marketingBusImpl;

    public DelegatingLifecycleHandler(LifecycleHandler marketingBusImpl) {
        this.marketingBusImpl = marketingBusImpl;
    }

    @Override
    public void onCreate(Context context) {
        if (!isImplNull()) {
            marketingBusImpl.onCreate(context);
        }
    }

    @Override
    public void onResume(Context context) {
        if (!isImplNull()) {
            marketingBusImpl.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (!isImplNull()) {
            marketingBusImpl.onPause(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (!isImplNull()) {
            marketingBusImpl.onDestroy(context);
        }
    }

    /**
     * Logs at debug level on each skipped call.
     */
    private boolean isImplNull() {
        if (marketingBusImpl == null) {
            Log.d("TXBusMarketingProxy", "TXBusMarketingProxy marketingBusImpl is null");
            return true;
        }
        return false;
    }
}
