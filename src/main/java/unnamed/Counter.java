/*
 * Plain mutable holder exposing one public int, count, with no behavior.
 */
package unnamed;

public class Counter {
	public int count;
}
