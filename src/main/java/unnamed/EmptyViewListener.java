package unnamed;

import android.view.View;

/**
 * Called with the empty-state view right after it is created.
 */
public interface EmptyViewListener {
  /**
   * Called when the empty state layout has been created
   * @param view empty state
   */
  void onCreateEmptyView(View view);
}
