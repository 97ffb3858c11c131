/*
 * Tracks whether the app has any started activity by counting lifecycle start and stop events, and
 * calls an optional AppStateListener once on each 0→1 (onShow) and 1→0 (onHide) transition. Only
 * the started and stopped callbacks do anything.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started and not yet stopped. Each onActivityStarted adds one and each
     * onActivityStopped subtracts one.
     */
    private int activeActivityCount;
    private AppStateListener stateListener = null;

    public AppForegroundMonitor(AppStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeActivityCount++;
        // Fires only on the first started activity. Moving between activities keeps the count at
        // one or more, so onShow does not repeat.
        if (activeActivityCount == 1) {
            ChunkedLogger.debug("TXApplicationStateReceiver", "foreground");
            //on app show
            if (stateListener != null) {
                stateListener.onShow();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeActivityCount--;
        // Reaching zero means no activity remains started. A null listener only gets the log line.
        if (activeActivityCount == 0) {
            ChunkedLogger.debug("TXApplicationStateReceiver", "background");
            //on app hide
            if (stateListener != null) {
                stateListener.onHide();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
