package unnamed;

/**
 * A luck draw changed. position is the row of a removed luck draw, or -1 to reload the list.
 */
public class LuckDrawChangeEvent {
    public int position = -1;

    public LuckDrawChangeEvent() {
    }

    public LuckDrawChangeEvent(int position) {
        this.position = position;
    }
}
