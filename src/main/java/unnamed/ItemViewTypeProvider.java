package unnamed;

/**
 * Maps an item to a view type; the caller gives the number its meaning.
 */
public interface ItemViewTypeProvider<T> {
  /**
   * @param data the item bound
   * @return an arbitrary number referencing the view type
   */
  int getItemViewType(T data);
}
