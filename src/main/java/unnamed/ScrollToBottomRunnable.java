package unnamed;

import com.baijiahulian.hermes.kit.ChatActivity;

/**
 * Scrolls the chat to its last message once the list has been laid out.
 */
public class ScrollToBottomRunnable implements Runnable {

    private final ChatActivity activity;

    public ScrollToBottomRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollToBottom();
    }
}
