package unnamed;

import android.app.Activity;

/**
 * Forwards the activity and request code to the person bus of the shared {@link Dispatcher}.
 */
public class ActivityHelper {

  /**
   * Looks up the Dispatcher on every call, so no reference is kept here.
   */
  public static void dispatch(Activity holder, int result) {
    Dispatcher.getInstance().getPersonBus().requestPermission(holder, result);
  }
}
