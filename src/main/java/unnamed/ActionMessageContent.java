/*
 * Holds an action card's action, title, numeric type and text, which Gson maps to the JSON keys of
 * the same names; fromJson fills these fields in place.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ActionMessageContent extends MessageContent {

    @SerializedName("action")
    public String action;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public int type;

    @SerializedName("text")
    public String text;

    @Override
    public void fromJson(String json) {
        // Parses into a fresh instance and copies all four fields across. If parsing yields null,
        // this object keeps its current values; a missing "type" key reads as 0.
        ActionMessageContent actionMessageContent = JsonUtils.fromJson(json, ActionMessageContent.class);
        if (actionMessageContent != null) {
            this.action = actionMessageContent.action;
            this.title = actionMessageContent.title;
            this.type = actionMessageContent.type;
            this.text = actionMessageContent.text;
        }
    }
}
