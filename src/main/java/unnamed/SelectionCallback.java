package unnamed;

/**
 * Receives a picked value with its position, and a separate confirm signal.
 */
public interface SelectionCallback {
    void onSelected(SelectionContext object, String selected, int position);
    void onConfirm();
}
