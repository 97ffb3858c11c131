package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCConversation;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCMessage;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCUser;
import com.baijiahulian.tianxiao.crm.sdk.messaging.model.TXCMessageBody;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Conversations and messages of the CRM chat, kept in the CRM database (CrmDbManager). A
 * conversation is the signed-in account's chat with one customer (toId). Sent messages are stored
 * first and then handed to DataService; the send listener hears the outcome on the main thread.
 */
public class MessageManager {

    /** Message status: 1 sending, 2 sent, 3 failed. */
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_FAILED = 3;

    private static final MessageManager INSTANCE = new MessageManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long openUserId;
    private int openUserType;
    private MessageStatusListener listener;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    private CrmDbManager db() {
        return CrmDbManager.getInstance();
    }

    private TXCConversation findStored(long userId) {
        return db().getSession().getConversationDao().findByOwnerAndTo(userId, db().getOwnerId());
    }

    private static Conversation toConversation(TXCConversation stored) {
        if (stored == null) {
            return null;
        }
        Conversation conversation = new Conversation();
        conversation.setId(stored.getId());
        conversation.setType(stored.getType() == null ? 0 : stored.getType());
        return conversation;
    }

    /**
     * The signed-in account's conversation with the user, or null when they never chatted.
     */
    public Conversation findConversation(long userId, int userType) {
        return toConversation(findStored(userId));
    }

