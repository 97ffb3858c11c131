/*
 * Adds a public int count to the stamp inherited from StampedBase.
 */
package unnamed;

public class CountItem extends StampedBase {
    public int count;
}
