/*
 * Holds a long sequence value, which is zero until a caller assigns it.
 */
package unnamed;

public class SequenceHolder {
    public long sequence;
}
