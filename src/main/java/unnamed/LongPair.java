/*
 * Mutable holder for two long values with public fields.
 */
package unnamed;

public class LongPair {
    public long first;
    public long second;
}
