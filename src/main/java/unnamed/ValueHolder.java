/*
 * Holds one Object value, which is null until a caller assigns it.
 */
package unnamed;

public class ValueHolder {
    public Object value;
}
