package unnamed;

import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

/**
 * The signed-in account as the welcome screen names it: answers come from AccountManager.
 */
public class UserAccountManager {

    private static final UserAccountManager INSTANCE = new UserAccountManager();

    private UserAccountManager() {
    }

    public static UserAccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    public TXUserAccountDataModel getUserAccount() {
        return AccountManager.getInstance().getUserAccount();
    }
}
