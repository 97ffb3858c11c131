/*
 * Holds a long id that is explicitly zero and a label that starts null.
 */
package unnamed;

public class LongLabelHolder {
    public long id = 0;
    public String label;
}
