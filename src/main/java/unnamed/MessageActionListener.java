package unnamed;

/**
 * Send results of the weixin consult chat; the same callback as MessageStatusListener.
 */
public interface MessageActionListener extends MessageStatusListener {
}
