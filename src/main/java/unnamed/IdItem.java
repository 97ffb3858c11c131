/*
 * Carries a long id set by the constructor, plus the inherited stamp.
 */
package unnamed;

public class IdItem extends StampedBase {
    public long id;

    public IdItem(long id) {
        this.id = id;
    }
}
