/*
 * Displays an order search screen. Text typed in the top search bar goes to helper listeners,
 * `search(key)` asks `OrderApi` for one page of matching orders, and `OrderListAdapter` draws each
 * `OrderListModel.Data` as a row. The helper listener and callback classes are built with this
 * activity and read or change its private state only through the static accessors. That state is
 * the current page, the loading flag and the no-more flag.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrderListModel;

import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.AccountManager2;
import unnamed.OrderSearchDeleteListener;
import unnamed.OrderSearchOptionListener;
import unnamed.OrderListCallback;
import unnamed.OrderSearchTextWatcher;
import unnamed.OrderItemClickListener;
import unnamed.OrderApi;
import unnamed.CourseConstants;
import unnamed.DebugConfig;
import unnamed.ImageOptionsFactory;

public class OrderSearchActivity extends BaseActivity {

    public static final String TAG = OrderSearchActivity.class.getSimpleName();

    private View topSearchLayout;
    private EditText searchContent;
    private ImageView deleteIcon;
    private TextView optionText;

    private AbsListView listView;
    private boolean isLoading;

    /**
     * Status filter sent with every search request. Nothing in this class changes it from -2.
     */
    private int statusFilter = -2;
    /**
     * Page number sent with each search. `initState` sets it to 1 and `nextPage` advances it.
     */
    private int page;
    /**
     * Starts false. It is written through `setNoMore` and read through `isNoMore`.
     */
    private boolean noMore = false;
    private OrderListAdapter adapter;

    /**
     * Built once at field initialization with this activity, then attached to the search box in
     * `initViews`.
     */
    TextWatcher textWatcher = new OrderSearchTextWatcher(this);

    /**
     * The static accessors below give the separate listener and callback classes access to this
     * activity's private fields.
     */
    public static OrderSearchActivity.OrderListAdapter getAdapter(OrderSearchActivity orderSearchActivity) {
        return orderSearchActivity.adapter;
    }

    public static void start(Context c) {
        Intent intent = new Intent(c, OrderSearchActivity.class);
        c.startActivity(intent);
    }

    /**
     * Stores the flag and returns the same value, so a caller can set and test it in one
     * expression.
     */
    public static boolean setLoading(OrderSearchActivity orderSearchActivity, boolean isLoading) {
        orderSearchActivity.isLoading = isLoading;
        return isLoading;
    }

    public static boolean isNoMore(OrderSearchActivity orderSearchActivity) {
        return orderSearchActivity.noMore;
    }

    public static boolean setNoMore(OrderSearchActivity orderSearchActivity, boolean b) {
        orderSearchActivity.noMore = b;
        return b;
    }

    public static EditText getSearchContent(OrderSearchActivity orderSearchActivity) {
        return orderSearchActivity.searchContent;
    }

    /**
     * Post-increment: returns the page in use now and leaves the field one higher. For example,
     * with page 1 it returns 1 and page becomes 2.
     */
    public static int nextPage(OrderSearchActivity orderSearchActivity) {
        return orderSearchActivity.page++;
    }

    public static ImageView getDeleteIcon(OrderSearchActivity orderSearchActivity) {
        return orderSearchActivity.deleteIcon;
    }

    public static TextView getOptionText(OrderSearchActivity orderSearchActivity) {
        return orderSearchActivity.optionText;
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_order_search);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Views must be found before the list gets its layout manager and adapter. `initState` resets
     * paging before any search can read page.
     */
    private void setupViews() {
        initViews();
        initState();

        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        topSearchLayout = findViewById(R.id.top_search_layout);
        searchContent = (EditText) topSearchLayout.findViewById(R.id.top_search_content_et);
        deleteIcon = (ImageView) topSearchLayout.findViewById(R.id.top_search_del_iv);
        optionText = (TextView) topSearchLayout.findViewById(R.id.top_search_option_tv);
        searchContent.setHint(getString(R.string.order_search_top_search_hint));

        listView = (AbsListView) findViewById(R.id.abs_list_lv);
        // The text watcher, delete icon and option text each get a helper built with this
        // activity. The helpers reach its widgets through the static getters.
        searchContent.addTextChangedListener(textWatcher);
        deleteIcon.setOnClickListener(new OrderSearchDeleteListener(this));
        optionText.setOnClickListener(new OrderSearchOptionListener(this));

        // Focuses the search box as soon as the screen opens.
        searchContent.requestFocus();
    }

    private void initState() {
        isLoading = false;
        page = 1;
    }

    /**
     * Sends the account token, `statusFilter`, the current page and the key. The page is not
     * advanced here, so paging relies on callers using `nextPage`. The reply goes to an
     * `OrderListCallback` bound to this activity.
     */
    public void search(String key) {
        OrderApi.searchOrders(this, AccountManager2.getInstance().getToken(), statusFilter,
                page, key, new OrderListCallback(this));
    }

    /**
     * Looks up every child view once per inflated row, so binding a reused row needs no further
     * `findViewById` calls.
     */
    public static class OrderListViewHolder extends BaseListAdapter.BaseViewHolder {

        public TextView timeText;
        public TextView teacherNameText;
        public TextView studentNameText;
        public TextView subjectText;
        public TextView payTypeText;
        public TextView statusText;
        public TextView priceText;
        public CommonImageView headImage;
        public ImageView sexIcon;

        public OrderListViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.item_order_list_tv_time);
            teacherNameText = (TextView) itemView.findViewById(R.id.item_order_list_tv_t_name);
            studentNameText = (TextView) itemView.findViewById(R.id.item_order_list_tv_s_name);
            subjectText = (TextView) itemView.findViewById(R.id.item_order_list_tv_subject);
            payTypeText = (TextView) itemView.findViewById(R.id.item_order_list_tv_pay_type);
            statusText = (TextView) itemView.findViewById(R.id.item_order_list_tv_status);
            priceText = (TextView) itemView.findViewById(R.id.item_order_list_tv_price);
            headImage = (CommonImageView) itemView.findViewById(R.id.item_order_list_iv_head);
            sexIcon = (ImageView) itemView.findViewById(R.id.item_order_list_iv_sex);

        }
    }

    public static class OrderListAdapter extends BaseListAdapter {
        private Context context;
        /**
         * One set of image options, shared by every avatar this adapter loads.
         */
        ImageOptions imageOptions = ImageOptionsFactory.defaultOptions();

        public static Context getContext(OrderListAdapter orderListAdapter) {
            return orderListAdapter.context;
        }

        public OrderListAdapter(Context context) {
            super(context);
            this.context = context;
        }


        /**
         * A single click listener shared by every row. The row-specific ids travel in the tags
         * that `bindItem` sets.
         */
        View.OnClickListener itemClickListener = new OrderItemClickListener(this);

        @Override
        protected void bindItem(BaseViewHolder holder, int position, Object item) {
            // Any item or holder of another type fails here with a `ClassCastException`.
            OrderListModel.Data model = (OrderListModel.Data) item;
            OrderListViewHolder orderListViewHolder = (OrderListViewHolder) holder;

            // The purchase id goes in the default tag and the teacher id under the head-image id
            // key. Both are overwritten on every bind, so a reused row never carries a previous
            // order's ids.
            orderListViewHolder.itemView.setTag(model.purchaseId);
            orderListViewHolder.itemView.setTag(R.id.item_order_list_iv_head, model.teacherId);
            orderListViewHolder.itemView.setOnClickListener(itemClickListener);

            // Course type name, a space, then `createTime` formatted by `TimeUtils.formatTime2`.
            orderListViewHolder.timeText.setText(CourseConstants.CourseType.getName(model.courseType) + " " + TimeUtils.formatTime2(model.createTime));
            orderListViewHolder.teacherNameText.setText(model.teacherName);
            orderListViewHolder.studentNameText.setText(context.getString(R.string.order_list_student)
                    + model.studentName);

            // `order_list_money` is a format string that receives `model.total`.
            orderListViewHolder.priceText.setText(String.format(context.getString(R.string.order_list_money), model.total));
            orderListViewHolder.statusText.setText(DebugConfig.OrderStatus.getName(model.status));
            // With an empty or null payType the view's text is cleared.
            if (!TextUtils.isEmpty(model.payType)) {
                orderListViewHolder.payTypeText.setText(context.getString(R.string.order_list_pay_type)
                        + model.payType);
            } else {
                orderListViewHolder.payTypeText.setText("");
            }

            // Rows are reused, so every status sets a colour explicitly. Status 0 is orange and 10
            // is green; -1 and any other value fall back to grey.
            switch (model.status) {
                case -1:
                    orderListViewHolder.statusText
                            .setTextColor(context.getResources().getColor(R.color.text_black_middle));
                    break;

                case 0:
                    orderListViewHolder.statusText
                            .setTextColor(context.getResources().getColor(R.color.text_orange));
                    break;

                case 10:
                    orderListViewHolder.statusText
                            .setTextColor(context.getResources().getColor(R.color.text_green));
                    break;

                default:
                    orderListViewHolder.statusText
                            .setTextColor(context.getResources().getColor(R.color.text_black_middle));
            }

            // With zero hours only the course name is shown. Otherwise the formatted hour count is
            // appended, for example the course name followed by `order_list_coursetime` filled
            // with 12.
            if (0 == model.totalHours) {
                orderListViewHolder.subjectText.setText(model.courseName);
            } else {
                orderListViewHolder.subjectText.setText(model.courseName
                        + String.format(context.getString(R.string.order_list_coursetime),
                        model.totalHours));
            }
            ImageLoader.displayImage(model.teacher_avatar, orderListViewHolder.headImage, imageOptions);
            // Only 0 selects the woman icon; any other value shows the man icon.
            if (model.sex == 0) {
                orderListViewHolder.sexIcon.setImageResource(R.drawable.ic_woman);
            } else {
                orderListViewHolder.sexIcon.setImageResource(R.drawable.ic_man);
            }

        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // `attachToRoot` is false because the list itself adds the row view to its parent.
            View sItemV = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
            return new OrderListViewHolder(sItemV);
        }
    }
}
