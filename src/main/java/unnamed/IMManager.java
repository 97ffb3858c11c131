package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.Conversation;
import com.baijiahulian.hermes.dao.Group;
import com.baijiahulian.hermes.dao.GroupMember;
import com.baijiahulian.hermes.dao.GroupMemberDao;
import com.baijiahulian.hermes.dao.IMMessage;
import com.baijiahulian.hermes.dao.IMStorageHelper;
import com.baijiahulian.hermes.dao.SocialContacts;
import com.baijiahulian.hermes.dao.SocialContactsDao;
import com.baijiahulian.hermes.dao.User;
import com.baijiahulian.hermes.event.BJIMEvent;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMAssignModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMStaffConsultMsgListModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUnreadNumModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUserModel;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

import unnamed.DataCallbacks.DataBackCallback;
import unnamed.DataCallbacks.ListDataCallback;
import unnamed.DataCallbacks.ModelCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Facade over the IM SDK and ImService. Every call gated by checkNotLogin reports 1012020021 to a
 * non-null callback and returns null; argument rejections report 1012020013 the same way.
 */
public class IMManager {
    private TXIMUser currentUser;
    private ImService imService;

    /**
     * Hermes chat (ChatActivity): listeners for BJIMEvent, the local store of users, groups,
     * conversations and messages, and the chat now on screen.
     */
    public interface EventListener {
        void onEvent(BJIMEvent event);
    }

    public interface UserCallback {
        void onUserLoaded(User user);
    }

    public interface GroupCallback {
        void onGroupLoaded(Group group);
    }

    /**
     * errorCode 0 is success; any other code comes with a message to show.
     */
    public interface SendCallback {
        void onSendResult(int errorCode, String msg);
    }

    public interface GroupMembersCallback {
        /**
         * members are the page's members that have a stored user; hasMore says whether the page
         * was full, so a next page may follow.
         */
        void onGroupMembersLoaded(User[] members, boolean hasMore);
    }

    public interface MessagesCallback {
        void onCachedMessagesLoaded(Conversation conversation, List<IMMessage> messages);

        /**
         * messages are oldest first; showLoadMore says whether older messages may remain.
         */
        void onMessagesLoaded(Conversation conversation, List<IMMessage> messages, boolean showLoadMore);
    }

    /**
     * Page size of IMStorageHelper.loadMoreMessage.
     */
    private static final int MESSAGE_PAGE_SIZE = 30;

    private static final int GROUP_MEMBER_PAGE_SIZE = 30;

    /**
     * Send error code when the message reached no server.
     */
    private static final int SEND_ERROR_NO_SERVER = 1;

    private final List<EventListener> eventListeners = new ArrayList<>();
    private IMStorageHelper storage;
    private Conversation chatConversation;
    /**
     * The chat on screen (setActiveUserChat / setActiveGroupChat until exitChat); messages that
     * arrive for it need no unread count.
     */
    private long activeChatId = -1;
    private IMConstants.IMMessageUserRole activeChatRole;
    private IMConstants.IMChatType activeChatType;

    private IMManager() {
    }

    public static IMManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Call once at startup before any other method. Until the SDK holds a context, isNotInit makes
     * login and logout silent no-ops.
     */
    public void init2(Context context) {
        if (context == null) {
            ChunkedLogger.debug(TAG, "context must not be Null.");
            return;
        }
        ChunkedLogger.debug(TAG, "init TXIMManager...");
        // Only the application context is passed on, so the SDK never retains the caller's
        // Activity.
        ImLiveSdkManager.getInstance().init(context.getApplicationContext());

        imService = new ImService();

        // Restores a session the SDK still reports as logged in, using the stored account; with no
        // stored account nothing is restored.
        if (ImLiveSdkManager.getInstance().isLoggedIn()) {
            TXUserAccountDataModel account = AccountManager.getInstance().getUserAccount();
            if (account != null) {
                getInstance().login(account.subId, account.type, account.role,
                        account.nickName, account.subAvatarUrl, account.mobile);
            }
        }
    }

