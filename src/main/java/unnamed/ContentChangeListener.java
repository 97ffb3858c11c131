package unnamed;

/** Told the new text each time the content of a comment editor changes. */
public interface ContentChangeListener {
    void onContentChanged(String text);
}
