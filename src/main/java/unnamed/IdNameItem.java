/*
 * Pairs a long id with a name, both assigned by the constructor, alongside the stamp.
 */
package unnamed;

public class IdNameItem extends StampedBase {
    public long id;
    public String name;

    public IdNameItem(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
