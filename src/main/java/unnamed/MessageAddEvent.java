package unnamed;

import java.util.List;

/**
 * New chat messages of some conversation; each screen keeps those of its own conversation.
 */
public class MessageAddEvent {
    public List<ChatMessage> messages;

    public MessageAddEvent() {
    }

    public MessageAddEvent(List<ChatMessage> messages) {
        this.messages = messages;
    }
}
