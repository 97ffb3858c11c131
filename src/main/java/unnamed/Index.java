/*
 * Mutable holder exposing one public int, position, which starts at zero.
 */
package unnamed;

public class Index {
	public int position;

}
