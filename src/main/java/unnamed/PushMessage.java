package unnamed;

import java.io.Serializable;

/**
 * A message of the Xiaomi push channel as its receiver gets it: the pass-through content and the
 * notification fields.
 */
public class PushMessage implements Serializable {

    private String messageId;
    private String content;
    private String title;
    private String description;
    private String topic;

    public PushMessage() {
    }

    public PushMessage(String messageId, String content, String title, String description, String topic) {
        this.messageId = messageId;
        this.content = content;
        this.title = title;
        this.description = description;
        this.topic = topic;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},content={" + content + "},title={" + title
                + "},description={" + description + "},topic={" + topic + "}";
    }
}
