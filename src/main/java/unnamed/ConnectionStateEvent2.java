package unnamed;

/**
 * Carries a change of the chat connection state (or unread summary code) for the message screens.
 */
public class ConnectionStateEvent2 {
    public int state;
}
