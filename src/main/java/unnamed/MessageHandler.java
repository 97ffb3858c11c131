package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baijiahulian.hermes.dao.IMMessage;
import com.baijiahulian.hermes.kit.ChatActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 聊天页主线程消息：obj 为消息列表时交给页面显示新消息，否则滚动到底部
 */
public class MessageHandler extends Handler {

    private final WeakReference<ChatActivity> activityRef;

    public MessageHandler(ChatActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * For MessageCenter: messages of kind what go to callback on the main thread.
     */
    public MessageHandler(int what, Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
        this.activityRef = new WeakReference<>(null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        ChatActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.obj instanceof List) {
            activity.handleNewMessages((List<IMMessage>) msg.obj);
        } else {
            activity.scrollToBottom();
        }
    }
}
