/*
 * Image message content mapped to JSON keys through Gson, holding the remote url, the local file,
 * the size and the storage id. fromJson copies parsed fields in place and leaves them unchanged
 * when parsing yields null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ImageContent extends MessageContent {
    @SerializedName("url")
    public String url;
    @SerializedName("file")
    public String fileName;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("storageId")
    public long storageId;

    public ImageContent() {
    }


    /**
     * Used before upload: url is null and fileName holds the local path that uploadMessageContent
     * sends.
     */
    public ImageContent(String solidPath, int width, int height) {
        this(null, solidPath, width, height);
    }

    public ImageContent(String blobPath, String solidPath, int width, int height) {
        this.url = blobPath;
        this.fileName = solidPath;
        this.width = width;
        this.height = height;
    }

    @Override
    public void fromJson(String json) {
        ImageContent imageContent = JsonUtils.fromJson(json, ImageContent.class);
        if (imageContent != null) {
            this.storageId = imageContent.storageId;
            this.url = imageContent.url;
            this.fileName = imageContent.fileName;
            this.height = imageContent.height;
            this.width = imageContent.width;
        }
    }
}
