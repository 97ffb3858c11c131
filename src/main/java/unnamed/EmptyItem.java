/*
 * Carries only the stamp inherited from StampedBase and adds no fields.
 */
package unnamed;

public class EmptyItem extends StampedBase {
}
