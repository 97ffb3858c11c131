/*
 * Holds a long id and a name given at construction, plus the inherited stamp.
 */
package unnamed;

public class IdNameTask extends StampedBase {
    public long id;
    public String name;

    public IdNameTask(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
