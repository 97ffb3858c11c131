package unnamed;

import android.view.View;

import com.baijiahulian.hermes.kit.ChatActivity;

/**
 * "Load more" above the chat: asks for the messages older than the oldest one shown.
 */
public class LoadMoreClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    public LoadMoreClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String oldestId = activity.messages == null || activity.messages.isEmpty()
                ? null : activity.messages.get(0).getMsg_id();
        if (activity.isGroup) {
            IMManager.getInstance().loadGroupMessages(activity.group, oldestId, activity);
        } else {
            IMManager.getInstance().loadUserMessages(activity.user, oldestId, activity);
        }
    }
}
