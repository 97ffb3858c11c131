package unnamed;

/**
 * Told the outcome of sending a chat message: clientId identifies the message, errorMsg is set on
 * failure.
 */
public interface MessageStatusListener {
    void onSendResult(boolean success, long clientId, String errorMsg);
}
