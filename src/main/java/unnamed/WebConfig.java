package unnamed;

/**
 * Web pages of the org screens.
 */
public class WebConfig {
    public static class Entry {
        /** Home page of the org's mobile site; the charge web view closes when it comes back to it. */
        public static String homeUrl = "https://m.orgapp.example/";
    }
}
