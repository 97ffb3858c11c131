package unnamed;

/**
 * Passes the chosen SelectionItem together with its value and position.
 */
public interface SelectionListener2 {
    void onSelected(SelectionItem item, String value, int position);
}
