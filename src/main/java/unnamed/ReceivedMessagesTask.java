/*
 * Stores a batch of received messages and announces it. doInBackground first saves each model's
 * user, then each message: ids already stored are skipped, system messages (type 100) update their
 * conversation and go to unreadMessages, and the rest are filed under an incoming or outgoing
 * conversation and collected with it into sentMessages and sentConversations. Conversations of
 * non-system messages are also replaced in ConversationCache. onPostExecute posts the collected
 * lists as events and removes the task from the service's list.
 */
package unnamed;

import com.baijiahulian.tianxiao.base.util.TXAsyncTask;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMReceiveMessageModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收到消息列表后
 */
public class ReceivedMessagesTask extends TXAsyncTask<ImService, Void, ImService> {
    private List<TXIMReceiveMessageModel> receivedModels;
    private ImDatabaseManager database;
    /**
     * Compared with each message's senderId to decide its direction.
     */
    private long currentUserId;
    private ImService service;
    /**
     * Written only by handleSystemMessage; the other paths use locals.
     */
    private TXIMConversation conversation;

    /**
     * All three stay null until a matching message is found, and onPostExecute reads null as none.
     * sentMessages and sentConversations grow together, so index i of each belongs to the same
     * message.
     */
    private List<TXIMMessage> sentMessages;
    private List<TXIMConversation> sentConversations;
    private List<TXIMMessage> unreadMessages;

    public ReceivedMessagesTask(List<TXIMReceiveMessageModel> receivedModels) {
        this.receivedModels = receivedModels;
    }

    @Override
    protected ImService doInBackground(ImService... params) {
        service = params[0];
        database = service.getDatabase();
        currentUserId = AccountSession.getInstance().getUser().getUserId();

        // Users go first so the user lookups in attachUserAndNotify find senders from this same
        // batch.
        saveUsers();
        saveMessages();

        return service;
    }

    @Override
    protected void onPostExecute(ImService service) {
        // postSyncStart goes out once when either list exists, postSyncEnd only after
        // system-message updates, and onTaskFinished runs in every case.
        if (sentMessages != null || unreadMessages != null) {
            service.postSyncStart();
            if (sentMessages != null) {
                service.postNewMessages(sentMessages);
                service.postConversations(sentConversations);
            }
            if (unreadMessages != null) {
                service.postMessageUpdates(unreadMessages);
                service.postSyncEnd();
            }
        }
        service.onTaskFinished(this);
    }

    private void saveUsers() {
        for (int i = 0; i < receivedModels.size(); i++) {
            TXIMUserModel simpleUser = receivedModels.get(i).user;
            // Models without a user are skipped.
            if (simpleUser == null) {
                continue;
            }
            // assign a generated id when no valid userId was sent
            if (simpleUser.userId <= 0)
                simpleUser.userId = SequenceCounter.decrement();
            TXIMUser user = new TXIMUser();
            user.setUserId(simpleUser.userId);
            user.setUserType(simpleUser.userType);
            user.setUserRole(simpleUser.userRole);
            user.setUserTypeName(simpleUser.userTypeName);
            user.setAvatarUrl(simpleUser.avatarUrl);
            user.setName(simpleUser.name);
            user.setMobile(simpleUser.mobile);
            // Organisation-type users go to the org-user table, the same table attachUserAndNotify
            // reads for those types.
            if (TXIMUser.isOrganUser(user.getUserType())) {
                database.getOrgUserDao().saveUser(user);
            } else {
                database.getUserDao().saveOrUpdate(user);
            }
        }
    }

