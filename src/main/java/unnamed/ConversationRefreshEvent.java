package unnamed;

/**
 * Posted when a conversation was created or changed, so open chats look it up again.
 */
public class ConversationRefreshEvent {
}
