/*
 * Commits a server-acknowledged send to the local database and refreshes its conversation. In the
 * background it marks the local message sent (status 2) and replaces its id and timestamp with the
 * server's. It then updates the owning conversation, attaches the last message and peer user, and
 * puts the conversation in the conversation cache. Afterwards it notifies the session's receiver
 * of success, posts the refreshed conversation, and reports the task finished.
 */
package unnamed;

import com.baijiahulian.tianxiao.base.util.TXAsyncTask;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMSendMessageResultModel;

import java.util.ArrayList;
import java.util.List;

public class MessageSentTask extends TXAsyncTask<ImService, Void, ImService> {

    private TXIMSendMessageResultModel sendResult;
    private long messageId;
    private int sessionType;
    private List<TXIMConversation> conversations = new ArrayList<TXIMConversation>(1);

    public MessageSentTask(long messageId, TXIMSendMessageResultModel result, int sessionType) {
        this.messageId = messageId;
        sendResult = result;
        this.sessionType = sessionType;
    }

    @Override
    protected ImService doInBackground(ImService... params) {
        ImService service = params[0];
        ImDatabaseManager dbmanager = service.getDatabase();
        TXIMMessage message = dbmanager.getMessageDao().load(messageId);

        if (message == null) {
            // With no local message the task finishes here; returning null makes onPostExecute
            // return early, so onTaskFinished is not called twice.
            service.onTaskFinished(this);
            return null;
        }

        message.setStatus(2);
        // 刷新message数据
        String msgIdStr = String.format("%015d", sendResult.msgId);
        TXIMMessage dbMessage = dbmanager.getMessageDao().findByMsgId(msgIdStr);
        // A row already holding this server id is deleted before the local message takes the id,
        // leaving one row per msgId.
        if (dbMessage != null)
            dbMessage.delete();
        message.setMsgId(msgIdStr);
        message.setTimestamp(sendResult.timestamp);
        message.update();

        // 刷新conversation
        TXIMConversation conversation = message.getTXIMConversation();
        conversation.setLastMsgId(message.getMsgId());
        conversation.setTimestamp(message.getTimestamp());
        conversation.resetMessages();
        conversation.update();

        // lastMessage and toUser are set after update(), on the in-memory object that goes to the
        // cache and to postConversations.
        conversation.lastMessage = message;

        // The peer is looked up in the org user table or the user table, depending on the
        // conversation's to-type.
        if (TXIMUser.isOrganUser(conversation.getToType()))
            conversation.toUser = service.getDatabase().getOrgUserDao().findByUserId(conversation.getToId());
        else
            conversation.toUser = service.getDatabase().getUserDao().findByUserId(conversation.getToId());

        ConversationCache.getInstance().replaceConversation(conversation);
        conversations.add(conversation);

        return service;
    }

    @Override
    protected void onPostExecute(ImService result) {
        if (result == null)
            return;

        MessageReceiver callback = result.removeCallback(sessionType);
        if (callback != null) {
            try {
                TXIMMessage message = result.getDatabase().getMessageDao().load(messageId);
                // Success is reported with code 0 and an empty message.
                callback.onMessageReceived(message, true, 0L, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.postConversations(conversations);
        result.onTaskFinished(this);
    }

}
