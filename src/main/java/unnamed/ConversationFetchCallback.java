package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCUser;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWeixinConsultActivity;

/**
 * Takes the conversation fetched for the weixin consult chat: keeps it, fills the consulter id
 * from the stored customer, and shows the stored messages when the list is still empty.
 */
public class ConversationFetchCallback {
    private final TXWeixinConsultActivity activity;

    public ConversationFetchCallback(TXWeixinConsultActivity activity) {
        this.activity = activity;
    }

    public void onConversation(Conversation conversation) {
        if (activity.isFinishing() || conversation == null) {
            return;
        }
        activity.conversation = conversation;
        TXCUser user = CrmDbManager.getInstance().getUser(activity.userId);
        if (user != null && user.getConsultUserId() != null && activity.consultInfo.consulterId == 0) {
            activity.consultInfo.consulterId = user.getConsultUserId();
        }
        if (activity.messages.isEmpty()) {
            EventUtils.postEvent(new MessageAddEvent(MessageManager.getInstance().loadMessages(conversation)));
        } else {
            EventUtils.postEvent(new MessageRefreshEvent());
        }
    }
}