    /**
     * Name, alias and avatar of the user as stored locally; null when the user is unknown.
     */
    public ConversationInfo findConversationInfo(long userId, int userType) {
        TXCUser user = db().getUser(userId);
        if (user == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        info.setUserId(user.getUserNumber() > 0 ? user.getUserNumber() : userId);
        info.setUserType(userType);
        info.setUserRole(user.getUserRole());
        info.setUserName(user.getName());
        info.setUserHeadUrl(user.getAvatar());
        return info;
    }

    public boolean isIncoming(ChatMessage msg) {
        return msg.getToUserId() == db().getOwnerId();
    }

    /**
     * Marks the chat with the user as the one on screen.
     */
    public void openConversation(long userId, int userType) {
        openUserId = userId;
        openUserType = userType;
    }

    public boolean isOpen(long userId, int userType) {
        return openUserId == userId && openUserType == userType && userId != 0;
    }

    /**
     * Ends the chat on screen and drops its listener.
     */
    public void release() {
        openUserId = 0;
        openUserType = 0;
        listener = null;
    }

    public void registerListener(MessageStatusListener listener, long userId, int userType, Object extra) {
        this.listener = listener;
        openConversation(userId, userType);
    }

    /**
     * Clears the unread count of the conversation.
     */
    public void markRead(Conversation conversation) {
        if (conversation == null || conversation.getId() == null) {
            return;
        }
        TXCConversation stored = db().getSession().getConversationDao().load(conversation.getId());
        if (stored != null && stored.getUnreadNum() != null && stored.getUnreadNum() != 0) {
            stored.setUnreadNum(0);
            db().updateConversation(stored);
        }
    }

    /**
     * The conversation with the user, created when there is none yet.
     */
    public Conversation obtainConversation(long userId, int type) {
        TXCConversation stored = findStored(userId);
        if (stored == null) {
            stored = new TXCConversation(null, type, userId, db().getOwnerId(), 0, null, new Date());
            db().updateConversation(stored);
            EventUtils.postEvent(new ConversationRefreshEvent());
        }
        return toConversation(stored);
    }

    /**
     * Messages of the conversation, oldest first.
     */
    public List<ChatMessage> loadMessages(Conversation conversation) {
        List<ChatMessage> result = new ArrayList<>();
        if (conversation == null || conversation.getId() == null) {
            return result;
        }
        for (TXCMessage stored : db().getSession().getMessageDao().listByConversation(conversation.getId())) {
            result.add(toChatMessage(stored));
        }
        return result;
    }

    /**
     * A stored message keeps its receiver as toUserId, so a message whose toUserId is the
     * signed-in account came in from the customer.
     */
    static ChatMessage toChatMessage(TXCMessage stored) {
        ChatMessage msg = new ChatMessage();
        msg.setConversationId(stored.getConversationId() == null ? 0 : stored.getConversationId());
        msg.setToUserId(stored.getReceiver() == null ? 0 : stored.getReceiver());
        int type = stored.getMsgType() == null ? 0 : stored.getMsgType();
        msg.setMsgType(type);
        msg.setTime(new LessonTimeHelper(stored.getTimestamp() == null ? new Date() : stored.getTimestamp()));
        TXCMessageBody body = stored.getContent();
        msg.setContent(MessageContent.create(type, body == null ? null : body.toString()));
        return msg;
    }

    /**
     * Stores a message the server delivered into its conversation.
     */
    public ChatMessage saveReceived(long fromUserId, int fromUserType, String msgId, int msgType,
                                    TXCMessageBody body, Date time) {
        if (msgId != null && db().getSession().getMessageDao().findByMsgId(msgId) != null) {
            return null;
        }
        Conversation conversation = obtainConversation(fromUserId, fromUserType);
        TXCMessage stored = new TXCMessage(null, msgType, msgId, time, null, STATUS_SENT, 0,
                fromUserId, db().getOwnerId(), conversation.getId());
        stored.setContent(body);
        db().getSession().getMessageDao().addMessage(stored);
        TXCConversation storedConversation = findStored(fromUserId);
        if (storedConversation != null) {
            storedConversation.setLastMessageId(msgId);
            storedConversation.setTimestamp(time);
            if (!isOpen(fromUserId, fromUserType)) {
                int unread = storedConversation.getUnreadNum() == null ? 0 : storedConversation.getUnreadNum();
                storedConversation.setUnreadNum(unread + 1);
            }
            db().updateConversation(storedConversation);
        }
        return toChatMessage(stored);
    }

    /**
     * Stores a message the account sent from elsewhere (it came with the server's history).
     */
    public ChatMessage saveSent(long toUserId, int toUserType, String msgId, int msgType,
                                TXCMessageBody body, Date time) {
        if (msgId != null && db().getSession().getMessageDao().findByMsgId(msgId) != null) {
            return null;
        }
        Conversation conversation = obtainConversation(toUserId, toUserType);
        TXCMessage stored = new TXCMessage(null, msgType, msgId, time, null, STATUS_SENT, 0,
                db().getOwnerId(), toUserId, conversation.getId());
        stored.setContent(body);
        db().getSession().getMessageDao().addMessage(stored);
        return toChatMessage(stored);
    }

    /**
     * Stores the message in the conversation with its receiver and sends it.
     */
    public void send(final ChatMessage msg, final MessageStatusListener sendListener) {
        Conversation conversation = obtainConversation(msg.getToUserId(), msg.getToUserType());
        msg.setConversationId(conversation.getId());
        if (msg.getTime() == null) {
            msg.setTime(new LessonTimeHelper(new Date()));
        }
        int type = msg.getMsgType() == null ? 0 : msg.getMsgType();
        final TXCMessage stored = new TXCMessage(null, type, null, new Date(),
                msg.getContent() == null ? null : msg.getContent().toJson(), STATUS_SENDING, 0,
                db().getOwnerId(), msg.getToUserId(), conversation.getId());
        db().getSession().getMessageDao().addMessage(stored);
        final long clientId = stored.getId() == null ? 0 : stored.getId();

        DataService service = (DataService) ServiceLocator.locate(DataService.SERVICE_KEY);
        if (service == null) {
            service = new DataService();
        }
        service.sendMessage(this, msg.getToUserId(), msg.getToUserType(), type,
                msg.getContent() == null ? "" : msg.getContent().toJson(),
                new TXDataService.ModelCallback<com.baijiahulian.tianxiao.model.TXNullableDataModel>() {
                    @Override
                    public void onResult(ApiError serviceResult, com.baijiahulian.tianxiao.model.TXNullableDataModel model, Object tag) {
                        boolean ok = serviceResult.code == 0L;
                        stored.setStatus(ok ? STATUS_SENT : STATUS_FAILED);
                        db().getSession().getMessageDao().updateMessage(stored);
                        notifySent(sendListener, ok, clientId, ok ? null : serviceResult.msg);
                    }
                }, null);
    }

    private void notifySent(final MessageStatusListener sendListener, final boolean ok, final long clientId, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageStatusListener target = sendListener != null ? sendListener : listener;
                if (target != null) {
                    target.onSendResult(ok, clientId, error);
                }
            }
        });
    }

    /**
     * Sends a message again; it is stored as a new row.
     */
    public void resend(ChatMessage msg, MessageStatusListener sendListener) {
        send(msg, sendListener);
    }
}
