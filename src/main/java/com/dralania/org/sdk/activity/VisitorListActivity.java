/*
 * Lists recent visitors. The activity shows a summary built from the days and number extras, and
 * VisitorFragment loads the list itself. On load, the fragment first shows a disk-cached copy
 * stored under an account-prefixed key, then requests the current page from StatisticsApi through
 * VisitorCallback. The page and initialLoad state live in the fragment, and VisitorCallback and
 * VisitorLoadMoreListener read and change them through static accessors. VisitorListAdapter binds
 * each visitor row and, when the account has IM authority, opens a chat on tap using values stored
 * in the row's view tags.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.SubLoginModel;
import com.dralania.org.sdk.api.model.VisitorListModel;
import com.dralania.org.sdk.im.IMChatActivity;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.BaseItemDecoration;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.ImageOptionsFactory;
import unnamed.VisitorLoadMoreListener;
import unnamed.StatisticsApi;
import unnamed.VisitorCallback;

/**
 * 访客列表
 */
public class VisitorListActivity extends BaseActivity {
    private static final String TAG = VisitorListActivity.class.getSimpleName();

    /**
     * days and number are used only for the summary line, not for loading the list.
     */
    public static void start(Context context, int days, int num) {
        Intent intent = new Intent(context, VisitorListActivity.class);
        intent.putExtra("days", days);
        intent.putExtra("number", num);
        context.startActivity(intent);
    }

    @Override
    public String getPageTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseViews();
        setTitleText(getString(R.string.visitor_list_title));

