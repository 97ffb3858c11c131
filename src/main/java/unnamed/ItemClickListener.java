package unnamed;

import android.view.View;

/**
 * Receives the bound item together with the view that was clicked.
 */
public interface ItemClickListener<T> {
  /**
   * Invoked when an item has been clicked
   *
   * @param itemData the data bound to this item
   * @param view the view on which a click occurred
   */
  void onItemClick(T itemData, View view);
}
