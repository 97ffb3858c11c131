package unnamed;

/**
 * Takes no arguments; the implementer decides what a refresh reloads.
 */
public interface RefreshListener {

  /**
   * Called when a refresh has been requested
   */
  void onRefresh();
}
