package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Forwards every ContextInitializer call to the wrapped live bus. When that is null, each call is
 * skipped and only logged, so callers need no null check of their own.
 */
public class DelegatingContextInitializer implements ContextInitializer {

    private ContextInitializer liveBusImpl;

    public DelegatingContextInitializer(ContextInitializer liveBusImpl) {
        this.liveBusImpl = liveBusImpl;
    }

    @Override
    public void initialize(Context context) {
        if (!isImplNull()) {
            liveBusImpl.initialize(context);
        }
    }

    /**
     * Logs at debug level on each skipped call.
     */
    private boolean isImplNull() {
        if (liveBusImpl == null) {
            Log.d("TXBusLiveProxy", "TXBusLiveProxy liveBusImpl is null");
            return true;
        }
        return false;
    }
}
