package unnamed;

/**
 * Posted when messages of the weixin consult chat changed state, so the list is drawn again.
 */
public class MessageRefreshEvent {
}
