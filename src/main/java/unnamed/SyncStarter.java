/*
 * Lifecycle hook that, when started, dispatches a new TXEBusImpl through Dispatcher. One shared
 * instance is created lazily.
 */
package unnamed;

import android.content.Context;

public class SyncStarter implements AppLifecycleListener {
    private static final String TAG = SyncStarter.class.getSimpleName();

    private Context context;

    private static SyncStarter instance;

    private SyncStarter(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static AppLifecycleListener getInstance(Context context) {
        if (instance == null)
            instance = new SyncStarter(context);
        return instance;
    }

    @Override
    public void start() {
        // Each start call dispatches a fresh TXEBusImpl.
        Dispatcher.dispatch(new TXEBusImpl());
    }
}
