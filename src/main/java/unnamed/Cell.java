package unnamed;

import android.view.View;

/**
 * Like ViewCell, but bindData also receives a changed flag.
 */
public interface Cell<T> {
  /**
   * Attaches this cell to its view.
   *
   * @param parent the view of this cell
   */
  void attachView(View parent);

  /**
   * Binds some data to the views of this view cell
   *
   * @param data    the data to bind to this view cell.
   * @param changed flag passed along with the data
   */
  void bindData(T data, boolean changed);

  int getCount2();
}