    /**
     * Starts a session for the given user after ending any previous one.
     */
    public void login(long userSubId, int userType,
                      int userRole, @NonNull String name, @NonNull String avatarUrl, @NonNull String mobile) {
        if (isNotInit()) {
            return;
        }

        // Same id and type with a running service counts as already logged in. Role, name, avatar
        // and mobile changes are then only logged, not applied.
        if (ImLiveSdkManager.getInstance().getUser() != null
                && ImLiveSdkManager.getInstance().getUser().getUserId() == userSubId
                && ImLiveSdkManager.getInstance().getUser().getUserType() == userType
                && imService.isStarted()) {
            ChunkedLogger.debug(TAG, "[TXIMUser LoginReLogin]" +
                    "[userSubId=" + userSubId +
                    "][userRole=" + userRole + "]" +
                    "[nickName=" + name +
                    "][avatarUrl=" + avatarUrl + "]");
            return;
        }

        // Clears the conversation cache and stops the service, so nothing from the previous user
        // survives into the new session.
        logout();

        currentUser = new TXIMUser(userSubId, userType, userRole, name, avatarUrl, mobile);
        // Must come before reload: the cache reads the user from ImLiveSdkManager and would
        // otherwise fetch with id 0.
        ImLiveSdkManager.getInstance().setUser(currentUser);

        if (imService != null) {
            imService.startService();
        }

        ConversationCache.getInstance().reload();

        ChunkedLogger.debug(TAG, "[TXIMUser Login]" +
                "[userSubId=" + userSubId +
                "][userRole=" + userRole + "]" +
                "[name=" + name +
                "][avatarUrl=" + avatarUrl + "]");
    }

    public void logout() {
        if (isNotInit()) {
            return;
        }

        // Clearing first also cancels any in-flight conversation load, so a late response cannot
        // refill the cache for a logged-out user.
        ConversationCache.getInstance().clear();

        ImLiveSdkManager.getInstance().setUser(null);
        if (imService != null) {
            imService.stopService();
        }

        currentUser = null;
    }

    public void resume() {
        if (imService != null) {
            imService.onForeground();
        }
    }

    public void pause() {
        if (imService != null) {
            imService.onBackground();
        }
    }

    public void setChatTarget(long peerId, int peerType) {
        if (checkNotLogin() || !isValidReceiver(peerId)) {
            return;
        }
        ImLiveSdkManager.getInstance().setChatTarget(peerId, peerType);
    }

    public void clearChatTarget() {
        if (checkNotLogin()) {
            return;
        }
        // -1/-1 is the value passed here for "no chat target"; callbacks on the service are
        // dropped along with it.
        ImLiveSdkManager.getInstance().setChatTarget(-1L, -1);
        imService.clearCallbacks();
    }

