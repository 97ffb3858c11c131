package unnamed;

/**
 * Posted when the server signed this account out because it logged in on another device.
 * message is the server's text, which may be empty.
 */
public class KickedOutEvent {
    public String message;

    public KickedOutEvent() {
    }

    public KickedOutEvent(String message) {
        this.message = message;
    }
}
