/*
 * Plain data holder for a single integer count.
 */
package unnamed;

public class CountEvent {

    public int count;
}