    /**
     * Served from ConversationCache: if already loaded, the callback fires synchronously and the
     * returned handle is null.
     */
    public RequestHandle loadConversations(ListDataCallback<TXIMConversation> callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onListResult(ApiError.fromCode(1012020021L), null, null);
            }
            return null;
        }
        return ConversationCache.getInstance().getConversations(callback);
    }

    public RequestHandle loadCurrentConversations(ModelCallback<TXIMConversation> callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020021L), null, null);
            }
            return null;
        }
        return imService.getConversationById(currentUser.getUserId(), callback);
    }

    /**
     * The current user's system notification conversation (type 100), with its messages.
     */
    public RequestHandle loadNotificationConversation(ApiCallbacks.ApiCallback<TXIMConversation> callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020021L), null, null);
            }
            return null;
        }
        return imService.getNotificationConversation(currentUser.getUserId(), callback);
    }

    public RequestHandle deleteMessage(TXIMMessage message, ApiCallbacks.DataCallback callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020021L), null);
            }
            return null;
        } else if (message == null) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
            return null;
        }
        return imService.deleteMessage(message, callback);
    }

    public RequestHandle loadConversationsWith(long peerSubId, int peerType, ModelCallback<TXIMConversation> callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020021L), null, null);
            }
            return null;
        } else if (!isValidReceiver(peerSubId)) {
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020013L), null, null);
            }
            return null;
        }

        return imService.getConversations(currentUser.getUserId(), peerSubId, peerType, callback);
    }

    public RequestHandle deleteConversation(TXIMConversation conversation, DataBackCallback callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020021L), null);
            }
            return null;
        } else if (conversation == null) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
            return null;
        }

        // The cache drops the conversation at once, before the service reports back.
        ConversationCache.getInstance().removeConversation(conversation);
        return imService.markConversationRead(conversation, callback);
    }

    public RequestHandle clearUnread(TXIMConversation conversation, DataBackCallback callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020021L), null);
            }
            return null;
        } else if (conversation == null) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
            return null;
        }

        ConversationCache.getInstance().clearUnreadCount(conversation);
        return imService.clearConversationUnread(conversation, callback);
    }

    public RequestHandle markMessageRead(TXIMMessage msg, DataBackCallback callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020021L), null);
            }
            return null;
        } else if (msg == null) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
            return null;
        }

        // Both read paths decrement the cached unread count by one, only for messages still marked
        // unread.
        ConversationCache.getInstance().markMessageReadCache(msg);
        return imService.markMessageRead(msg, callback);
    }

    public RequestHandle markMessageReadSync(TXIMMessage msg, DataBackCallback callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020021L), null);
            }
            return null;
        } else if (msg == null) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
            return null;
        }

        ConversationCache.getInstance().decrementUnread(msg);
        return imService.markMessageReadIfUnread(msg, callback);
    }

    public RequestHandle loadMessages(long conversationIdSelf, String currentOldestMsgId, int count, ListDataCallback<TXIMMessage> callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onListResult(ApiError.fromCode(1012020021L), null, null);
            }
            return null;
        }
        return imService.getMessages(conversationIdSelf, currentOldestMsgId, count, callback);
    }

    public RequestHandle loadUser(long userId, int userRole, ModelCallback<TXIMUser> callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020021L), null, null);
            }
            return null;
        } else if (!isValidReceiver(userId)) {
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020013L), null, null);
            }
            return null;
        }

        return imService.getUser(userId, userRole, callback);
    }

    public RequestHandle loadUnreadCount(ModelCallback<TXIMUnreadNumModel> callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020021L), null, null);
            }
            return null;
        }
        return imService.getUnreadNum(currentUser.getUserId(), callback);
    }

    public RequestHandle loadUnreadSummary(ModelCallback<TXIMUnreadNumModel> callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020021L), null, null);
            }
            return null;
        }
        return imService.getConversationUnreadNum(currentUser.getUserId(), callback);
    }

    public RequestHandle markConversationRead(TXIMConversation conversation, DataBackCallback callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020021L), null);
            }
            return null;
        } else if (conversation == null) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
            return null;
        }

        // Cached unread count goes to 0 before the service call returns.
        ConversationCache.getInstance().resetUnread(conversation);
        return imService.markConversationRead(conversation, callback);
    }

    public RequestHandle createConversation(long peerId, int peerType, int peerRole, String name, @NonNull String avatarUrl,
       @NonNull String mobile, @NonNull String remark, DataBackCallback callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020021L), null);
            }
            return null;
        } else if (peerId <= 0 || TextUtils.isEmpty(avatarUrl)) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
            return null;
        }

        return imService.saveUser(peerId, peerType, peerRole, remark, name, avatarUrl, mobile, callback);
    }

    public RequestHandle updateAvatar(@NonNull String url, DataBackCallback callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020021L), null);
            }
            return null;
        } else if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
            return null;
        }

        // The local user takes the new URL before the server answers and keeps it whatever the
        // result.
        currentUser.setAvatarUrl(url);
        return imService.removeUser(currentUser, callback);
    }

    public RequestHandle addUsers(List<TXIMUser> users, DataBackCallback callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020021L), null);
            }
            return null;
        } else if (users == null || users.isEmpty()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
            return null;
        }

        // Whether the add succeeds or fails, the conversation list is reloaded before the caller's
        // callback runs.
        return imService.removeUsers(users, new DataBackCallback() {
            @Override
            public void onDataBack(ApiError error, Object data) {
                ConversationCache.getInstance().refresh();
                if (callback != null) {
                    callback.onDataBack(error, data);
                }
            }
        });
    }

    public RequestHandle saveConversation(TXIMConversation conversation, DataBackCallback callback) {
        if (checkNotLogin()) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020021L), null);
            }
            return null;
        } else if (conversation == null) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
            return null;
        }

        // The cache stores a copy, so later changes to the caller's object do not reach the cache.
        ConversationCache.getInstance().replaceConversation(conversation);
        return imService.updateConversation(conversation, callback);
    }

    /**
     * Affects only the cache, and only once it has loaded.
     */
    public void updateUserInfo(long userId, TXIMUserModel userModel) {
        ConversationCache.getInstance().updateUser(userId, userModel);
    }

    /**
     * These pass-throughs skip the login check and go straight to the service.
     */
    public RequestHandle loadAssignments(ImBaseDataService.ImModelCallback<TXIMAssignModel> callback) {
        return imService.fetchSwitchStatus(callback);
    }

    public RequestHandle setAssignStatus(int status, ImBaseDataService.ImCallback callback) {
        return imService.updateSwitchStatus(status, callback);
    }

    public RequestHandle loadConsultMessages(Object tag, long timestamp, long sender,
                                 int senderRole, long receiver, int receiverRole,
                                 ImBaseDataService.ImModelCallback<TXIMStaffConsultMsgListModel> callback) {
        return imService.fetchConsultMessages(tag, timestamp, sender, senderRole, receiver, receiverRole, callback);
    }

    public RequestHandle loadUserModel(Object tag, long userSubId, int userRole,
                                  ImBaseDataService.ImModelCallback<TXIMUserModel> callback) {
        return imService.fetchUserInfo(tag, userSubId, userRole, callback);
    }

    public void sendMessage(TXIMMessage message, MessageReceiver receiver) {
        // Receiver id must be positive. Sender id, role and type are always overwritten with the
        // current user's, whatever the caller set.
        if (checkNotLogin() || !isValidReceiver(message.getReceiverId())) {
            return;
        }

        message.setSenderId(currentUser.getUserId());
        message.setSenderRole(currentUser.getUserRole());
        message.setSenderType(currentUser.getUserType());

        imService.sendMessage(message, receiver);
    }

    /**
     * Unlike sendMessage, no receiver check; the message goes through the upload-then-send path.
     */
    public void resendMessage(TXIMMessage message, MessageReceiver receiver) {
        if (checkNotLogin()) {
            return;
        }

        message.setSenderId(currentUser.getUserId());
        message.setSenderRole(currentUser.getUserRole());
        message.setSenderType(currentUser.getUserType());

        imService.uploadAndSendMessage(message, receiver);
    }

    private synchronized IMStorageHelper storage() {
        // Opened on first use, so the database is not touched before a hermes chat needs it.
        if (storage == null) {
            storage = new IMStorageHelper();
        }
        return storage;
    }

    private User me() {
        return JsonProvider.getInstance().getCurrentUser();
    }

    public void addEventListener(EventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    private void postEvent(BJIMEvent.Event type, Object data) {
        BJIMEvent event = new BJIMEvent();
        event.type = type;
        event.data = data;
        // A copy, so a listener may remove itself while being called.
        for (EventListener listener : new ArrayList<>(eventListeners)) {
            listener.onEvent(event);
        }
    }

    /**
     * The current user's single chat with userId in role, or null before any message.
     */
    public Conversation getUserConversation(long userId, IMConstants.IMMessageUserRole role) {
        User me = me();
        return storage().queryConversation(me.getUser_id(), me.getRole(), userId, role, IMConstants.IMChatType.Chat);
    }

    /**
     * The current user's stored contact record of contactId in role (black list and follow
     * state), or null when none is stored.
     */
    public SocialContacts getSocialContacts(long contactId, IMConstants.IMMessageUserRole role) {
        User me = me();
        List<SocialContacts> contacts = storage().getSocialContactsDao().queryBuilder()
                .where(SocialContactsDao.Properties.User_id.eq(me.getUser_id()),
                        SocialContactsDao.Properties.User_role.eq(me.getRole().value()),
                        SocialContactsDao.Properties.Contact_id.eq(contactId),
                        SocialContactsDao.Properties.Contact_role.eq(role.value()))
                .list();
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    /**
     * The current user's chat in group groupId, or null before any message.
     */
    public Conversation getGroupConversation(long groupId) {
        User me = me();
        return storage().queryConversation(me.getUser_id(), me.getRole(), groupId, null, IMConstants.IMChatType.GroupChat);
    }

    /**
     * Returns the stored user with the current user's remarks, and hands it to callback too. A
     * user never stored comes back as a bare User with only id and role, and callback is not
     * called.
     */
    public User getUser(long userId, IMConstants.IMMessageUserRole role, UserCallback callback) {
        User user = storage().queryUser(userId, role, true);
        if (user == null) {
            return new User(userId, "", null, role);
        }
        if (callback != null) {
            callback.onUserLoaded(user);
        }
        return user;
    }

    /**
     * As getUser, for a group: a group never stored comes back with only its id.
     */
    public Group getGroup(long groupId, GroupCallback callback) {
        Group group = storage().getGroupDao().queryGroup(groupId);
        if (group == null) {
            group = new Group();
            group.setGroup_id(groupId);
            return group;
        }
        if (callback != null) {
            callback.onGroupLoaded(group);
        }
        return group;
    }

    /**
     * Hands callback page pageIndex (from 1) of the stored members of group groupId in role.
     */
    public void getGroupMembers(long groupId, IMConstants.IMMessageUserRole role, int pageIndex, GroupMembersCallback callback) {
        List<GroupMember> rows = storage().getGroupMemberDao().queryRaw(" where "
                        + GroupMemberDao.Properties.Group_id.columnName + "=? and "
                        + GroupMemberDao.Properties.User_role.columnName + "=?"
                        + " ORDER BY " + GroupMemberDao.Properties.Id.columnName + " LIMIT ? OFFSET ?",
                String.valueOf(groupId), String.valueOf(role.value()),
                String.valueOf(GROUP_MEMBER_PAGE_SIZE), String.valueOf((pageIndex - 1) * GROUP_MEMBER_PAGE_SIZE));
        List<User> members = new ArrayList<>(rows.size());
        for (GroupMember row : rows) {
            User member = row.getMember();
            if (member != null) {
                members.add(member);
            }
        }
        if (callback != null) {
            callback.onGroupMembersLoaded(members.toArray(new User[members.size()]), rows.size() == GROUP_MEMBER_PAGE_SIZE);
        }
    }

    /**
     * Marks the conversation shown: its unread count goes to 0.
     */
    public void enterChat(Conversation conversation) {
        chatConversation = conversation;
        if (conversation.getUnread_num() != 0) {
            conversation.setUnread_num(0);
            storage().updateConversation(conversation);
            postEvent(BJIMEvent.Event.EventUnReadNumChanged, conversation);
        }
    }

    public void exitChat() {
        chatConversation = null;
        activeChatId = -1;
        activeChatRole = null;
        activeChatType = null;
    }

    public void setActiveUserChat(long userId, IMConstants.IMMessageUserRole role) {
        activeChatId = userId;
        activeChatRole = role;
        activeChatType = IMConstants.IMChatType.Chat;
    }

    public void setActiveGroupChat(long groupId) {
        activeChatId = groupId;
        activeChatRole = null;
        activeChatType = IMConstants.IMChatType.GroupChat;
    }

    public void loadUserMessages(User user, String beforeMsgId, MessagesCallback callback) {
        loadMessages(getUserConversation(user.getUser_id(), user.getRole()), beforeMsgId, callback);
    }

    public void loadGroupMessages(Group group, String beforeMsgId, MessagesCallback callback) {
        loadMessages(getGroupConversation(group.getGroup_id()), beforeMsgId, callback);
    }

    /**
     * Hands callback the page of stored messages older than beforeMsgId (the newest page for
     * null), oldest first. A chat with no conversation yet gets an empty list.
     */
    private void loadMessages(Conversation conversation, String beforeMsgId, MessagesCallback callback) {
        List<IMMessage> messages;
        if (conversation == null) {
            messages = Collections.emptyList();
        } else if (beforeMsgId == null) {
            // The newest page: the newest message and those before it, MESSAGE_PAGE_SIZE in all.
            String maxMsgId = storage().queryConversationMaxMsgId(conversation.getId());
            messages = new ArrayList<>();
            if (maxMsgId != null) {
                messages.addAll(storage().loadMoreMessage(conversation.getId(), maxMsgId));
                if (messages.size() >= MESSAGE_PAGE_SIZE) {
                    messages.remove(0);
                }
                messages.add(storage().queryMessageWithMessageId(maxMsgId));
            }
        } else {
            messages = storage().loadMoreMessage(conversation.getId(), beforeMsgId);
        }
        if (callback != null) {
            callback.onMessagesLoaded(conversation, messages, messages.size() >= MESSAGE_PAGE_SIZE);
        }
    }

    /**
     * Stores the message as sent by the current user in its conversation (made on the first
     * message), then delivers it. Delivery needs the hermes IM server; without one the message
     * ends in SEND_FAIL and callback gets SEND_ERROR_NO_SERVER, so it can be resent later.
     */
    public void sendMessage(IMMessage message, SendCallback callback) {
        User me = me();
        message.setSender(me.getUser_id());
        message.setSender_r(me.getRole());
        message.setStatus(IMConstants.IMMessageStatus.SENDING);
        message.setRead(1);
        message.setPlayed(1);
        Conversation conversation = storage().queryConversation(me.getUser_id(), me.getRole(),
                message.getReceiver(), message.getReceiver_r(), message.getChat_t());
        if (conversation == null) {
            conversation = new Conversation(null, me.getUser_id(), me.getRole(), message.getReceiver(),
                    message.getReceiver_r(), null, message.getChat_t(), 0);
            storage().insertConversation(conversation);
        }
        message.setConversation_id(conversation.getId());
        if (message.getMsg_id() == null) {
            // A local id placed after the conversation's newest message, so the message sorts
            // last until the server gives it its own id.
            String maxMsgId = storage().queryConversationMaxMsgId(conversation.getId());
            message.setMsg_id((maxMsgId == null ? "0" : maxMsgId) + "." + message.getSign());
        }
        storage().insertMessage(message);
        conversation.setLast_msg_id(message.getMsg_id());
        storage().updateConversation(conversation);
        deliver(message, callback);
        postEvent(BJIMEvent.Event.EventConversationListChanged, conversation);
    }

    /**
     * Delivers a stored message again, for one that ended in SEND_FAIL.
     */
    public void resendMessage(IMMessage message, SendCallback callback) {
        message.setStatus(IMConstants.IMMessageStatus.SENDING);
        storage().updateMessage(message);
        deliver(message, callback);
    }

    private void deliver(IMMessage message, SendCallback callback) {
        // No hermes IM server is reachable from this build, so the send fails here.
        message.setStatus(IMConstants.IMMessageStatus.SEND_FAIL);
        storage().updateMessage(message);
        if (callback != null) {
            callback.onSendResult(SEND_ERROR_NO_SERVER, "消息发送失败，请稍后重试");
        }
    }

    /**
     * Positive ids only; 0 and negatives are rejected.
     */
    private boolean isValidReceiver(long targetId) {
        if (targetId <= 0) {
            ChunkedLogger.debug(TAG, "receiverId <= 0");
            return false;
        }
        return true;
    }

    /**
     * True when not initialised, the SDK is logged out, or no local user is set. All three must
     * pass before currentUser can be dereferenced.
     */
    private boolean checkNotLogin() {
        if (isNotInit()) {
            return true;
        } else if (!ImLiveSdkManager.getInstance().isLoggedIn()) {
            ChunkedLogger.debug(TAG, "please login IM SDK");
            return true;
        } else if (currentUser == null) {
            return true;
        }
        return false;
    }

    /**
     * Initialisation is judged by the SDK's context alone, not by imService being created.
     */
    private boolean isNotInit() {
        if (ImLiveSdkManager.getInstance().getContext() == null) {
            ChunkedLogger.debug(TAG, "TXIMManager not init，please call init(context)");
            return true;
        }
        return false;
    }

    /**
     * The JVM initialises Holder once on first getInstance, so the instance is created lazily and
     * only once.
     */
    static class Holder {
        public static final IMManager INSTANCE = new IMManager();
    }

    private static final String TAG = "TXIMManager";
}
