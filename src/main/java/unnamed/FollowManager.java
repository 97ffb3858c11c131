package unnamed;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.Conversation;
import com.baijiahulian.hermes.dao.IMStorageHelper;
import com.baijiahulian.hermes.dao.SocialContacts;
import com.baijiahulian.hermes.dao.SocialContactsDao;
import com.baijiahulian.hermes.dao.User;

import java.util.List;

/**
 * The signed-in account's follows, fans and black list as kept in the local chat store: the
 * counts shown by the follow lists, the new-fans mark and the unread count of a stranger chat.
 */
public class FollowManager {

    private static FollowManager instance;

    private IMStorageHelper storage;

    public static synchronized FollowManager getInstance() {
        if (instance == null) {
            instance = new FollowManager();
        }
        return instance;
    }

    private synchronized IMStorageHelper storage() {
        if (storage == null) {
            storage = new IMStorageHelper();
        }
        return storage;
    }

    private User me() {
        return JsonProvider.getInstance().getCurrentUser();
    }

    private List<SocialContacts> contacts() {
        User me = me();
        return storage().getSocialContactsDao().queryBuilder()
                .where(SocialContactsDao.Properties.User_id.eq(me.getUser_id()),
                        SocialContactsDao.Properties.User_role.eq(me.getRole().value()))
                .list();
    }

    private static boolean following(SocialContacts c) {
        return c.getFocus_type() == IMConstants.IMFocusType.Active || c.getFocus_type() == IMConstants.IMFocusType.Both;
    }

    private static boolean fan(SocialContacts c) {
        return c.getFocus_type() == IMConstants.IMFocusType.Passive || c.getFocus_type() == IMConstants.IMFocusType.Both;
    }

    /** fans: false counts whom the account follows, true who follow it; role null counts all. */
    private int count(boolean fans, IMConstants.IMMessageUserRole role) {
        int n = 0;
        for (SocialContacts c : contacts()) {
            if ((fans ? fan(c) : following(c)) && (role == null || c.getContact_role() == role)) {
                n++;
            }
        }
        return n;
    }

    public int getFollowingCount() {
        return count(false, null);
    }

    public int getFollowingTeacherCount() {
        return count(false, IMConstants.IMMessageUserRole.TEACHER);
    }

    public int getFollowingStudentCount() {
        return count(false, IMConstants.IMMessageUserRole.STUDENT);
    }

    public int getFanCount() {
        return count(true, null);
    }

    public int getFanTeacherCount() {
        return count(true, IMConstants.IMMessageUserRole.TEACHER);
    }

    public int getFanStudentCount() {
        return count(true, IMConstants.IMMessageUserRole.STUDENT);
    }

    public int getMutualFollowCount() {
        int n = 0;
        for (SocialContacts c : contacts()) {
            if (c.getFocus_type() == IMConstants.IMFocusType.Both) {
                n++;
            }
        }
        return n;
    }

    /** The fans list has been seen: the new-fans records of the account go. */
    public void markFansRead() {
        storage().clearNewFans(me());
    }

    public Conversation findConversation(long conversationId) {
        return storage().queryConversation(conversationId);
    }

    /** A null conversation (none stored under the id) is left alone. */
    public void clearUnread(Conversation conversation) {
        if (conversation != null && conversation.getUnread_num() != 0) {
            conversation.setUnread_num(0);
            storage().updateConversation(conversation);
        }
    }
}
