package unnamed;

/**
 * A party was removed. position is its row in the list, or -1 to reload the list.
 */
public class PartyRemovedEvent {
    public int position = -1;

    public PartyRemovedEvent() {
    }

    public PartyRemovedEvent(int position) {
        this.position = position;
    }
}
