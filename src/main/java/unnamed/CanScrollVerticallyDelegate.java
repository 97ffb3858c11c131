package unnamed;

/**
 * Tells a ScrollableLayout whether it may move its content: direction is positive for a scroll
 * down the content (finger moving up), offset the present scroll.
 */
public interface CanScrollVerticallyDelegate {
    boolean canScrollDelegate(int direction, int offset);

    boolean isScrollEnabled(int direction);
}
