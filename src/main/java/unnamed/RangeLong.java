/*
 * Holds a start and an end long, both zero by default; no ordering between them is enforced.
 */
package unnamed;

public class RangeLong {
    public long start;
    public long end;
}
