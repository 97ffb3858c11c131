package unnamed;

/**
 * Creates cells.
 *
 * @param <T> the type of data bound to the cells
 */
public interface CellFactory<T> {

  /**
   * Creates a {@link unnamed.Cell}{@code <T>} for {@code viewType}
   *
   * @param viewType the type of cell to create
   * @return a new cell instance
   */
  Cell<T> onCreateCell(int viewType);
}
