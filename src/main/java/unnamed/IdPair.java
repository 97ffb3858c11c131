/*
 * Holds two public long values, first and second, both zero by default.
 */
package unnamed;

public class IdPair {
    public long first;
    public long second;
}
