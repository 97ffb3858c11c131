/*
 * Re-sends a message that is already stored and linked to a conversation, as queued by
 * uploadAndSendMessage. doInBackground gives it a new sort key and the current time, copies both
 * to the conversation and refreshes ConversationCache. onPostExecute uploads image or audio
 * content only when its url is empty, otherwise sends directly, then posts the conversation.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.util.TXAsyncTask;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发送消息
 */
public class SendMessageTask extends TXAsyncTask<ImService, Void, ImService> {
    private TXIMMessage message;
    private int callbackId;
    private List<TXIMConversation> conversations;

    public SendMessageTask(TXIMMessage message, int callbackId) {
        conversations = new ArrayList<TXIMConversation>(1);
        this.message = message;
        this.callbackId = callbackId;
    }

    @Override
    protected ImService doInBackground(ImService... params) {
        ImService service = params[0];
        ImDatabaseManager database = service.getDatabase();
        // Must be non-null: the message has to arrive already linked to a conversation.
        TXIMConversation conversation = message.getTXIMConversation();
        // The old msgId and timestamp are replaced, and the conversation's last id and time follow
        // them.
        String sortKey = ImFileUtils.buildSortKey(database);
        message.setMsgId(sortKey);
        message.setTimestamp(new DateValue(new Date()));
        message.update();
        conversation.setTimestamp(message.getTimestamp());
        conversation.setLastMsgId(message.getMsgId());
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
        int messageType = message.getMsgType();
        // 先上传媒体文件 (1: image, 2: audio)
        if (messageType == 1) {
            ImageContent content = (ImageContent) message.getContent();
            // Content without a url is uploaded first; content that already has one is sent as it
            // is.
            if (TextUtils.isEmpty(content.url)) {
                service.getEngine().uploadMessageContent(message, service, callbackId);
            } else {
                service.getEngine().sendMessage(message, service, callbackId);
            }
        } else if (messageType == 2) {
            AudioContent content = (AudioContent) message.getContent();
            if (TextUtils.isEmpty(content.url)) {
                service.getEngine().uploadMessageContent(message, service, callbackId);
            } else {
                service.getEngine().sendMessage(message, service, callbackId);
            }
        } else {
            service.getEngine().sendMessage(message, service, callbackId);
        }
        service.postConversations(conversations);
        service.onTaskFinished(this);
    }
}
