package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The CRM message tab's conversations: name, last message and unread count of each. A tap opens
 * the chat. The list reloads when shown and whenever a conversation changes.
 */
public class MessageListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private final List<TXIMConversation> conversations = new ArrayList<>();
    private ListView listView;
    private final ConversationAdapter adapter = new ConversationAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.registerEvent(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onDestroy() {
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    public void onEventMainThread(ConversationList event) {
        load();
    }

    private void load() {
        IMManager.getInstance().loadConversations(new DataCallbacks.ListDataCallback<TXIMConversation>() {
            @Override
            public void onListResult(ApiResult result, List<TXIMConversation> list, Object tag) {
                if (getActivity() == null) {
                    return;
                }
                if (result != null && result.code != 0L) {
                    ChunkedLogger.error("MessageListFragment", "load conversations failed: " + result.code);
                    return;
                }
                conversations.clear();
                if (list != null) {
                    conversations.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Scrolls to the next conversation below the first row shown that has unread messages,
     * starting again from the top when there is none below.
     */
    public void jumpToNextUnread() {
        if (listView == null || conversations.isEmpty()) {
            return;
        }
        int start = listView.getFirstVisiblePosition() + 1;
        int size = conversations.size();
        for (int i = 0; i < size; i++) {
            int position = (start + i) % size;
            if (conversations.get(position).getUnreadNum() > 0) {
                listView.setSelection(position);
                return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TXIMConversation conversation = conversations.get(position);
        int role = conversation.toUser == null ? 0 : conversation.toUser.getUserRole();
        TXCMessageChatActivity.launchWithRole(getActivity(), conversation.getToId(), conversation.getToType(), role);
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public TXIMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TXIMConversation conversation = getItem(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(dp(15), dp(12), dp(15), dp(12));

            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(parent.getContext());
            String title = conversation.toUser == null ? null : conversation.toUser.getName();
            name.setText(TextUtils.isEmpty(title) ? String.valueOf(conversation.getToId()) : title);
            name.setTextSize(16);
            name.setTextColor(Color.BLACK);
            TextView last = new TextView(parent.getContext());
            last.setSingleLine(true);
            last.setTextColor(Color.GRAY);
            last.setText(describe(conversation));
            texts.addView(name);
            texts.addView(last);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            int unread = conversation.getUnreadNum();
            if (unread > 0) {
                TextView badge = new TextView(parent.getContext());
                badge.setText(unread > 99 ? "99+" : String.valueOf(unread));
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(Color.RED);
                badge.setPadding(dp(6), dp(2), dp(6), dp(2));
                row.addView(badge);
            }
            return row;
        }

        private String describe(TXIMConversation conversation) {
            if (conversation.lastMessage == null || conversation.lastMessage.getContent() == null) {
                return "";
            }
            MessageContent content = conversation.lastMessage.getContent();
            if (content instanceof TextMessageContent) {
                return ((TextMessageContent) content).text;
            } else if (content instanceof ImageContent) {
                return "[图片]";
            } else if (content instanceof AudioContent) {
                return "[语音]";
            } else if (content instanceof NotificationMessage) {
                return ((NotificationMessage) content).title;
            }
            return "";
        }
    }
}
