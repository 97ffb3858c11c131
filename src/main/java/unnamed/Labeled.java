package unnamed;

/**
 * Gives the text (the search keyword) that list cells highlight.
 */
public interface Labeled {
    String getText();
}
