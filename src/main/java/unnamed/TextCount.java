/*
 * Mutable pair of a String and an int, both set by the constructor.
 */
package unnamed;

public class TextCount {
    public String text;
    public int count;

    public TextCount(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
