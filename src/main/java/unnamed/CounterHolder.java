/*
 * Holds one long total, which starts at zero until assigned.
 */
package unnamed;

public class CounterHolder {
    public long total;
}
