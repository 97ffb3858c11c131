package unnamed;

/**
 * Web pages the login screens open in the browser.
 */
public class UrlConstants {
    /** Sign-up page for a new organisation. */
    public static final String REGISTER_URL = "https://m.orgapp.example/register";
}
