/*
 * Reports each selection with its result, label and position, plus a confirm step.
 */
package unnamed;

public interface SelectionCallback {
    void onSelected(ApiResult result, String selected, int position);
    void onConfirm();
}
