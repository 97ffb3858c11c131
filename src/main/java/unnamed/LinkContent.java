package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Content of a link message: a title and description with the address it opens. type 3 (article)
 * and 4 (web page) open url in the web view.
 */
public class LinkContent extends MessageContent {
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("url")
    public String url;

    /**
     * Fields stay unchanged when the JSON parses to null.
     */
    @Override
    public void fromJson(String json) {
        LinkContent content = JsonUtils.fromJson(json, LinkContent.class);
        if (content != null) {
            this.type = content.type;
            this.title = content.title;
            this.text = content.text;
            this.thumb = content.thumb;
            this.url = content.url;
        }
    }
}
