/*
 * Holds a single long value, which is zero until a caller assigns it.
 */
package unnamed;

public class LongHolder {
    public long value;
}
