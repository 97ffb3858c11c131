package unnamed;

/**
 * LoadMoreAdapter calls this only when it holds at least one item.
 */
public interface LoadMoreListener<T> {
  /**
   * Invoked when loadmore has been requested
   *
   * @param lastItem the last item in items list
   */
  void onLoadMore(T lastItem);
}
