/*
 * Base class that gives each subclass a public long stamp starting at zero.
 */
package unnamed;

public class StampedBase {
    public long stamp = 0;
}
