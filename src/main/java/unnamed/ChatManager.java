package unnamed;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.Conversation;
import com.baijiahulian.hermes.dao.IMStorageHelper;
import com.baijiahulian.hermes.dao.User;
import com.dralania.org.sdk.api.model.MsgHistoryListModel;

import java.util.Hashtable;

/**
 * The signed-in account's chat with the system user (role SYS): the user and conversation from
 * the local chat store, and the message history from the server.
 */
public class ChatManager {

    private static ChatManager instance;

    private IMStorageHelper storage;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    private synchronized IMStorageHelper storage() {
        if (storage == null) {
            storage = new IMStorageHelper();
        }
        return storage;
    }

    /**
     * The system user the account has a stored conversation with; before any system message it
     * is a bare SYS user with id 0, which has no conversation.
     */
    public User getSystemUser() {
        User me = JsonProvider.getInstance().getCurrentUser();
        for (Conversation conversation : storage().queryAllConversation(me.getUser_id(), me.getRole())) {
            if (conversation.getTo_r() == IMConstants.IMMessageUserRole.SYS) {
                return IMManager.getInstance().getUser(conversation.getTo_id(), IMConstants.IMMessageUserRole.SYS, null);
            }
        }
        return new User(0, "", null, IMConstants.IMMessageUserRole.SYS);
    }

    public void updateUser(User user) {
        storage().insertOrUpdateUser(user);
    }

    public Conversation getConversation(long userId, IMConstants.IMMessageUserRole role) {
        return IMManager.getInstance().getUserConversation(userId, role);
    }

    public void clearUnreadCount(Conversation conversation) {
        if (conversation.getUnread_num() != 0) {
            conversation.setUnread_num(0);
            storage().updateConversation(conversation);
        }
    }

    /** The page of the account's messages with user older than cursor (null: the newest page). */
    public RequestCanceller loadMessages(User user, String cursor, ApiClient.Callback<MsgHistoryListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "contact_id", user.getUser_id());
        ApiClient.put(params, "contact_role", user.getRole().value());
        ApiClient.put(params, "eid", cursor);
        return ApiClient.post(this, "/im/getMsgHistory.json", params, MsgHistoryListModel.class, callback);
    }
}
