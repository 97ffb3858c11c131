/*
 * Carries a long id and a name from the constructor, plus the inherited stamp.
 */
package unnamed;

public class IdNameEvent extends StampedBase {
    public long id;
    public String name;

    public IdNameEvent(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
