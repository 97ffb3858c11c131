package unnamed;

import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

/**
 * The signed-in session as these callers name it: every question goes to AccountManager.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    /**
     * A guest is signed in with an experience (trial) account.
     */
    public boolean isGuest() {
        return AccountManager.getInstance().isExperienceAccount();
    }

    public boolean isExperienceAccount() {
        return AccountManager.getInstance().isExperienceAccount();
    }

    public boolean hasPermission(long key) {
        return AccountManager.getInstance().hasPermission(key);
    }

    public boolean hasPrivilege(long key) {
        return AccountManager.getInstance().hasPermission(key);
    }

    public boolean isFeatureEnabled(long key) {
        return AccountManager.getInstance().hasPermission(key);
    }

    public String getAuthToken() {
        return AccountManager.getInstance().getAuthToken();
    }

    public TXUserAccountDataModel getUser() {
        return AccountManager.getInstance().getUserAccount();
    }

    public TXUserAccountDataModel getAccount() {
        return AccountManager.getInstance().getUserAccount();
    }
}
