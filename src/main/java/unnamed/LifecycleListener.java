/*
 * Two no-argument callbacks that signal a show and a hide.
 */
package unnamed;

public interface LifecycleListener {
    public void onShow();
    public void onHide();
}
