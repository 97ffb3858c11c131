package unnamed;

/**
 * Receives positions, not items, when a view is selected or deselected.
 */
public interface SelectionListener {
  /**
   * Invoked when a view has been selected
   *
   * @param position the position of the view being selected
   */
  void onSelected(int position);

  /**
   * Invoked when a view has been deselected
   *
   * @param position the position of the view being deselected
   */
  void onDeselected(int position);
}
