/*
 * Mutable pair of public ints, width and height, both starting at zero.
 */
package unnamed;

public class Size {
	public int width;
	public int height;
}
