package unnamed;

/**
 * A page (tab fragment) that may take the back key before its screen does: handleBackPressed
 * returns true when it used the press (e.g. to leave a search or a sub-level).
 */
public interface BackPressHandler {
    boolean handleBackPressed();
}
