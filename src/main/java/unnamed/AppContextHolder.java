/*
 * Process-wide singleton that holds the application context and an on/off flag. getAppContext
 * returns null until init has run. The Holder class builds the instance once, on the first
 * getInstance call.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {

    private Context appContext;

    private boolean active = false;

    static class Holder {
        public static final AppContextHolder INSTANCE = new AppContextHolder();
    }

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept instead of the passed one, so a short-lived Activity is
        // not held by this singleton.
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean isActive() {
        return active;
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }
}
