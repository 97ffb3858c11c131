package unnamed;

import android.view.View;

/**
 * Unlike Cell, bindData receives only the data, with no changed flag.
 */
public interface ViewCell<T> {
  /**
   * Attaches this cell to its view.
   *
   * @param parent the view of this cell
   */
  void attachView(View parent);

  /**
   * Binds some data to the views of this view cell
   *
   * @param data the data to bind to this view cell.
   */
  void bindData(T data);

  int getCount();
}
