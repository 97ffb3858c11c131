/*
 * Mutable pair of public ints, first and second, both starting at zero.
 */
package unnamed;

public class IntPair {
	public int first;
	public int second;
}
