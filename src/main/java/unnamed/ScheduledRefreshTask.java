package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWeixinConsultActivity;

import java.util.List;

/**
 * Keeps the weixin consult chat in step with the stored messages: on each run the list is
 * reloaded from the conversation when the stored count differs, and the task runs again five
 * seconds later until the screen finishes or is destroyed.
 */
public class ScheduledRefreshTask implements Runnable {
    private static final long INTERVAL = 5000L;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final TXWeixinConsultActivity activity;

    public ScheduledRefreshTask(TXWeixinConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isAlive()) {
            return;
        }
        if (activity.conversation != null) {
            List<ChatMessage> stored = MessageManager.getInstance().loadMessages(activity.conversation);
            if (stored.size() != activity.messages.size()) {
                activity.messages.clear();
                activity.messages.addAll(stored);
                activity.chatAdapter.notifyDataSetChanged();
                activity.scrollToBottom();
            }
        }
        HANDLER.postDelayed(this, INTERVAL);
    }
}
