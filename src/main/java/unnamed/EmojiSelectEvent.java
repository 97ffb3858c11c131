package unnamed;

/**
 * An emoji picked on the chat keyboard: type 0 a still image, 1 a GIF; content is its name and
 * path its file.
 */
public class EmojiSelectEvent {
    public int type;
    public String content;
    public String path;

    public EmojiSelectEvent(int type, String content, String path) {
        this.type = type;
        this.content = content;
        this.path = path;
    }
}
