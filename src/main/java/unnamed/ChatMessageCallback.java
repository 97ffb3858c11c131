package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baijiahulian.hermes.dao.IMMessage;
import com.dralania.org.sdk.im.IMChatActivity;

import java.util.List;

/**
 * Chat messages handed to the open org chat screen: a list of messages is shown as new ones,
 * anything else just scrolls the list to the bottom.
 */
public class ChatMessageCallback implements Handler.Callback {

    private final IMChatActivity activity;

    public ChatMessageCallback(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return true;
        }
        if (msg.obj instanceof List) {
            activity.handleNewMessages((List<IMMessage>) msg.obj);
        } else {
            activity.scrollToBottom();
        }
        return true;
    }
}
