/*
 * Notification content mapped from JSON through Gson, including nested image and audio lists and a
 * CoursePayload. Gson fills these nested objects directly, without calling their fromJson.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationMessage extends MessageContent {
    @SerializedName("uuid")
    public long uuid;
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("type")
    public int type;
    @SerializedName("action")
    public String action;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("images")
    public List<ImageContent> images;
    @SerializedName("audios")
    public List<AudioContent> audios;

    @SerializedName("payload")
    public CoursePayload payload;

    @Override
    public void fromJson(String json) {
        NotificationMessage content = JsonUtils.fromJson(json, NotificationMessage.class);
        if (content != null) {
            this.uuid = content.uuid;
            this.title = content.title;
            this.text = content.text;
            this.type = content.type;
            this.action = content.action;
            this.thumb = content.thumb;
            this.images = content.images;
            this.audios = content.audios;
            // The first image's url replaces the parsed thumb. Example: with images [A, B], thumb
            // becomes A.url. With a null or empty list, thumb keeps its JSON value.
            if (images != null && images.size() > 0) {
                thumb = images.get(0).url;
            }
            this.payload = content.payload;
        }
    }
}
