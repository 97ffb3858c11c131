package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageChatActivity;

import java.util.List;

/**
 * Loads the stored messages of the chat's conversation off the main thread, shows them, then asks
 * the server for the history.
 */
public class LoadMessagesTask implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final TXCMessageChatActivity activity;

    public LoadMessagesTask(TXCMessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Conversation conversation = MessageManager.getInstance().findConversation(activity.toUserId, activity.toUserType);
        final List<ChatMessage> stored = MessageManager.getInstance().loadMessages(conversation);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.pageIndex <= 1 && !stored.isEmpty()) {
                    activity.appendHistory(stored);
                }
                activity.requestHistory();
            }
        });
    }
}
