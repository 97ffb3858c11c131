package unnamed;

import android.view.View;

/**
 * Receives the retry view along with the id and key of the load.
 */
public interface RetryListener {
  /**
   * Called with the retry state view of a load
   *
   * @param view the retry state view
   * @param loadId the id for a specific load
   * @param loadKey key corresponding to the id of the load
   */
  void onRetry(View view, long loadId, String loadKey);
}
