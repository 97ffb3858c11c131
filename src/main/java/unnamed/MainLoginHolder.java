package unnamed;

import com.dralania.org.sdk.api.model.LoginModel;

/**
 * Result of one main-account sign-in request, filled by MainLoginCallback when the answer comes.
 */
public class MainLoginHolder {
    public LoginModel model;
    public boolean loggedIn;
}
