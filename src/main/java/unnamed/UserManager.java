package unnamed;

import com.baijiahulian.hermes.dao.User;

/**
 * The signed-in user of the org app's chat (hermes): the same user IMManager sends as, kept by
 * JsonProvider.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public User getCurrentUser() {
        return JsonProvider.getInstance().getCurrentUser();
    }

    public void updateUser(User user) {
        JsonProvider.getInstance().setCurrentUser(user);
    }
}
