package unnamed;

import com.baijiahulian.hermes.dao.Group;
import com.baijiahulian.hermes.dao.IMStorageHelper;
import com.baijiahulian.hermes.dao.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in IM user's contacts as stored by the IM database: teacher contacts and joined
 * groups. Reads run on the calling thread, so callers use a background task. With nobody signed
 * in to IM both lists are empty.
 */
public class ContactDataManager {

    private static final ContactDataManager INSTANCE = new ContactDataManager();

    private IMStorageHelper storage;

    private ContactDataManager() {
    }

    public static ContactDataManager getInstance() {
        return INSTANCE;
    }

    private synchronized IMStorageHelper storage() {
        if (storage == null) {
            storage = new IMStorageHelper();
        }
        return storage;
    }

    public List<User> getUsers() {
        User me = JsonProvider.getInstance().getCurrentUser();
        if (me == null) {
            return new ArrayList<>();
        }
        return storage().queryTeacherContact(me.getUser_id(), me.getRole());
    }

    public List<Group> getGroups() {
        User me = JsonProvider.getInstance().getCurrentUser();
        if (me == null) {
            return new ArrayList<>();
        }
        return storage().getGroupDao().queryGroups(me);
    }
}
