package unnamed;

import android.app.Activity;

/**
 * Forwards the activity and value to the shared {@link Dispatcher}.
 */
public class ActivityHelper {

  /**
   * Looks up the Dispatcher on every call, so no reference is kept here.
   */
  public static void dispatch(Activity holder, int result) {
    Dispatcher.getInstance().dispatch(holder, result);
  }
}
