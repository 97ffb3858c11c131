package unnamed;

import android.app.Activity;

/**
 * Page-visit log of the org screens: records each start of a screen in the app log.
 */
public class ActivityTracker {

    public static void onActivityStart(Activity activity) {
        ChunkedLogger.debug("ActivityTracker", "start " + activity.getClass().getSimpleName());
    }
}
