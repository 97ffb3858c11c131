package unnamed;

public class EmojiFilter {
}
