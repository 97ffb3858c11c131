/*
 * Base class for message payloads: each subclass fills itself from JSON, and toJson serializes the
 * whole object through JsonUtils.
 */
package unnamed;

public abstract class MessageContent {

    public MessageContent() {
    }

    public abstract void fromJson(String json);

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public static MessageContent create(int type, String content) {
        MessageContent messageContent;
        // The type code picks the subclass, and any unknown code falls back to text. For example,
        // 100 gives ActionMessageContent, while 0 or 3 give TextMessageContent. The chosen object
        // then parses content.
        switch (type) {
            case 1:
                messageContent = new ImageContent();
                break;
            case 2:
                messageContent = new AudioContent();
                break;
            case 5:
                messageContent = new NotificationMessage();
                break;
            case 100:
                messageContent = new ActionMessageContent();
                break;
            default:
                messageContent = new TextMessageContent();
        }
        messageContent.fromJson(content);
        return messageContent;
    }
}
