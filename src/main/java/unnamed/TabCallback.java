package unnamed;

/**
 * Parent of the get-student tab pages: told a page's count, tag being the page's type (Integer).
 */
public interface TabCallback {
    void onTabCountChanged(int i, Object tag);
}
