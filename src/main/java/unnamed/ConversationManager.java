package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.db.TXCConversation;

/**
 * The weixin consult chat's view of the CRM conversations. Storage and sending are
 * MessageManager's; this adds fetching the customer's consult record for a chat.
 */
public class ConversationManager {

    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public ConversationInfo getConversationInfo(long userId, int userType) {
        return MessageManager.getInstance().findConversationInfo(userId, userType);
    }

    public Conversation getConversation(long userId, int userType) {
        return MessageManager.getInstance().findConversation(userId, userType);
    }

    public void enterConversation(long userId, int userType) {
        MessageManager.getInstance().openConversation(userId, userType);
    }

    public void exitConversation() {
        MessageManager.getInstance().release();
    }

    public void markConversationRead(Conversation conversation) {
        MessageManager.getInstance().markRead(conversation);
    }

    public void sendMessage(ChatMessage msg, MessageActionListener listener) {
        MessageManager.getInstance().send(msg, listener);
    }

    public void resendMessage(ChatMessage msg, MessageActionListener listener) {
        MessageManager.getInstance().resend(msg, listener);
    }

    /**
     * Gets the conversation with the customer (creating it as a weixin consult when missing) and
     * hands it to the callback on the main thread.
     */
    public void fetchConversation(Context context, long customerId, int customerType, final ConversationFetchCallback callback) {
        final Conversation conversation = MessageManager.getInstance().obtainConversation(customerId, TXCConversation.WEIXIN_CONSULT);
        if (callback != null) {
            callback.onConversation(conversation);
        }
    }
}