        int days = getIntent().getIntExtra("days", 0);
        // Missing extras show as 0. The format string receives days first and then number.
        int number = getIntent().getIntExtra("number", 0);
        ((TextView)findViewById(R.id.visitor_list_tv_number))
                .setText(String.format(getString(R.string.visitor_list_number_info), days, number));
    }

    public String getLogTag() {
        return TAG;
    }

    public static class VisitorFragment extends BaseListFragment {

        /**
         * Prefixed with the account's cache prefix so each account reads and writes its own cached
         * list.
         */
        private String cacheKey;
        private int page;
        /**
         * Starts true and is cleared by resetPaging; callbacks can read or set it through the
         * static accessors.
         */
        private boolean initialLoad = true;

        public VisitorFragment() {
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // cacheKey stays null until this runs, so the cache read in loadData depends on it
            // having run first.
            cacheKey =  AccountManager2.getInstance().getCacheKeyPrefix() + "visitor_list";
            listView.setEmptyText(getString(R.string.visitor_list_empty_hint));
            listView.setOnLoadMoreListener(new VisitorLoadMoreListener(this));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_abs_list, container, false);
        }

        @Override
        protected BaseRecyclerAdapter createAdapter(Context context) {
            return new VisitorListAdapter(context);
        }

        @Override
        protected int getListViewId() {
            return R.id.abs_list_lv;
        }

        protected BaseItemDecoration createDivider() {
            return null;
        }

        @Override
        protected RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(getActivity());
        }

        @Override
        protected void loadData() {
            // Every load restarts at page 1.
            resetPaging();
            // load cache
            String cache = DiskCache.getString(cacheKey);
            // A valid cache replaces the adapter contents before the network request, and the
            // request is sent whether or not there was a cache. A cache that fails to parse is
            // deleted so it is not tried again.
            if (!TextUtils.isEmpty(cache)) {
                try {
                    VisitorListModel model = JsonUtils.parseString(cache, VisitorListModel.class);
                    adapter.clear();
                    adapter.addAll(model.data.list);
                } catch (Exception e) {
                    Log.e(TAG, "catch exception when parse visitor list,e:" + e.getMessage());
                    DiskCache.delete(cacheKey);
                }
            }
            requestVisitors();
        }

        @Override
        public void refreshData() {
            // A refresh skips the disk cache and only requests page 1 from the server.
            resetPaging();
            requestVisitors();
        }

        public static boolean isInitialLoad(VisitorFragment host) {
            return host.initialLoad;
        }

        public static boolean setInitialLoad(VisitorFragment host, boolean value) {
            host.initialLoad = value;
            return value;
        }

        private void resetPaging() {
            initialLoad = false;
            page = 1;
        }

        private void requestVisitors() {
            StatisticsApi.loadVisitors(getActivity(), AccountManager2.getInstance().getUserId(), page, new VisitorCallback(this));
        }

        public static AbsListView getListView(VisitorListActivity.VisitorFragment host) {
            return host.listView;
        }

        public static int getPage(VisitorListActivity.VisitorFragment host) {
            return host.page;
        }

        public static void reloadData(VisitorListActivity.VisitorFragment host) {
            host.requestVisitors();
        }

        public static String getCacheKey(VisitorListActivity.VisitorFragment host) {
            return host.cacheKey;
        }

        /**
         * getAdapter, getListAdapter and getDataAdapter all return the same adapter cast to
         * BaseRecyclerAdapter.
         */
        public static BaseRecyclerAdapter getAdapter(VisitorListActivity.VisitorFragment host) {
            return (BaseRecyclerAdapter) host.adapter;
        }

        public static BaseRecyclerAdapter getListAdapter(VisitorListActivity.VisitorFragment host) {
            return (BaseRecyclerAdapter) host.adapter;
        }

        /**
         * Returns the current page, then increments it; for example, page 1 returns 1 and leaves
         * page at 2.
         */
        public static int nextPage(VisitorListActivity.VisitorFragment host) {
            return host.page++;
        }

        public static AbsListView getAbsListView(VisitorListActivity.VisitorFragment host) {
            return host.listView;
        }

        public static BaseRecyclerAdapter getDataAdapter(VisitorListActivity.VisitorFragment host) {
            return (BaseRecyclerAdapter) host.adapter;
        }
    }

    static class VisitorListAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

        public VisitorListAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder onCreateItem(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_visitor_list, viewGroup, false);
            return new VisitorViewHolder(view);
        }

        @Override
        protected void onBindItem(BaseViewHolder base, int position, Object object) {
            VisitorViewHolder vh = (VisitorViewHolder) base;
            VisitorListModel.Data visitor = (VisitorListModel.Data) object;
            ImageLoader.displayImage(visitor.avatar, vh.avatarView, ImageOptionsFactory.staffHeadOptions());
            vh.nameView.setText(visitor.user_name);
            vh.infoView.setText(visitor.dest);
            // visitTime is multiplied by 1000 to turn seconds into milliseconds; for example,
            // 1,500,000,000 becomes 1,500,000,000,000.
            vh.timeView.setText(TimeUtils.formatTime2(visitor.visitTime * 1000l));
            // These tags carry the visitor's id, name and order flag to onClick, which casts them
            // back. The id must be boxed as a Long and the flag as an Integer.
            vh.itemView.setTag(visitor.userNumber);
            vh.itemView.setTag(R.id.item_visitor_list_tv_name, visitor.user_name);
            vh.itemView.setTag(R.id.item_visitor_list_tv_time, visitor.hasOrder);
            // Rows become clickable only when the account has the IM permission.
            if (AccountManager2.getInstance().hasAuth(SubLoginModel.UserAuth.AUTH_IM)) {
                vh.itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            long uid = (long)v.getTag();
            String uName = (String)v.getTag(R.id.item_visitor_list_tv_name);
            int hasOrder = (int)v.getTag(R.id.item_visitor_list_tv_time);
            // The visitor always opens as a student chat, and an order flag of 1 is passed as
            // true.
            IMChatActivity.startUserChatWithOrder(context, uid, IMConstants.IMMessageUserRole.STUDENT, uName, hasOrder == 1);
        }
    }


    static class VisitorViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public CommonImageView avatarView;
        public TextView nameView;
        public TextView infoView;
        public TextView timeView;

        /**
         * The four child views are looked up once here and reused on every bind.
         */
        public VisitorViewHolder(View itemView) {
            super(itemView);
            avatarView = (CommonImageView) itemView.findViewById(R.id.item_visitor_list_iv_head);
            nameView = (TextView) itemView.findViewById(R.id.item_visitor_list_tv_name);
            infoView = (TextView) itemView.findViewById(R.id.item_visitor_list_tv_info);
            timeView = (TextView) itemView.findViewById(R.id.item_visitor_list_tv_time);
        }
    }
}
