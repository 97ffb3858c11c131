/*
 * Plain text message payload whose single text field maps to the JSON key "text".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TextMessageContent extends MessageContent {

    @SerializedName("text")
    public String text;

    public TextMessageContent() {
    }

    public TextMessageContent(String content) {
        text = content;
    }

    @Override
    public void fromJson(String json) {
        // Parses into a new instance and copies text; a null parse result leaves text unchanged.
        TextMessageContent messageContent = JsonUtils.fromJson(json, TextMessageContent.class);
        if (messageContent != null) {
            this.text = messageContent.text;
        }
    }
}