    private void saveMessages() {
        for (int i = 0; i < receivedModels.size(); i++) {
            TXIMReceiveMessageModel receiveMessageModel = receivedModels.get(i);
            TXIMMessageModel simpleMessage = receiveMessageModel.message;

            TXIMMessage message = new TXIMMessage();
            message.setSenderId(simpleMessage.getSenderId());
            message.setSenderType(simpleMessage.getSenderType());
            message.setReceiverId(simpleMessage.getReceiverId());
            message.setReceiverType(simpleMessage.getReceiverType());
            message.setMsgType(simpleMessage.getMsgType());
            // Each received message starts unread (read 0) with flag 0 and status 2.
            message.setFlag(0);
            message.setRead(0);
            message.setContent(simpleMessage.getContent());
            message.setTimestamp(simpleMessage.getTimestamp());
            message.setStatus(2);

            // The id string is parsed as a double, truncated to a long and zero-padded to 15
            // digits, e.g. "1234.0" becomes 000000000001234; an unparsable id leaves 0, giving
            // fifteen zeros. Equal width makes ids of up to 15 digits sort as strings the way they
            // do as numbers.
            long msgIdLong = 0;
            try {
                msgIdLong = (long) Double.valueOf(simpleMessage.getMsgId()).doubleValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String fullMsgIdString = ImFileUtils.format("%015d", msgIdLong);
            message.setMsgId(fullMsgIdString);

            // 防重校验
            if (database.getMessageDao().findByMsgId(message.getMsgId()) != null) {
                // A stored id means the message was saved before, so it is neither inserted nor
                // announced again.
                continue;
            }
            // Inserted before its conversation is known; it is updated again once linked.
            database.getMessageDao().insert(message);
            int type = receiveMessageModel.type;
            // type 100: system message
            if (type == 100) {
                handleSystemMessage(message);
            } else {
                TXIMConversation conversation = resolveConversation(message, type);
                if (this.sentMessages == null) {
                    this.sentMessages = new ArrayList<>();
                    this.sentConversations = new ArrayList<>();
                }
                this.sentMessages.add(message);
                this.sentConversations.add(conversation);
            }
        }
    }

    private TXIMConversation resolveConversation(TXIMMessage message, int messageType) {
        TXIMConversation conversation;
        // A message from the current user is filed under its receiver, any other under its sender.
        if (isSentByMe(message)) {
            conversation = resolveOutgoingConversation(message, messageType);
        } else {
            conversation = resolveIncomingConversation(message, messageType);
        }
        return conversation;
    }

    /**
     * TXIMMessage received from another user
     */
    private TXIMConversation resolveIncomingConversation(TXIMMessage message, int messageType) {
        TXIMConversation conversation = findConversation(message.getSenderId(),
                message.getSenderType(), message.getReceiverId());
        if (conversation == null) {
            conversation = new TXIMConversation();
            conversation.setToId(message.getSenderId());
            conversation.setToType(message.getSenderType());
            conversation.setOwnerId(message.getReceiverId());
            conversation.setOwnerType(message.getReceiverType());
            conversation.setType(messageType);
            conversation.setUnreadNum(1);
            conversation.setTimestamp(message.getTimestamp());
            conversation.setLastMsgId(message.getMsgId());
            database.getConversationDao().insert(conversation);
        } else {
            // lastMsgId only moves forward: ids are compared as numbers, so an older message
            // arriving late keeps the newer last id and timestamp.
            if (ImFileUtils.parseDouble(conversation.getLastMsgId()) <
                    ImFileUtils.parseDouble(message.getMsgId())) {
                conversation.setLastMsgId(message.getMsgId());
                conversation.setTimestamp(message.getTimestamp());
            }
            // The unread count grows unless a user is logged in and the conversation's toId and
            // toType are that user's.
            if (!AccountSession.getInstance().isLoggedIn() ||
                    conversation.getToId() != AccountSession.getInstance().getUserId() ||
                    conversation.getToType() != AccountSession.getInstance().getUserType()) {
                conversation.setUnreadNum(conversation.getUnreadNum() + 1);
            }
        }
        conversation.setStatus(0);
        conversation.update();
        // clear old messages
        conversation.resetMessages();
        // lastMessage becomes this message even when it is older than lastMsgId.
        attachUserAndNotify(conversation, message);
        message.setTXIMConversation(conversation);
        message.update();
        return conversation;
    }

    /**
     * TXIMMessage sent by current user
     * message.sender = current_user_id
     */
    private TXIMConversation resolveOutgoingConversation(TXIMMessage message, int messageType) {
        TXIMConversation conversation = findConversation(message.getReceiverId(),
                message.getReceiverType(), message.getSenderId());
        if (conversation == null) {
            // have no conversation, should create one
            conversation = new TXIMConversation();
            conversation.setToId(message.getReceiverId());
            conversation.setToType(message.getReceiverType());
            conversation.setOwnerId(message.getSenderId());
            conversation.setOwnerType(message.getSenderType());
            // Messages the current user sent start a new conversation with nothing unread.
            conversation.setUnreadNum(0);
            conversation.setType(messageType);
            conversation.setTimestamp(message.getTimestamp());
            conversation.setLastMsgId(message.getMsgId());
            database.getConversationDao().insert(conversation);
        } else {
            if (ImFileUtils.parseDouble(message.getMsgId()) >
                    ImFileUtils.parseDouble(conversation.getLastMsgId())) {
                // only update conversation when new message
                conversation.setLastMsgId(message.getMsgId());
                conversation.setTimestamp(message.getTimestamp());
            }
            // Existing conversations are set to type 2 here, while new ones take the receive type.
            conversation.setType(2);
        }
        conversation.setStatus(0);
        // clear old messages
        conversation.resetMessages();
        conversation.update();
        attachUserAndNotify(conversation, message);
        message.setTXIMConversation(conversation);
        message.update();

        return conversation;
    }

    private boolean isSentByMe(TXIMMessage message) {
        return currentUserId == message.getSenderId();
    }

    private TXIMConversation handleSystemMessage(TXIMMessage message) {
        // New system conversations are inserted without resetMessages or update and are not put
        // into ConversationCache; on an existing one the unread count rises for every system
        // message.
        conversation = findConversation(message.getSenderId(),
                message.getSenderType(),
                message.getReceiverId());
        if (conversation == null) {
            conversation = new TXIMConversation();
            conversation.setToId(message.getSenderId());
            conversation.setToType(message.getSenderType());
            conversation.setOwnerId(message.getReceiverId());
            conversation.setOwnerType(message.getReceiverType());
            conversation.setUnreadNum(1);
            conversation.setType(100);
            conversation.setLastMsgId(message.getMsgId());
            conversation.setTimestamp(message.getTimestamp());
            conversation.setStatus(0);
            database.getConversationDao().insert(conversation);
        } else {
            if (ImFileUtils.parseDouble(conversation.getLastMsgId()) <
                    ImFileUtils.parseDouble(message.getMsgId())) {
                conversation.setLastMsgId(message.getMsgId());
                conversation.setTimestamp(message.getTimestamp());
            }
            conversation.setUnreadNum(conversation.getUnreadNum() + 1);
            conversation.setStatus(0);
            conversation.update();
            // clear old messages
            conversation.resetMessages();
        }
        message.setTXIMConversation(conversation);
        message.update();

        if (unreadMessages == null) {
            unreadMessages = new ArrayList<>();
        }
        unreadMessages.add(message);

        return conversation;
    }

    private TXIMConversation findConversation(long ownerId, int ownerType, long toId) {
        return database.getConversationDao().findConversation(ownerId, ownerType, toId);
    }

    private void attachUserAndNotify(TXIMConversation conversation, TXIMMessage latestMessage) {
        // Fills the in-memory fields and replaces the conversation in ConversationCache; toUser is
        // read from the org-user or user table chosen by toType.
        conversation.lastMessage = latestMessage;
        if (TXIMUser.isOrganUser(conversation.getToType())) {
            conversation.toUser = database.getOrgUserDao().findByUserId(conversation.getToId());
        } else {
            conversation.toUser = database.getUserDao().findByUserId(conversation.getToId());
        }
        ConversationCache.getInstance().replaceConversation(conversation);
    }
}
