/*
 * Shows the signed-in account's system notifications as a list of rows, each with an icon, a
 * title, a time and the message text. onCreate first sends users who are not logged in to the
 * login flow and finishes. It then fills the list from a per-account disk cache, fires a server
 * request starting from lastMsgId, and clears the system conversation's notifications and unread
 * count. The paging fields (lastMsgId, loading, hasMore) and the views are private, so the static
 * get/set methods are how code holding the activity, such as the callback and scroll listener
 * built in onCreate, reads and changes them.
 */
package com.dralania.org.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.hermes.dao.Conversation;
import com.baijiahulian.hermes.dao.User;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.SystemMsgListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AccountManager2;
import unnamed.ActionParser;
import unnamed.BaseActivity;
import unnamed.ChatManager;
import unnamed.NotificationHelper;
import unnamed.SystemMessageApi;
import unnamed.SystemMessageV2Callback;
import unnamed.SystemMessageV2ScrollListener;

/**
 * 系统通知界面
 */
public class SystemMessageV2Activity extends BaseActivity {

    private static final String TAG = SystemMessageV2Activity.class.getSimpleName();

    /**
     * 显示系统消息的adapter
     */
    public class SystemMessageV2Adapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Holds the rows in display order, index 0 at the top; prependItems swaps in a new list
         * rather than changing this one.
         */
        private List<SystemMsgListModel.Data> items;

        public SystemMessageV2Adapter() {
            items = new ArrayList<>();
        }

        /**
         * Empties the list in place but does not call notifyDataSetChanged, so the caller has to
         * refresh the ListView itself.
         */
        public void clear() {
            this.items.clear();
        }

