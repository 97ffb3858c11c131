/*
 * Saves a new outgoing message and starts its delivery. doInBackground marks it read and played,
 * gives it a sort key as msgId, inserts it, finds or creates the conversation keyed by its
 * receiver, links the two, and refreshes the conversation in the database and ConversationCache.
 * onPostExecute sends image and audio through an upload first and other types straight to the
 * engine, then posts the conversation and removes the task from the service.
 */
package unnamed;

import com.baijiahulian.tianxiao.base.util.TXAsyncTask;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存新消息到本地并发送
 */
public class SaveLocalMessageTask extends TXAsyncTask<ImService, Void, ImService> {
    private TXIMMessage message;
    private int callbackId;
    /**
     * Holds the single conversation, as a list because postConversations takes one.
     */
    private List<TXIMConversation> conversations;

    public SaveLocalMessageTask(TXIMMessage message, int callbackId) {
        conversations = new ArrayList<TXIMConversation>(1);
        this.message = message;
        this.callbackId = callbackId;
    }

    @Override
    protected ImService doInBackground(ImService... voids) {
        ImService service = voids[0];
        message.setRead(1);
        message.setPlayed(1);
        message.setMsgId(ImFileUtils.buildSortKey(service.getDatabase()));
        service.getDatabase().getMessageDao().insert(message);
        TXIMConversation conversation = service.getDatabase().getConversationDao()
                .findConversation(message.getReceiverId(),
                        message.getReceiverType(),
                        message.getSenderId());
        if (conversation == null) {
            conversation = new TXIMConversation();
            conversation.setToId(message.getReceiverId());
            conversation.setToType(message.getReceiverType());
            conversation.setOwnerId(message.getSenderId());
            conversation.setOwnerType(message.getSenderType());
            conversation.setOwnerId(message.getSenderId());
            conversation.setTimestamp(message.getTimestamp());
            conversation.setType(message.getReceiverType());
            service.getDatabase().getConversationDao().insert(conversation);
        }
        // update conversation id
        message.setConversationId(conversation.getId());
        message.update();
        conversation.setStatus(0);
        conversation.setLastMsgId(message.getMsgId());
        conversation.resetMessages();
        conversation.update();

        conversation.lastMessage = message;
        if (TXIMUser.isOrganUser(conversation.getToType())) {
            conversation.toUser = service.getDatabase().getOrgUserDao().findByUserId(conversation.getToId());
        } else {
            conversation.toUser = service.getDatabase().getUserDao().findByUserId(conversation.getToId());
        }
        ConversationCache.getInstance().replaceConversation(conversation);
        conversations.add(conversation);
        return service;
    }

    @Override
    protected void onPostExecute(ImService service) {
        // Upload results come back through ImService.onUploadResult, which fills in the media url
        // and then sends the message.
        int messageType = message.getMsgType();
        // 先上传媒体文件 (1: image, 2: audio)
        if (messageType == 1
                || messageType == 2) {
            service.getEngine().uploadMessageContent(message, service, callbackId);
        } else {
            service.getEngine().sendMessage(message, service, callbackId);
        }
        service.postConversations(conversations);
        service.onTaskFinished(this);
    }
}
