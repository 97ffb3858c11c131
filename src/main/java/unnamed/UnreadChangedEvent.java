package unnamed;

/**
 * 未读消息数变化事件
 */
public class UnreadChangedEvent {
}
