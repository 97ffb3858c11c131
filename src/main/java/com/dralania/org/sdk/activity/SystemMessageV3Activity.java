/*
 * Shows the system user's conversation history as a list of notification rows, reading from the
 * chat layer instead of a server API and a disk cache. onCreate looks up the system user's
 * conversation. If there is none it swaps the loading view for an empty-text view and stops.
 * Otherwise it clears the unread count and asks ChatManager for messages from nextCursor, which
 * starts null. Paging state (nextCursor, loading, hasMore) and the views are private and reached
 * by the callback and scroll listener only through the static get/set methods.
 */
package com.dralania.org.sdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.hermes.dao.Conversation;
import com.baijiahulian.hermes.dao.User;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.MsgHistoryListModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ChatManager;
import unnamed.SystemMessageV3Callback;
import unnamed.SystemMessageV3ScrollListener;

/**
 * 系统通知界面
 */
public class SystemMessageV3Activity extends BaseActivity {

    private static final String TAG = SystemMessageV3Activity.class.getSimpleName();

    /**
     * 显示系统消息的adapter
     */
    public static class SystemMessageV3Adapter extends BaseAdapter {

        /**
         * Display order with index 0 at the top. The adapter is static and takes its context from
         * the parent view, so it holds no reference to the activity.
         */
        private List<MsgHistoryListModel.Data> items;

        public SystemMessageV3Adapter() {
            items = new ArrayList<>();
        }

        public void clear() {
            this.items.clear();
        }

        /**
         * Same prepend rule as the V2 adapter: [a, b] in front of [c, d] gives [a, b, c, d], and a
         * null or empty batch returns without a refresh.
         */
        public void prependItems(List<MsgHistoryListModel.Data> src) {
            if (src == null || src.size() == 0) {
                return;
            }
            List<MsgHistoryListModel.Data> result = new ArrayList<>(src);
            result.addAll(items);
            this.items = result;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            SystemMessageV3ViewHolder holder;
            if (convertView == null) {
                // The row layout and holder shape are the same as the V2 screen's, so the two
                // lists look alike.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message_list, parent, false);
                holder = new SystemMessageV3ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SystemMessageV3ViewHolder) convertView.getTag();
            }

            MsgHistoryListModel.Data data = items.get(position);
            // Empty types are set to "聊天", but the switch below has no "聊天" case, so these rows
            // reach -1 and the default, which shows the chat icon and title anyway.
            if (TextUtils.isEmpty(data.ext_type)) {
                // 为空默认是聊天
                data.ext_type = "聊天";
            }

            // set text
            holder.timeView.setText(TimeUtils.formatTime2(data.date));
            // The time comes from formatting the message's date field, where V2 shows a
            // preformatted string.
            holder.messageView.setText(data.text);
            int type;
            // Same string-to-code table as V2 but without a chat entry, so "聊天" and any unknown
            // string both give -1.
            switch (data.ext_type) {
                case "订单":
                    type = 1;
                    break;
                case "支付":
                    type = 0;
                    break;
                case "帐户":
                    type = 2;
                    break;
                case "课堂":
                    type = 3;
                    break;
                case "课程":
                    type = 4;
                    break;
                case "评论":
                    type = 5;
                    break;
                case "注册":
                    type = 6;
                    break;
                case "系统":
                    type = 7;
                    break;
                default:
                    type = -1;
                    break;
            }
            // The titles are fixed strings rather than resources, and no click listener is set, so
            // these rows do not open links.
            switch (type) {
                case 0:
                case 1:
                    // 订单信息 use ic_msg_order
                    ImageLoader.displayImage(R.drawable.ic_msg_order, holder.headView, null);
                    holder.titleView.setText("订单通知");
                    String linkUrl = data.ext;
                    break;
                case 2:
                    // 账户信息 use ic_msg_account
                    ImageLoader.displayImage(R.drawable.ic_msg_account, holder.headView, null);
                    holder.titleView.setText("账户信息");
                    break;
                case 3:
                case 4: {
                    // 课程提醒 use ic_msg_course
                    ImageLoader.displayImage(R.drawable.ic_msg_course, holder.headView, null);
                    holder.titleView.setText("课程提醒");
                    break;
                }
                case 5: {
                    // 评价通知 use ic_msg_comment
                    ImageLoader.displayImage(R.drawable.ic_msg_comment, holder.headView, null);
                    holder.titleView.setText("评价通知");
                    break;
                }
                case 6: {
                    // 注册信息 use ic_msg_register
                    ImageLoader.displayImage(R.drawable.ic_msg_register, holder.headView, null);
                    holder.titleView.setText("注册信息");
                    break;
                }
                case 7: {
                    // 系统信息 use ic_msg_system
                    ImageLoader.displayImage(R.drawable.ic_msg_system, holder.headView, null);
                    holder.titleView.setText("系统信息");
                    break;
                }
                default: {
                    // 不能识别的类型默认使用聊天
                    ImageLoader.displayImage(R.drawable.ic_msg_chat, holder.headView, null);
                    holder.titleView.setText("聊天信息");
                    break;
                }
            }

