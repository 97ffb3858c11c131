package unnamed;

/**
 * Posted when the receiver lists have loaded, so "select all" may be enabled.
 */
public class SelectAllEnableEvent {
    public Object receiver;

    public SelectAllEnableEvent() {
    }

    public SelectAllEnableEvent(Object receiver) {
        this.receiver = receiver;
    }
}
