/*
 * One-method callback, doPopDismiss, taking no arguments and returning nothing.
 */
package unnamed;

public interface PopDismissListener {
    void doPopDismiss();

}
