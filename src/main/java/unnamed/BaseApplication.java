package unnamed;

/**
 * What the org screens ask of the application: sign the account out and show the sign-in screen.
 * The app's Application class implements it.
 */
public interface BaseApplication {

    /** Signs out the account of authToken and userNumber; callback, when not null, hears the end. */
    void logout(String authToken, long userNumber, AccountManager.LogoutCallback callback);

    /** Shows the sign-in screen in a new task. */
    void startLogin();
}
