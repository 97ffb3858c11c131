package unnamed;

import android.view.View;

/**
 * Called with the header view right after it is created.
 */
public interface HeaderViewListener {
  /**
   * Called when the header view has been created
   *
   * @param view the header view
   */
  void onCreateHeaderView(View view);
}