            return convertView;
        }
    }

    /**
     * 每条记录的viewHolder
     */
    static class SystemMessageV3ViewHolder {
        public CommonImageView headView;
        public TextView timeView;
        public TextView titleView;
        public TextView messageView;

        public SystemMessageV3ViewHolder(View convertView) {
            headView = (CommonImageView) convertView.findViewById(R.id.item_system_message_iv_head);
            timeView = (TextView) convertView.findViewById(R.id.item_system_message_tv_time);
            titleView = (TextView) convertView.findViewById(R.id.item_system_message_tv_title);
            messageView = (TextView) convertView.findViewById(R.id.item_system_message_tv_message);
        }

    }


    private ListView listView;
    private SystemMessageV3Adapter adapter;
    private View loadingView;
    private TextView emptyView;
    private View headerView;

    private User user;
    private Conversation conversation;

    /**
     * paging state
     */
    private String nextCursor;
    /**
     * nextCursor stays null until a setter changes it, so the first load asks ChatManager with a
     * null cursor.
     */
    private boolean loading;
    private boolean hasMore = true;


    @Override
    protected int getLayoutId() {
        // Reuses the V2 screen's layout, which is why the view ids below carry the v2 prefix.
        return R.layout.activity_system_message_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.system_message);
        initTitleBar();

        // init view
        listView = (ListView) findViewById(R.id.system_message_v2_lv);
        loadingView = findViewById(R.id.system_message_v2_loading);
        // The header is inflated but not added to the list here, so it only appears if other code
        // adds it.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_chat_top_loading, null, false);
        emptyView = (TextView) findViewById(R.id.system_message_v2_tv_empty);

        adapter = new SystemMessageV3Adapter();
        listView.setAdapter(adapter);
        // scrollListener is a field initializer, so it is built while the activity is constructed
        // and already exists when onCreate attaches it.
        listView.setOnScrollListener(scrollListener);

        // Loading shows and the empty text hides until the lookup below decides which one stays.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // req data
        user = ChatManager.getInstance().getSystemUser();
        // The system user is stored in a field so the callback and scroll listener can get it with
        // getUser for later page loads.
        conversation = ChatManager.getInstance().getConversation(user.getUser_id(), user.getRole());
        // With no conversation there is nothing to load or mark read, so the empty text is shown
        // and no request is made.
        if (conversation == null) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // clear unReadCount
            ChatManager.getInstance().clearUnreadCount(conversation);

            // The request callback is built with the activity, so the response can reach the
            // adapter and paging state through the static accessors.
            ChatManager.getInstance().loadMessages(user, nextCursor, new SystemMessageV3Callback(this));
        }
    }

    @Override
    public String getPageTag() {
        return TAG;
    }

    public static SystemMessageV3Adapter getAdapter(SystemMessageV3Activity activity) {
        return activity.adapter;
    }

    public static View getHeaderView(SystemMessageV3Activity activity) { return activity.headerView; }

    public static View getLoadingView(SystemMessageV3Activity activity) { return activity.loadingView; }

    public static TextView getEmptyView(SystemMessageV3Activity activity) { return activity.emptyView; }

    public static ListView getListView(SystemMessageV3Activity activity) { return activity.listView; }

    public String getLogTag() { return TAG; }

    public static String getNextCursor(SystemMessageV3Activity activity) { return activity.nextCursor; }
    /**
     * Setters store the value and return it, so callers can assign and test at once.
     */
    public static String setNextCursor(SystemMessageV3Activity activity, String nextCursor) { activity.nextCursor = nextCursor; return activity.nextCursor; }

    public static boolean isLoading(SystemMessageV3Activity activity) { return activity.loading; }

    public static boolean setLoading(SystemMessageV3Activity activity, boolean loading) { activity.loading = loading; return activity.loading; }

    public static boolean hasMore(SystemMessageV3Activity activity) { return activity.hasMore; }

    public static boolean setHasMore(SystemMessageV3Activity activity, boolean hasMore) { activity.hasMore = hasMore; return activity.hasMore; }

    public static User getUser(SystemMessageV3Activity activity) { return activity.user; }

    /**
     * scrollListener
     */
    public final AbsListView.OnScrollListener scrollListener = new SystemMessageV3ScrollListener(this);
}
