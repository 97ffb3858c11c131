package unnamed;

import com.dralania.org.sdk.api.model.SubLoginModel;

/**
 * Result of one sub-account sign-in request, filled by SubLoginCallback when the answer comes.
 */
public class SubLoginHolder {
    public SubLoginModel model;
    public boolean loggedIn;
}
