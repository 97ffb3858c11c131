package unnamed;

/**
 * Scroll reports of a ScrollableLayout: onScrollChanged with the new scroll (y), the old one and
 * the greatest; onScrollFinished when a drag ends, with its direction (1 down the content, -1 up,
 * 0 none) and the distances the finger moved across and up or down.
 */
public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);

    void onScrollFinished(int direction, int distanceX, int distanceY);
}
