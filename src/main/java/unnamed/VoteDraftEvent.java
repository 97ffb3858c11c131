package unnamed;

/**
 * Posted when the vote draft changed. A height of 0 or more reloads the party list; a negative
 * one resets its filters.
 */
public class VoteDraftEvent {
    public int height;

    public VoteDraftEvent(int height) {
        this.height = height;
    }
}
