package unnamed;

import android.content.Context;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;

/**
 * Rows of a chat screen's list, one ChatMessage each: the other side's messages, the account's
 * own messages and notices (type 6) each get their own cell layout.
 */
public class ChatMessageListAdapter extends BaseListDataAdapter<ChatMessage> {

    /** The rows need nothing of the screen; the context is the caller's form. */
    public ChatMessageListAdapter(Context context) {
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage msg = getData(position);
        if (msg == null) {
            return ChatMessageCell.TYPE_RECEIVED;
        }
        Integer type = msg.getMsgType();
        if (type != null && type == 6) {
            return ChatMessageCell.TYPE_NOTICE;
        }
        return MessageManager.getInstance().isIncoming(msg) ? ChatMessageCell.TYPE_RECEIVED : ChatMessageCell.TYPE_SENT;
    }

    @Override
    protected BaseListCell<ChatMessage> createCell(int viewType) {
        return new ChatMessageCell(viewType);
    }
}
