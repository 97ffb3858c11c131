/*
 * Shows one page at a time of coupons in a list fragment, with a button that opens the
 * coupon-create screen. Type 1 is the plain list: tapping a row opens its url in a web page, and a
 * created coupon reloads the list. Any other type is a picking mode: tapping a row or creating a
 * coupon returns its url under "coupon_url" as this activity's result and closes it. The fragment
 * shows cached page 1 before it requests page 1 again. Its pageNumber, shared with the load-more
 * listener and the callback, is the page the next request asks for.
 */
package com.dralania.org.sdk.activity;

import android.app.Activity;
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
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.CouponListModel;

import unnamed.AccountManager2;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.BaseItemDecoration;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.CouponApi;

public class CouponListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CouponListActivity.class.getSimpleName();

    /**
     * 1 selects the plain list and any other value the picking mode; read from the "type" extra,
     * where a missing extra counts as 1.
     */
    private int couponType;
    /**
     * Passed to the create screen only in picking mode; null when createIntent was given an empty
     * name, because the extra is then left out.
     */
    private String listName;
    /**
     * Passed as the first argument of CreateCouponActivity.newIntent in picking mode only; a
     * missing "from" extra reads as 0.
     */
    private int fromSource;

    private View addButton;
    private CouponListActivity.CouponListFragment listFragment;

    /**
     * Opens the plain list (type 1) with no name and a from value of -1.
     */
    public static void startCouponList(Context activity) {
        activity.startActivity(createIntent(activity, 1, null, -1));
    }

    /**
     * Builds the intent that onCreate reads back. A null or empty listName leaves the "name" extra
     * out entirely rather than storing an empty string.
     */
    public static Intent createIntent(Context activity, int type, String listName, int fromSource) {
        Intent intent = new Intent(activity, CouponListActivity.class);
        intent.putExtra("type", type);
        if (!TextUtils.isEmpty(listName)) {
            intent.putExtra("name", listName);
        }
        intent.putExtra("from", fromSource);
        return intent;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        setTitleText(getString(R.string.coupon_list_title));

        couponType = getIntent().getIntExtra("type", 1);
        listName = getIntent().getStringExtra("name");
        fromSource = getIntent().getIntExtra("from", 0);

        addButton = findViewById(R.id.coupon_list_tv_add);
        addButton.setOnClickListener(this);

        // A fragment restored with the activity is kept. A new one reads its type only from these
        // arguments in its onCreate, so they must be set before the transaction below.
        listFragment = (CouponListActivity.CouponListFragment) getSupportFragmentManager().findFragmentById(R.id.coupon_list_fl);
        if (listFragment == null) {
            listFragment = new CouponListActivity.CouponListFragment();
            Bundle args = new Bundle();
            args.putInt("type", couponType);
            listFragment.setArguments(args);

            // commitAllowingStateLoss does not throw if the activity state was already saved; the
            // add may then be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.coupon_list_fl, listFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.coupon_list_tv_add) {
            // Both branches use request code 1, which onActivityResult matches. The plain list
            // creates with fixed arguments (1, false, ""), and picking mode forwards fromSource,
            // true and listName.
            if (couponType == 1) {
                startActivityForResult(CreateCouponActivity.newIntent(this, 1, false, ""), 1);
            } else {
                startActivityForResult(CreateCouponActivity.newIntent(this, fromSource, true, listName), 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled create screen leaves the list and this activity as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // In the plain list a new coupon only triggers a reload. In picking mode the
                    // created coupon's "url" extra is passed on as "coupon_url", the same key the
                    // adapter sets when a row is tapped, and this screen closes.
                    if (couponType == 1) {
                        listFragment.onRefresh();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("coupon_url", data.getStringExtra("url"));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Goes through performClick so the same onClick path runs, including the request code and the
     * choice by type.
     */
    public void clickAddButton() {
        addButton.performClick();
    }

    public static class CouponListFragment extends BaseListFragment {

        /**
         * Copied from the fragment arguments and passed to the adapter, so the fragment and
         * adapter act in the same mode.
         */
        private int couponType;
        private String cacheKey;
        /**
         * Next page to request. resetState sets it to 1 and only a successful answer with rows
         * moves it on.
         */
        private int pageNumber;
        private boolean firstLoad = true;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            couponType = getArguments().getInt("type");
            // The disk-cache key is the account's cache prefix followed by a fixed suffix.
            cacheKey = AccountManager2.getInstance().getCachePrefix() + "coupon_list";
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // listView is used only after super.onActivityCreated has run. The load-more listener
            // keeps a reference to this fragment so that it can call requestData.
            listView.setEmptyText(getString(R.string.coupon_list_empty));
            listView.setOnLoadMoreListener(new CouponLoadMoreListener(this));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_abs_list, container, false);
        }

        @Override
        protected BaseRecyclerAdapter createAdapter(Context context) {
            return new CouponListAdapter(context, couponType);
        }

        @Override
        protected int getListViewId() {
            return R.id.abs_list_lv;
        }

        @Override
        protected BaseItemDecoration createItemDecoration() {
            return null;
        }

        @Override
        protected RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(getActivity());
        }

        @Override
        protected void loadFromCache() {
            resetState();

            String cache = DiskCache.getString(cacheKey);
            if (!TextUtils.isEmpty(cache)) {
                try {
                    CouponListModel model = JsonUtils.parseString(cache, CouponListModel.class);
                    // A null data or list throws inside the try and is handled like a parse
                    // failure. The entry is deleted so it is not parsed again next time.
                    adapter.setData(model.data.list);
                } catch (Exception e) {
                    Log.e(TAG, "catch exception when parse contact,e:" + e.getMessage());
                    DiskCache.delete(cacheKey);
                }
            }
            requestData();
        }

        private void resetState() {
            firstLoad = false;
            pageNumber = 1;
        }

        @Override
        public void reload() {
            resetState();
            requestData();
        }

        private void requestData() {
            // The page is not advanced here. For example, two pages with rows leave pageNumber at
            // 3; an empty page 3 leaves it at 3, so the next load-more asks for page 3 again.
            CouponListCallback callback = new CouponListCallback(this);
            // Type 1 asks for the account's own coupons; any other type asks for the selectable
            // list. Both pass the current auth token and page.
            if (couponType == 1) {
                CouponApi.requestCouponList(getActivity(), AccountManager2.getInstance().getAuthToken(), pageNumber, callback);
            } else {
                CouponApi.requestSelectableCouponList(getActivity(), AccountManager2.getInstance().getAuthToken(), pageNumber, callback);
            }
        }

        /**
         * Load-more of the coupon list: requests the page the fragment is at (CouponListCallback moves
         * the page on after each page that came).
         */
        static class CouponLoadMoreListener implements AbsListView.IOnLoadMore {

            private final CouponListFragment fragment;

            CouponLoadMoreListener(CouponListFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onLoadMore() {
                fragment.requestData();
            }
        }

        /**
         * Answer of one page of coupons: page 1 replaces the rows and the cache, later pages are
         * added; the page moves on after each page that came.
         */
        static class CouponListCallback implements ApiClient.Callback<CouponListModel> {

            private final CouponListFragment fragment;

            CouponListCallback(CouponListFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onSuccess(CouponListModel model) {
                // Answers that arrive when isActive() is false are dropped without touching the
                // adapter or the list view.
                if (!fragment.isActive()) {
                    return;
                }
                // Only page-1 answers clear the rows and are written to the cache, as the whole
                // model in JSON, so that loadFromCache can parse it back.
                if (fragment.pageNumber == 1) {
                    fragment.adapter.clear();
                    DiskCache.put(fragment.cacheKey, JsonUtils.toString(model));
                }
                // A missing or empty list calls noDataChanged and leaves the page unchanged.
                if (model.data != null && model.data.list != null && model.data.list.length > 0) {
                    fragment.adapter.addAll(model.data.list);
                    fragment.pageNumber++;
                } else {
                    fragment.adapter.noDataChanged();
                }
                // The loading state ends on every success, with or without rows.
                fragment.listView.loadComplete();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!fragment.isActive()) {
                    return;
                }
                // On failure the page stays where it was, so a retry asks for the same page.
                fragment.listView.loadComplete();
                fragment.adapter.showError(fragment.getActivity(), code, msg);
            }
        }
    }

    /**
     * Binds coupon rows and handles row taps. In picking mode the context is cast to Activity, so
     * the adapter must be built with an activity context.
     */
    public static class CouponListAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

        private int couponType;

        public CouponListAdapter(Context context, int couponType) {
            super(context);
            this.couponType = couponType;
        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_list, parent, false);
            return new CouponViewHolder(view);
        }

        @Override
        protected void bindItem(BaseViewHolder view, int position, Object item) {
            CouponViewHolder holder = (CouponViewHolder) view;
            CouponListModel.Data data = (CouponListModel.Data) item;

            // Status 0 or 1 gets the orange header and price; any other status greys out all
            // texts.
            if (data.status == 1 || data.status == 0) {
                holder.titleView.setBackgroundResource(R.drawable.shape_top_corner_orange_bg);
                holder.pricePrefixView.setTextColor(context.getResources().getColor(R.color.text_orange));
                holder.priceView.setTextColor(context.getResources().getColor(R.color.text_orange));
                holder.countView.setTextColor(context.getResources().getColor(R.color.text_black_middle));
                holder.requireView.setTextColor(context.getResources().getColor(R.color.text_black_middle));
                holder.dateView.setTextColor(context.getResources().getColor(R.color.text_black_low));
            } else {
                holder.titleView.setBackgroundResource(R.drawable.shape_top_corner_whitedisable_bg);
                holder.pricePrefixView.setTextColor(context.getResources().getColor(R.color.text_black_low));
                holder.priceView.setTextColor(context.getResources().getColor(R.color.text_black_low));
                holder.countView.setTextColor(context.getResources().getColor(R.color.text_black_low));
                holder.requireView.setTextColor(context.getResources().getColor(R.color.text_black_low));
                holder.dateView.setTextColor(context.getResources().getColor(R.color.text_black_low));
            }

            holder.priceView.setText(String.valueOf(data.value));
            // The count string is filled with the received count first, then the total.
            holder.countView.setText(String.format(context.getString(R.string.coupon_list_count), data.recvCount, data.totalCount));
            // A negative requireVal means the coupon has no spending threshold; zero or more is
            // formatted into the requirement text.
            if (data.requireVal < 0) {
                holder.requireView.setText(context.getString(R.string.coupon_list_no_require));
            } else {
                holder.requireView.setText(String.format(context.getString(R.string.coupon_list_require), data.requireVal));
            }
            holder.dateView.setText(String.format(context.getString(R.string.coupon_list_date), data.effectTime, data.expireTime));

            // The row's data is stored as the view tag so that onClick can read it without a
            // position lookup.
            holder.itemView.setTag(data);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            CouponListModel.Data data = (CouponListModel.Data) v.getTag();
            if (couponType == 1) {
                // The plain list opens the coupon url in a web page; picking mode sets it as the
                // hosting activity's result and finishes that activity.
                WebViewWithJockeyActivity.start(context, data.url, "", "");
            } else {
                Intent intent = new Intent();
                intent.putExtra("coupon_url", data.url);
                ((Activity) context).setResult(RESULT_OK, intent);
                ((Activity) context).finish();
            }
        }
    }

    public static class CouponViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public View titleView;
        public TextView pricePrefixView;
        public TextView priceView;
        public TextView countView;
        public TextView requireView;
        public TextView dateView;

        /**
         * Looks up each child view once per inflated row, so bindItem only sets values.
         */
        public CouponViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_coupon_list_view_title);
            pricePrefixView = (TextView) itemView.findViewById(R.id.item_coupon_list_tv_price_pre);
            priceView = (TextView) itemView.findViewById(R.id.item_coupon_list_tv_price);
            countView = (TextView) itemView.findViewById(R.id.item_coupon_list_tv_count);
            requireView = (TextView) itemView.findViewById(R.id.item_coupon_list_tv_require);
            dateView = (TextView) itemView.findViewById(R.id.item_coupon_list_tv_date);
        }
    }
}
