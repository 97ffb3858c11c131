package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUnreadNumModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs IM database reads and writes through AsyncDataService and posts EventUtils events when
 * unread counts change. Each public method checks its arguments first. On bad input it sends error
 * 1012020013 straight to the callback and returns null instead of a Cancelable.
 */
public class ImDataManager {

    private static final String LOG_TAG = ImDataManager.class.getSimpleName();
    private ImDatabaseManager database = new ImDatabaseManager();
    private AsyncDataService taskExecutor = new AsyncDataService();

    public ImDatabaseManager getDatabase() {
        return database;
    }

    /**
     * Loads all conversations of the owner and attaches each peer's user record and the stored
     * last message before handing the list over. ownerId must be positive.
     */
    public NetworkManager.Cancelable getConversations(final long ownerId, ServiceDataHelper.ListDataCallback<TXIMConversation> callback) {
        NetworkManager.Cancelable result = null;

        if (ownerId <= 0) {
            ChunkedLogger.error(LOG_TAG, "params error, ownerId <= 0");
            if (callback != null) {
                callback.onListResult(ApiError.fromCode(1012020013L), null, null);
            }
        } else {
            result = taskExecutor.loadList(callback, new AsyncDataService.ResultLoader<List<TXIMConversation>>() {
                @Override
                public void load(AsyncDataService.ResultCallback<List<TXIMConversation>> callback) {
                    List<TXIMConversation> data = getDatabase().getConversationDao().queryByOwnerId(ownerId);
                    for (TXIMConversation conversation : data) {
                        // toUser stays null when the peer id is not positive or no row matches,
                        // because findUser returns null in both cases.
                        conversation.toUser = findUser(conversation.getToId(), conversation.getToType());
                        String lastMsgId = conversation.getLastMsgId();
                        conversation.lastMessage = lastMsgId == null ? null : getDatabase().getMessageDao().findByMsgId(lastMsgId);
                    }

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), data);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * Looks up one conversation by peer id, type and owner. Both ids must be positive. A missing
     * row is delivered as null data with code 0.
     */
    public NetworkManager.Cancelable getConversation(final long ownerId, final long toId, final int type,
                                                     ServiceDataHelper.ModelCallback<TXIMConversation> callback) {
        NetworkManager.Cancelable result = null;
        if (ownerId <= 0 || toId <= 0) {
            ChunkedLogger.error(LOG_TAG, "params error, ownerId <= 0 or toId <= 0");
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020013L), null, null);
            }
        } else {
            result = taskExecutor.loadModel(callback, new AsyncDataService.ResultLoader<TXIMConversation>() {
                @Override
                public void load(AsyncDataService.ResultCallback<TXIMConversation> callback) {
                    TXIMConversation data = getDatabase().getConversationDao().queryConversation(toId, type, ownerId);
                    if (data != null) {
                        // The return value is discarded. The call is made only for its loading
                        // side effect, before the result goes to the callback.
                        data.getMessages(); // load messages
                    }

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), data);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * Same as getConversation, but looks the conversation up by its own id. A non-positive id is
     * rejected.
     */
    public NetworkManager.Cancelable getConversationById(final long conversationId,
                                                         ServiceDataHelper.ModelCallback<TXIMConversation> callback) {
        NetworkManager.Cancelable result = null;
        if (conversationId <= 0) {
            ChunkedLogger.error(LOG_TAG, "params error, ownerId <= 0");
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020013L), null, null);
            }
        } else {
            result = taskExecutor.loadModel(callback, new AsyncDataService.ResultLoader<TXIMConversation>() {
                @Override
                public void load(AsyncDataService.ResultCallback<TXIMConversation> callback) {
                    TXIMConversation data = getDatabase().getConversationDao().findConversation(conversationId);
                    if (data != null) {
                        data.getMessages(); // load messages
                    }

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), data);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * The owner's system notification conversation (type 100) with its messages loaded; the data
     * is null while no system message has arrived.
     */
    public NetworkManager.Cancelable getNotificationConversation(final long ownerId,
                                                                 ServiceDataHelper.ModelCallback<TXIMConversation> callback) {
        return taskExecutor.loadModel(callback, new AsyncDataService.ResultLoader<TXIMConversation>() {
            @Override
            public void load(AsyncDataService.ResultCallback<TXIMConversation> callback) {
                TXIMConversation data = null;
                for (TXIMConversation conversation : getDatabase().getConversationDao().queryByOwnerId(ownerId)) {
                    if (conversation.getType() == 100) {
                        data = conversation;
                        data.getMessages(); // load messages
                        break;
                    }
                }

                if (callback != null) {
                    callback.onResult(ApiError.fromCode(0), data);
                }
            }
        }, null);
    }

    /**
     * Deletes one stored message; its conversation drops its loaded message list. The row stays,
     * flagged 0x2 (the lists show flag 0 only), so that the sync, which asks for the messages after
     * the newest stored id and skips the ids stored, doesn't bring it back.
     */
    public NetworkManager.Cancelable deleteMessage(final TXIMMessage message, ServiceDataHelper.DataBackCallback callback) {
        NetworkManager.Cancelable result = null;
        if (message == null) {
            ChunkedLogger.error(LOG_TAG, "params error, message == null");
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
        } else {
            result = taskExecutor.loadVoid(callback, new AsyncDataService.ResultLoader<Void>() {
                @Override
                public void load(AsyncDataService.ResultCallback<Void> callback) {
                    TXIMConversation conversation = message.getTXIMConversation();
                    message.setFlag(0x2);
                    message.update();
                    if (conversation != null) {
                        conversation.resetMessages();
                    }

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), null);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * Marks a conversation and every stored message in it read. Type 100 resets its message list,
     * and other types get status 1 instead.
     */
    public NetworkManager.Cancelable markConversationRead(final TXIMConversation conversation, ServiceDataHelper.DataBackCallback callback) {
        NetworkManager.Cancelable result = null;

        if (conversation == null) {
            ChunkedLogger.error(LOG_TAG, "params error, conversation == null");
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
        } else {
            result = taskExecutor.loadVoid(callback, new AsyncDataService.ResultLoader<Void>() {
                @Override
                public void load(AsyncDataService.ResultCallback<Void> callback) {
                    if (100 == conversation.getType()) {
                        conversation.resetMessages();
                    } else {
                        conversation.setStatus(1);
                    }

                    // clear unread count
                    Integer unreadNum = conversation.getUnreadNum();
                    // update() runs on both branches, so the status change above is saved even
                    // when nothing was unread. Events are posted only when a positive count drops
                    // to zero.
                    if (unreadNum != null && unreadNum > 0) {
                        conversation.setUnreadNum(0);
                        conversation.update();

                        // notify unread changed
                        postUnreadChangedEvent();
                        if (conversation.getType() == 100) {
                            postOrganUnreadChangedEvent();
                        }
                    } else {
                        conversation.update();
                    }

                    // mark messages read
                    List<TXIMMessage> data = getDatabase().getMessageDao().queryByConversationId(conversation.getId());
                    for (TXIMMessage message : data) {
                        message.setRead(1);
                        message.update();
                    }

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), null);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * Sets flag 0x1 and read on every message in the conversation's own list, then resets that
     * list. Unlike markConversationRead, this also posts a conversations event when the count was
     * positive.
     */
    public NetworkManager.Cancelable markAllMessagesRead(final TXIMConversation conversation,
                                                          ServiceDataHelper.DataBackCallback callback) {
        NetworkManager.Cancelable result = null;

        if (conversation == null) {
            ChunkedLogger.error(LOG_TAG, "params error, conversation == null");
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
        } else {
            result = taskExecutor.loadVoid(callback, new AsyncDataService.ResultLoader<Void>() {
                @Override
                public void load(AsyncDataService.ResultCallback<Void> callback) {
                    // mark messages read
                    for (TXIMMessage message : conversation.getMessages()) {
                        message.setFlag(0x1);
                        message.setRead(1);
                        message.update();
                    }

                    conversation.resetMessages();

                    // clear unread count
                    Integer unreadNum = conversation.getUnreadNum();
                    if (unreadNum != null && unreadNum > 0) {
                        conversation.setUnreadNum(0);
                        conversation.update();

                        // notify unread changed
                        postUnreadChangedEvent();
                        if (conversation.getType() == 100) {
                            postOrganUnreadChangedEvent();
                        }

                        // A one-element list, so listeners receive only this conversation.
                        List<TXIMConversation> data = new ArrayList<>(1);
                        data.add(conversation);
                        postConversationsEvent(data);
                    }

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), null);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * Marks one message read and lowers its conversation's unread count by one, never below zero.
     * Flag 0x1 and update() apply even when the message is already read.
     */
    public NetworkManager.Cancelable markMessageRead(final TXIMMessage message, ServiceDataHelper.DataBackCallback callback) {
        NetworkManager.Cancelable result = null;
        if (message == null) {
            ChunkedLogger.error(LOG_TAG, "params error, message == null");
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
        } else {
            result = taskExecutor.loadVoid(callback, new AsyncDataService.ResultLoader<Void>() {
                @Override
                public void load(AsyncDataService.ResultCallback<Void> callback) {
                    // conversation is used below without a null check, including the unconditional
                    // resetMessages, so the message must always have one.
                    TXIMConversation conversation = message.getTXIMConversation();
                    message.setFlag(0x1);

                    // mark read and change conversation unread count
                    if (message.getRead() == 0) {
                        message.setRead(1);

                        Integer unreadNum = conversation.getUnreadNum();
                        // For example, 3 becomes 2 and 0 stays 0.
                        unreadNum = unreadNum == 0 ? 0 : --unreadNum;
                        conversation.setUnreadNum(unreadNum);
                        conversation.update();

                        // notify unread changed
                        if (conversation.getType() == 100) {
                            postOrganUnreadChangedEvent();
                        } else {
                            List<TXIMConversation> data = new ArrayList<>(1);
                            data.add(conversation);
                            postConversationsEvent(data);
                        }
                        postUnreadChangedEvent();
                    }

                    // Saved outside the if, so the flag set above is stored even for messages that
                    // were already read.
                    message.update();
                    conversation.resetMessages();

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), null);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * mark message's read flag
     * @param message a message item to mark read
     * @param callback DataBackCallback
     * @return Cancelable
     */
    public NetworkManager.Cancelable markMessageReadIfUnread(final TXIMMessage message, ServiceDataHelper.DataBackCallback callback) {
        NetworkManager.Cancelable result = null;
        if (message == null) {
            ChunkedLogger.error(LOG_TAG, "params error, message == null");
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
        } else {
            result = taskExecutor.loadVoid(callback, new AsyncDataService.ResultLoader<Void>() {
                @Override
                public void load(AsyncDataService.ResultCallback<Void> callback) {
                    // mark read and change conversation unread count
                    if (message.getRead() != 1) {
                        message.setRead(1);
                        message.update();

                        TXIMConversation conversation = message.getTXIMConversation();
                        Integer unreadNum = conversation.getUnreadNum();
                        unreadNum = unreadNum == 0 ? 0 : --unreadNum;
                        conversation.setUnreadNum(unreadNum);
                        conversation.update();

                        // notify unread changed
                        if (conversation.getType() == 100) {
                            postOrganUnreadChangedEvent();
                        } else {
                            List<TXIMConversation> data = new ArrayList<>(1);
                            data.add(conversation);
                            postConversationsEvent(data);
                        }
                        postUnreadChangedEvent();
                    }

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), null);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * Does no argument checks, so it always returns a Cancelable and passes the arguments straight
     * to the query.
     */
    public NetworkManager.Cancelable getMessages(final long ownerId, final String conversationId, final int type,
                                           ServiceDataHelper.ListDataCallback<TXIMMessage> callback) {
        return taskExecutor.loadList(callback, new AsyncDataService.ResultLoader<List<TXIMMessage>>() {
            @Override
            public void load(AsyncDataService.ResultCallback<List<TXIMMessage>> callback) {
                List<TXIMMessage> data = getDatabase().getMessageDao().listRecentMessages(ownerId, conversationId, type);
                if (callback != null) {
                    callback.onResult(ApiError.fromCode(0), data);
                }
            }
        }, null);
    }

    /**
     * Reads from the org-user or the user table depending on userType. userId must be positive.
     */
    public NetworkManager.Cancelable getUser(final long userId, final int userType,
                                             ServiceDataHelper.ModelCallback<TXIMUser> callback) {
        NetworkManager.Cancelable result = null;

        if (userId <= 0) {
            ChunkedLogger.error(LOG_TAG, "params error, userId <= 0");
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020013L), null, null);
            }
        } else {
            result = taskExecutor.loadModel(callback, new AsyncDataService.ResultLoader<TXIMUser>() {
                @Override
                public void load(AsyncDataService.ResultCallback<TXIMUser> callback) {
                    TXIMUser data = findUser(userId, userType);
                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), data);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * Total unread count across the owner's conversations, as counted by the DAO.
     */
    public NetworkManager.Cancelable getUnreadNum(final long ownerId, ServiceDataHelper.ModelCallback<TXIMUnreadNumModel> callback) {
        NetworkManager.Cancelable result = null;

        if (ownerId <= 0) {
            ChunkedLogger.error(LOG_TAG, "params error, ownerId <= 0");
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020013L), null, null);
            }
        } else {
            result = taskExecutor.loadModel(callback, new AsyncDataService.ResultLoader<TXIMUnreadNumModel>() {
                @Override
                public void load(AsyncDataService.ResultCallback<TXIMUnreadNumModel> callback) {
                    TXIMUnreadNumModel data = new TXIMUnreadNumModel();
                    data.unreadNum = getDatabase().getConversationDao().countUnread(ownerId);
                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), data);
                    }
                }
            }, null);
        }

        return result;
    }

    public NetworkManager.Cancelable getConversationUnreadNum(final long ownerId, ServiceDataHelper.ModelCallback<TXIMUnreadNumModel> callback) {
        NetworkManager.Cancelable result = null;
        if (ownerId <= 0) {
            ChunkedLogger.error(LOG_TAG, "params error, ownerId <= 0");
            if (callback != null) {
                callback.onModelResult(ApiError.fromCode(1012020013L), null, null);
            }
        } else {
            result = taskExecutor.loadModel(callback, new AsyncDataService.ResultLoader<TXIMUnreadNumModel>() {
                @Override
                public void load(AsyncDataService.ResultCallback<TXIMUnreadNumModel> callback) {
                    TXIMUnreadNumModel data = new TXIMUnreadNumModel();
                    TXIMConversation conversation = getDatabase().getConversationDao().findConversation(ownerId);
                    // A missing conversation reports 0 rather than null.
                    data.unreadNum = conversation == null ? 0 : conversation.getUnreadNum();
                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), data);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * Zeroes the unread count without touching messages. Nothing is written or posted when the
     * count is null or already 0.
     */
    public NetworkManager.Cancelable clearConversationUnread(final TXIMConversation conversation, ServiceDataHelper.DataBackCallback callback) {
        NetworkManager.Cancelable result = null;

        if (conversation == null) {
            ChunkedLogger.error(LOG_TAG, "params error, conversation == null");
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
        } else {
            result = taskExecutor.loadVoid(callback, new AsyncDataService.ResultLoader<Void>() {
                @Override
                public void load(AsyncDataService.ResultCallback<Void> callback) {
                    Integer unreadNum = conversation.getUnreadNum();
                    if (unreadNum != null && unreadNum != 0) {
                        conversation.setUnreadNum(0);
                        conversation.update();

                        // notify unread changed
                        if (conversation.getType() == 100) {
                            postOrganUnreadChangedEvent();
                        } else {
                            List<TXIMConversation> data = new ArrayList<>(1);
                            data.add(conversation);
                            postConversationsEvent(data);
                        }
                        postUnreadChangedEvent();
                    }

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), null);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * userId must be positive and name non-empty. avatarUrl, mobile and userTypeName are set only
     * when non-empty, so empty values leave the new object's defaults.
     */
    public NetworkManager.Cancelable saveUser(final long userId, final int userType, final int userRole, final String userTypeName,
                                       @NonNull final String name, @NonNull final String avatarUrl, @NonNull final String mobile,
                                       ServiceDataHelper.DataBackCallback callback) {
        NetworkManager.Cancelable result = null;
        if (userId <= 0 || TextUtils.isEmpty(name)) {
            // check params
            ChunkedLogger.error(LOG_TAG, "params error, userId <= 0 or name is empty");
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
        } else {
            result = taskExecutor.loadVoid(callback, new AsyncDataService.ResultLoader<Void>() {
                @Override
                public void load(AsyncDataService.ResultCallback<Void> callback) {
                    TXIMUser user = new TXIMUser();
                    user.setUserId(userId);
                    user.setUserType(userType);
                    user.setUserRole(userRole);
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        user.setAvatarUrl(avatarUrl);
                    }
                    user.setName(name);
                    if (!TextUtils.isEmpty(mobile)) {
                        user.setMobile(mobile);
                    }
                    if (!TextUtils.isEmpty(userTypeName)) {
                        user.setUserTypeName(userTypeName);
                    }

                    // save user
                    if (TXIMUser.isOrganUser(user.getUserType())) {
                        getDatabase().getOrgUserDao().insertOrReplace(user);
                    } else {
                        getDatabase().getUserDao().insertOrReplace(user);
                    }

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), null);
                    }
                }
            }, null);
        }

        return result;
    }

    public RequestHandle removeUser(final TXIMUser user, ServiceDataHelper.DataBackCallback callback) {
        NetworkManager.Cancelable result = null;

        if (user == null) {
            ChunkedLogger.error(LOG_TAG, "params error, user == null");
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
        } else {
            result = taskExecutor.loadVoid(callback, new AsyncDataService.ResultLoader<Void>() {
                @Override
                public void load(AsyncDataService.ResultCallback<Void> callback) {

                    getDatabase().getOrgUserDao().insertOrReplace(user);

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), null);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * hand each user of the list to the organ user table
     * @param list list of users
     * @param callback DataBackCallback
     * @return Cancelable
     */
    public NetworkManager.Cancelable removeUsers(final List<TXIMUser> list, ServiceDataHelper.DataBackCallback callback) {
        NetworkManager.Cancelable result = null;

        // Null and empty lists are both rejected.
        if (list == null || list.isEmpty()) {
            // check params
            ChunkedLogger.error(LOG_TAG, "params error, list == null or list is empty");
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
        } else {
            result = taskExecutor.loadVoid(callback, new AsyncDataService.ResultLoader<Void>() {
                @Override
                public void load(AsyncDataService.ResultCallback<Void> callback) {
                    for (TXIMUser user : list) {
                        getDatabase().getOrgUserDao().insertOrReplace(user);
                    }

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), null);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * Saves whatever state the caller already set on the conversation. No events are posted.
     */
    public RequestHandle updateConversation(final TXIMConversation conversation, ServiceDataHelper.DataBackCallback callback) {
        NetworkManager.Cancelable result = null;

        if (conversation == null) {
            ChunkedLogger.error(LOG_TAG, "params error, conversation == null");
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), null);
            }
        } else {
            result = taskExecutor.loadVoid(callback, new AsyncDataService.ResultLoader<Void>() {
                @Override
                public void load(AsyncDataService.ResultCallback<Void> callback) {

                    conversation.update();

                    if (callback != null) {
                        callback.onResult(ApiError.fromCode(0), null);
                    }
                }
            }, null);
        }

        return result;
    }

    /**
     * Wraps the list in a ConversationList event for EventUtils subscribers.
     */
    private void postConversationsEvent(List<TXIMConversation> data) {
        ConversationList conversations = new ConversationList();
        conversations.conversations = data;
        EventUtils.postEvent(conversations);
    }

    private void postUnreadChangedEvent() {
        EventUtils.postEvent(new UnreadChangedEvent());
    }

    private void postOrganUnreadChangedEvent() {
        EventUtils.postEvent(new OrganUnreadChangedEvent());
    }

    /**
     * Returns null for non-positive ids without touching the database. Otherwise
     * isOrganUser(userType) picks the table.
     */
    private TXIMUser findUser(long userId, int userType) {
        if (userId <= 0) return null;

        TXIMUser user = null;
        if (TXIMUser.isOrganUser(userType)) { // find organ user
            user = getDatabase().getOrgUserDao().findByUserId(userId);
        } else {
            user = getDatabase().getUserDao().findByUserId(userId);
        }

        return user;
    }

}
