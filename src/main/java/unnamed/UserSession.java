package unnamed;

import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

/**
 * The signed-in user as the CRM screens see it. The account itself is kept by AccountManager.
 */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    /**
     * Null while nobody is signed in.
     */
    public TXUserAccountDataModel getUser() {
        return AccountManager.getInstance().getUserAccount();
    }
}
