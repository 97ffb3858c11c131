/*
 * Holds one boolean checked state, false until a caller sets it.
 */
package unnamed;

public class ToggleHolder {
    public boolean checked;
}
