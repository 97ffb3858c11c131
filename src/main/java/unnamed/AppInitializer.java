/*
 * Keeps one process-wide instance, built on the first getInstance call with that call's context,
 * and start() sends a new MiniWebsiteBus to Dispatcher.dispatch.
 */
package unnamed;

import android.content.Context;

public class AppInitializer implements AppLifecycleListener {
    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile AppInitializer instance;
    private Context context;

    private AppInitializer(Context context) {
        this.context = context;
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void start() {
        Dispatcher.dispatch(new MiniWebsiteBus());
    }

}
