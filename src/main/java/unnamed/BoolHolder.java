/*
 * Holds one public boolean flag, false until a caller sets it.
 */
package unnamed;

public class BoolHolder {
    public boolean enabled;
}
