package unnamed;

/**
 * Hears the emoticon panel of the chat keyboard: a picked emoticon, and the page shown.
 */
public interface EmoticonsListener {

    void onEmojiSelected(EmojiSelectEvent emojiSelectEvent);

    void onPageSelected(int pos);
}
