/*
 * Audio message content whose fields map to JSON keys through Gson's SerializedName. Callers can
 * build it from a local path before upload, or fill it from server JSON with fromJson.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AudioContent extends MessageContent {
    @SerializedName("url")
    public String url;
    @SerializedName("len")
    public int length;
    @SerializedName("file")
    public String fileName;
    @SerializedName("storageId")
    public long storageId;
    @SerializedName("callId")
    public long callId;

    public AudioContent() {
    }

    public AudioContent(String url, int length, String fileName) {
        this.url = url;
        this.length = length;
        this.fileName = fileName;
    }

    /**
     * The path becomes fileName, which uploadMessageContent reads, and url stays null.
     */
    public AudioContent(String path, int lenght) {
        this(null, lenght, path);
    }

    /**
     * Parses into a temporary instance through JsonUtils and copies each field over, so this
     * object is updated in place and is not replaced.
     */
    @Override
    public void fromJson(String json) {
        // callId is copied along with the other fields. When parsing returns null, every
        // field stays unchanged.
        AudioContent audioContent = JsonUtils.fromJson(json, AudioContent.class);
        if (audioContent != null) {
            this.url = audioContent.url;
            this.length = audioContent.length;
            this.fileName = audioContent.fileName;
            this.storageId = audioContent.storageId;
            this.callId = audioContent.callId;
        }
    }
}