        /**
         * Puts the new batch above the rows already shown: with items [c, d] and src [a, b] the
         * result is [a, b, c, d]. A null or empty src returns early without notifying.
         */
        public void prependItems(List<SystemMsgListModel.Data> src) {
            if (src == null || src.size() == 0) {
                return;
            }
            List<SystemMsgListModel.Data> result = new ArrayList<>(src);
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
            // The id is just the position, so after a prepend the same message has a new id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SystemMessageV2ViewHolder holder;
            // Standard holder reuse: a fresh row is inflated with parent as the layout-params
            // source but not attached, and its holder is stored in the tag so recycled rows skip
            // the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(SystemMessageV2Activity.this).inflate(R.layout.item_system_message_list, parent, false);
                holder = new SystemMessageV2ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SystemMessageV2ViewHolder) convertView.getTag();
            }

            SystemMsgListModel.Data data = items.get(position);
            // Writes the default back into the shared data object, so later binds and any other
            // reader of this item see "聊天" instead of empty.
            if (TextUtils.isEmpty(data.ext_type)) {
                // 为空默认是聊天
                data.ext_type = "聊天";
            }
            // set text
            holder.timeView.setText(data.ext_date);
            holder.messageView.setText(data.msg);
            int type;
            // Maps the type string to a number, for example "支付" gives 0 and "课堂" gives 3. Any
            // string not listed gives -1.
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
                case "聊天":
                    type = 8;
                    break;
                default:
                    type = -1;
                    break;
            }
            // Several codes share one look: 0 and 1 both use the order icon and title, 3 and 4 the
            // course ones, and -1 falls back to the same chat icon and title as 8.
            switch (type) {
                case 0:
                case 1:
                    // 订单信息 use ic_msg_order
                    ImageLoader.displayImage(R.drawable.ic_msg_order, holder.headView, null);
                    holder.titleView.setText(getString(R.string.sys_message_type_order));
                    break;
                case 2:
                    // 账户信息 use ic_msg_account
                    ImageLoader.displayImage(R.drawable.ic_msg_account, holder.headView, null);
                    holder.titleView.setText(getString(R.string.sys_message_type_account));
                    break;
                case 3:
                case 4: {
                    // 课程提醒 use ic_msg_course
                    ImageLoader.displayImage(R.drawable.ic_msg_course, holder.headView, null);
                    holder.titleView.setText(getString(R.string.sys_message_type_course));
                    break;
                }
                case 5: {
                    // 评价通知 use ic_msg_comment
                    ImageLoader.displayImage(R.drawable.ic_msg_comment, holder.headView, null);
                    holder.titleView.setText(getString(R.string.sys_message_type_comment));
                    break;
                }
                case 6: {
                    // 注册信息 use ic_msg_register
                    ImageLoader.displayImage(R.drawable.ic_msg_register, holder.headView, null);
                    holder.titleView.setText(getString(R.string.sys_message_type_register));
                    break;
                }
                case 7: {
                    // 系统信息 use ic_msg_system
                    ImageLoader.displayImage(R.drawable.ic_msg_system, holder.headView, null);
                    holder.titleView.setText(getString(R.string.sys_message_type_system));
                    break;
                }
                case 8: {
                    // 聊天信息 use ic_msg_chat
                    ImageLoader.displayImage(R.drawable.ic_msg_chat, holder.headView, null);
                    holder.titleView.setText(getString(R.string.sys_message_type_chat));
                    break;
                }
                default: {
                    // 不能识别的类型默认使用聊天
                    ImageLoader.displayImage(R.drawable.ic_msg_chat, holder.headView, null);
                    holder.titleView.setText(getString(R.string.sys_message_type_chat));
                    break;
                }
            }

            String url = data.ext_url;
            // The URL goes in the message view's tag so the single shared onClick can read it back
            // without holding a per-row listener.
            if (!TextUtils.isEmpty(url)) {
                holder.messageView.setTag(url);
                holder.messageView.setOnClickListener(this);
            } else {
                // Recycled rows keep their previous listener and tag, so the listener must be
                // cleared here or a row without a URL would open the old row's link.
                holder.messageView.setOnClickListener(null);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The tag is only set together with this listener, so whenever this runs it holds the
            // non-empty URL of the row that was bound last.
            String url = (String) v.getTag();
            ActionParser.ParseResult action = ActionParser.parse(SystemMessageV2Activity.this, url);
            if (action.intent != null) {
                startActivity(action.intent);
            } else {
                Log.e(getLogTag(), "parse action return intent is null");
            }
        }
    }

    /**
     * 每条记录的viewHolder
     */
    class SystemMessageV2ViewHolder {
        public CommonImageView headView;
        public TextView timeView;
        public TextView titleView;
        public TextView messageView;

        public SystemMessageV2ViewHolder(View convertView) {
            headView = (CommonImageView) convertView.findViewById(R.id.item_system_message_iv_head);
            timeView = (TextView) convertView.findViewById(R.id.item_system_message_tv_time);
            titleView = (TextView) convertView.findViewById(R.id.item_system_message_tv_title);
            messageView = (TextView) convertView.findViewById(R.id.item_system_message_tv_message);
        }

    }


    private ListView listView;
    private SystemMessageV2Adapter adapter;
    private View loadingView;
    private View headerView;

    /**
     * paging state
     */
    private long lastMsgId = 0;
    /**
     * loading and hasMore start false and true, and lastMsgId starts at 0 for the first request;
     * nothing in this class changes them outside the static setters.
     */
    private boolean loading;
    private boolean hasMore = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar is set up before the login check, so it is already in place if the
        // activity finishes right away.
        setTitle(R.string.system_message);
        initTitleBar();
        // The early return after finish() keeps the rest of onCreate, which needs an account for
        // the cache key and token, from running without a login.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            LoginActivity.postLoginEvent(this);
            finish();
            return;
        }

        // Sets the system user's avatar to the "ic_system" name and saves it back through
        // ChatManager before the views are built.
        User user = ChatManager.getInstance().getSystemUser();
        user.setAvatar("ic_system");
        ChatManager.getInstance().updateUser(user);

        // init view
        loadingView = findViewById(R.id.system_message_v2_loading);
        listView = (ListView) findViewById(R.id.system_message_v2_lv);
        // Inflated with no parent because ListView supplies its own layout params when the view is
        // added as a header.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_chat_top_loading, null, false);

        adapter = new SystemMessageV2Adapter();

        // The header is added before setAdapter, which older ListView versions require. Because it
        // is item 0, every data row's list position is one more than its adapter index.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // set scroll listener
        final SystemMessageV2ScrollListener scrollListener = new SystemMessageV2ScrollListener(this);
        // The same listener instance is passed to the request callback below, so both work with
        // one object.
        listView.setOnScrollListener(scrollListener);

        // show cache
        String cacheKey = AccountManager2.getInstance().getCachePrefix() + "system_msg_list";
        // The key gets the account's cache prefix, so each account reads and writes its own cached
        // list.
        String cacheJson = DiskCache.getString(cacheKey);
        if (!TextUtils.isEmpty(cacheJson)) {
            try {
                SystemMsgListModel tempModel = JsonUtils.parseString(cacheJson, SystemMsgListModel.class);
                // Arrays.asList is backed by the parsed array, so the reverse changes the model's
                // array in place and hands that reversed order to the adapter.
                List<SystemMsgListModel.Data> list = Arrays.asList(tempModel.data.list);
                Collections.reverse(list);
                loadingView.setVisibility(View.GONE);
                adapter.prependItems(list);
                // The view is moved near the bottom of the cached rows, where the last entry after
                // the reverse is shown.
                listView.setSelection(list.size() - 1);
                headerView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any failure, a malformed string or a missing data or list, is logged and the
                // entry is deleted so the same bad cache is not parsed on the next launch. The
                // loading view then stays visible until the request below answers.
                Log.e(TAG, "parse system message cache error, e:" + e.getMessage());
                DiskCache.delete(cacheKey);
            }
        }

        // req data
        SystemMessageApi.getSystemMessageList(this, AccountManager2.getInstance().getToken(), lastMsgId, new SystemMessageV2Callback(this, cacheKey, scrollListener));

        // The server request has already been fired without waiting for it. Opening the page then
        // clears the system notifications and resets the system conversation's unread count, with
        // each lookup null-checked.
        NotificationHelper.clearNotifications(this);
        // clear unReadCount
        User userRemote = ChatManager.getInstance().getSystemUser();
        if (userRemote != null) {
            Conversation conversation = ChatManager.getInstance().getConversation(userRemote.getUser_id(), userRemote.getRole());
            if (conversation != null) {
                ChatManager.getInstance().clearUnreadCount(conversation);
            }
        }
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SystemMessageV2Activity.class);
        // Starting an activity from a non-Activity context such as an Application or a Service
        // needs FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public String getPageTag() {
        return TAG;
    }

    /**
     * These static accessors are the only route from outside the class to the private views and
     * paging state of a given instance.
     */
    public static SystemMessageV2Adapter getAdapter(SystemMessageV2Activity activity) {
        return activity.adapter;
    }

    public static View getHeaderView(SystemMessageV2Activity activity) { return activity.headerView; }

    public static View getLoadingView(SystemMessageV2Activity activity) { return activity.loadingView; }

    public static ListView getListView(SystemMessageV2Activity activity) { return activity.listView; }

    public String getLogTag() { return TAG; }

    public static long getLastMsgId(SystemMessageV2Activity activity) { return activity.lastMsgId; }

    /**
     * Each setter stores the value and returns it, so a caller can assign and test in one
     * expression.
     */
    public static long setLastMsgId(SystemMessageV2Activity activity, long lastMsgId) { activity.lastMsgId = lastMsgId; return activity.lastMsgId; }

    public static boolean isLoading(SystemMessageV2Activity activity) { return activity.loading; }

    public static boolean setLoading(SystemMessageV2Activity activity, boolean loading) { activity.loading = loading; return activity.loading; }

    public static boolean hasMore(SystemMessageV2Activity activity) { return activity.hasMore; }

    public static boolean setHasMore(SystemMessageV2Activity activity, boolean hasMore) { activity.hasMore = hasMore; return activity.hasMore; }
}
