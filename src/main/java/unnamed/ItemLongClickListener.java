package unnamed;

import android.view.View;

/**
 * Same as ItemClickListener but for long clicks, returning a boolean result.
 */
public interface ItemLongClickListener<T> {
  /**
   * Invoked when an item has been long clicked
   *
   * @param itemData the data bound to this item
   * @param view the view on which a long click occurred
   */
  boolean onItemLongClick(T itemData, View view);
}
