/*
 * Provides one lazily created lifecycle listener whose start step hands a new TXMBusImpl to
 * Dispatcher.dispatch.
 */
package unnamed;

import android.content.Context;

public class AppStartupInitializer implements AppLifecycleListener {

    private static volatile AppStartupInitializer instance;

    private Context context;

    private AppStartupInitializer(Context context) {
        this.context = context;
    }

    public static AppStartupInitializer getInstance(Context context) {
        // Double-checked locking on the volatile field builds the instance once; the context from
        // the first call is kept and contexts passed later are ignored.
        if (instance == null) {
            synchronized (AppStartupInitializer.class) {
                if (instance == null) {
                    instance = new AppStartupInitializer(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void start() {
        Dispatcher.dispatch(new TXMBusImpl());
    }
}
