package unnamed;

/**
 * Index of a list for the Sidebar: its letters, the first row of each letter, and how to bring a
 * row into view.
 */
public interface SidebarIndexer {
    String[] getSections();

    int getPositionForSection(int section);

    void scrollToPosition(int position);
}
