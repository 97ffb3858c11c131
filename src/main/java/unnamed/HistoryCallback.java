package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.messaging.model.TXCReceiveMsgModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCMessageListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageChatActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One page of the chat history from the server: new messages are stored and shown, the cursor
 * moves to the oldest one, and an empty page ends the history.
 */
public class HistoryCallback implements TXDataService.ModelCallback<TXCMessageListDataModel> {
    private final TXCMessageChatActivity activity;

    public HistoryCallback(TXCMessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError serviceResult, TXCMessageListDataModel model, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code != 0L || model == null) {
            ToastHelper.showText(activity, serviceResult.msg);
            return;
        }
        List<ChatMessage> added = new ArrayList<>();
        if (model.list != null) {
            for (TXCReceiveMsgModel item : model.list) {
                ChatMessage msg;
                if (item.sender == activity.toUserId) {
                    msg = MessageManager.getInstance().saveReceived(item.sender, item.senderType, item.msgId,
                            item.msgType, item.content, new Date(item.timestamp));
                } else {
                    msg = MessageManager.getInstance().saveSent(item.receiver, item.receiverType, item.msgId,
                            item.msgType, item.content, new Date(item.timestamp));
                }
                if (msg != null) {
                    added.add(msg);
                }
                if (activity.cursor == 0 || item.timestamp < activity.cursor) {
                    activity.cursor = item.timestamp;
                }
            }
        }
        activity.hasMore = model.list != null && !model.list.isEmpty();
        activity.pageIndex++;
        if (!added.isEmpty()) {
            activity.appendHistory(added);
        }
    }
}
