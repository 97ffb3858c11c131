package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCConversation;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCUser;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Row of the marketing conversations: customer name, time of the last message and unread count.
 * A tap on the row goes to onConversationClick, a tap on the action button to onConversationAction.
 */
public class MarketingConversationCell implements BaseListCell<TXCConversation>, View.OnClickListener {

    public interface Listener {
        void onConversationClick(TXCConversation conversation);

        void onConversationAction(TXCConversation conversation);
    }

    private final Context context;
    private final Listener listener;
    private TXCConversation data;
    private TextView nameText;
    private TextView timeText;
    private TextView unreadText;
    private View actionView;

    public MarketingConversationCell(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void setData(TXCConversation data, int index) {
        this.data = data;
        if (data == null) {
            return;
        }
        TXCUser user = CrmDbManager.getInstance().getUser(data.getToId());
        String name = user == null ? null : user.getName();
        nameText.setText(TextUtils.isEmpty(name) ? String.valueOf(data.getToId()) : name);
        timeText.setText(data.getTimestamp() == null ? ""
                : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(data.getTimestamp()));
        int unread = data.getUnreadNum() == null ? 0 : data.getUnreadNum();
        unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_marketing_conversation;
    }

    @Override
    public void initialChildViews(View parent) {
        nameText = (TextView) parent.findViewById(R.id.tx_item_marketing_conversation_name);
        timeText = (TextView) parent.findViewById(R.id.tx_item_marketing_conversation_time);
        unreadText = (TextView) parent.findViewById(R.id.tx_item_marketing_conversation_unread);
        actionView = parent.findViewById(R.id.tx_item_marketing_conversation_action);
        parent.setOnClickListener(this);
        if (actionView != null) {
            actionView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (data == null || listener == null) {
            return;
        }
        // Opening the conversation reads it, so its unread count is cleared before it is saved.
        data.setUnreadNum(0);
        if (v == actionView) {
            listener.onConversationAction(data);
        } else {
            listener.onConversationClick(data);
        }
    }
}
