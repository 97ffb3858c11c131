/*
 * Shows the organisation's points total and a paged list of point records, with a tappable rules
 * link. On create it resets paging to page 1, binds any cached first page from DiskCache, and then
 * requests pageNum from IntegrationApi. The page callback and the list's refresh and load-more
 * listeners drive later requests through the public static methods. They share pageNum, hasMore,
 * firstPage and result, which bindModel updates: the first page clears the list and may rewrite
 * the cache, and each page appends its records and may advance pageNum.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.IntegrationModel;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.BaseRecyclerAdapter;
import unnamed.IntegrationApi;
import unnamed.IntegrationLoadMoreListener;
import unnamed.IntegrationPageCallback;
import unnamed.IntegrationRefreshListener;

public class IntegrationActivity extends BaseActivity implements View.OnClickListener {
    private TextView totalView, totalMinuteView;
    private LinearLayout regularLayout;
    private AbsListView listView;
    private IntegrationAdapter adapter;
    /**
     * Set to 1 by resetPageState and raised by one in bindModel when more pages exist and
     * firstPage is false.
     */
    private int pageNum;
    private boolean hasMore;
    private IntegrationModel.Result result;
    /**
     * True while the cached page is bound during setup. While it is true, bindModel neither
     * rewrites the cache nor advances paging; setFirstPage changes it from outside.
     */
    private boolean firstPage = true;

    public static void launch(Context context) {
        Intent intent = new Intent(context, IntegrationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        initTitleBar();
        setTitleText(getString(R.string.integration));
        totalView = (TextView) findViewById(R.id.integration_total_tv);
        totalMinuteView = (TextView) findViewById(R.id.integration_total_minute_tv);
        regularLayout = (LinearLayout) findViewById(R.id.integration_regular_ll);
        regularLayout.setOnClickListener(this);
        listView = (AbsListView) findViewById(R.id.abs_list_lv);
        listView.setEmptyText(getString(R.string.integration_no_data));
        listView.setRefreshListener(new IntegrationRefreshListener(this));
        listView.setOnLoadMoreListener(new IntegrationLoadMoreListener(this));
        if (adapter == null) {
            adapter = new IntegrationAdapter(this);
        }
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        //load cache
        resetPageState();
        final String tag = "org_integration_detail";
        String response = DiskCache.getString(AccountManager2.getInstance().getUserId() + tag);
        if (!TextUtils.isEmpty(response)) {
            try {
                IntegrationModel model = JsonUtils.parseString(response, IntegrationModel.class);
                bindModel(model, pageNum);
            } catch (Exception e) {
                e.printStackTrace();
                DiskCache.delete(AccountManager2.getInstance().getUserId() + tag);
            }
        }

        //refresh the integration data
        requestPage();
    }

    private void requestPage() {
        IntegrationPageCallback pageCallback = new IntegrationPageCallback(this);
        IntegrationApi.requestIntegrationDetail(this, AccountManager2.getInstance().getAuthToken(), pageNum, pageCallback);
    }

    /**
     * The page argument decides whether this is a first page: 1 clears the old records and, unless
     * firstPage is set, caches the raw model. For example, binding page 1 with firstPage false and
     * has_more 1 stores the cache and sets hasMore true and pageNum 2. A null data field leaves
     * everything unchanged.
     */
    private void bindModel(IntegrationModel model, int firstPageNum) {
        final IntegrationModel.Result result = model.data;
        if (result != null) {
            this.result = model.data;
            totalView.setText(String.valueOf(result.additional.orgIntegral));
            // The text and margin sizes depend on the number of characters in the total, for
            // example 1234 gives 4 and picks style 30, 12, 12.
            int integrationTextLength = String.valueOf(result.additional.orgIntegral).length();
            if (integrationTextLength != 0)  {
                totalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextStyle(integrationTextLength).textSize);
                totalMinuteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextStyle(integrationTextLength).minorTextSize);
                ViewGroup.MarginLayoutParams minuteParams = (ViewGroup.MarginLayoutParams) totalMinuteView.getLayoutParams();
                // This cast requires the minute view's parent to be a LinearLayout.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)minuteParams;
                linearParams.bottomMargin = getTextStyle(integrationTextLength).bottomMargin;
                totalMinuteView.setLayoutParams(linearParams);
            }

            //first page: save cache and clear old items
            if(firstPageNum == 1 ) {
                if(!firstPage) {
                    DiskCache.put(AccountManager2.getInstance().getUserId() + "org_integration_detail", JsonUtils.toString(model));
                }
                adapter.clearData();
            }
            adapter.addData(model.data.list);
            adapter.notifyDataSetChanged();

            //set hasMore
            if (model.data.has_more == 1) {
                if(!firstPage) {
                    hasMore = true;
                    pageNum++;
                }
            } else {
                hasMore = false;
            }
        }
    }

    private void resetPageState() {
        pageNum = 1;
        hasMore = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.integration_regular_ll) {
            // Opens the rules page only after a page has been bound and it carried a non-empty
            // URL.
            if (result != null && (!TextUtils.isEmpty(result.additional.integralURL))) {
                WebViewWithJockeyActivity.start(this, result.additional.integralURL, "", "");
            }
        }
    }

    /** Requests the page pageNum holds; the page callback and the list listeners call it. */
    public static void requestPageFor(IntegrationActivity activity) {
        activity.requestPage();
    }

    public static int getPageNum(IntegrationActivity activity) {
        return activity.pageNum;
    }

    public static void resetPaging(IntegrationActivity activity) {
        activity.resetPageState();
    }

    public static void applyModel(IntegrationActivity activity, IntegrationModel mode, int pageNum) {
        activity.bindModel(mode, pageNum);
    }

    public static boolean setFirstPage(IntegrationActivity integrationActivity, boolean isFirstPage) {
       integrationActivity.firstPage = isFirstPage;
        return isFirstPage;
    }

    /**
     * Binds each record's type, formatted time and points into a row; a null item leaves the row's
     * text as it was.
     */
    public static class IntegrationAdapter extends BaseRecyclerAdapter {

        public IntegrationAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integration_detail, parent, false);
            return new IntegrationViewHolder(v);
        }

        @Override
        protected void bindItem(BaseViewHolder holder, int position, Object item) {
            IntegrationModel.IntegrationDetailModel model = (IntegrationModel.IntegrationDetailModel) item;
            IntegrationViewHolder viewHolder = (IntegrationViewHolder) holder;

            if (model != null) {
                viewHolder.typeView.setText(model.opType);
                viewHolder.datetimeView.setText(TimeUtils.formatTime2(model.opTime));
                viewHolder.integralView.setText(model.opIntegral);
            }
        }

    }

    public static class IntegrationViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public TextView typeView;
        public TextView datetimeView;
        public TextView integralView;

        public IntegrationViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            typeView = (TextView) view.findViewById(R.id.integration_item_type);
            datetimeView = (TextView) view.findViewById(R.id.integration_item_datetime);
            integralView = (TextView) view.findViewById(R.id.integration_item_integration);
        }
    }

    /**
     * Lengths 1 to 5 each pick a size step, and anything longer or shorter uses the length-5
     * values: 7 characters gives 28, 11, 11.
     */
    private IntegrationTextStyle getTextStyle(int textLength) {
        IntegrationTextStyle typeface;
        switch (textLength) {
            case 1:
                typeface = new IntegrationTextStyle(50, 18, 19);
                break;
            case 2:
                typeface = new IntegrationTextStyle(40, 15, 15);
                break;
            case 3:
                typeface = new IntegrationTextStyle(35, 13, 13);
                break;
            case 4:
                typeface = new IntegrationTextStyle(30, 12, 12);
                break;
            case 5:
                typeface = new IntegrationTextStyle(28, 11, 11);
                break;
            default:
                typeface = new IntegrationTextStyle(28, 11, 11);
                break;
        }
        return typeface;
    }

    /**
     * Both text sizes are applied in sp; bottomMargin goes straight into layout params, which take
     * pixels.
     */
    public static class IntegrationTextStyle {
        public float textSize, minorTextSize;
        public int bottomMargin;
        public IntegrationTextStyle(float textSize, float minorTextSize, int bottomMargin) {
            this.textSize = textSize;
            this.minorTextSize = minorTextSize;
            this.bottomMargin = bottomMargin;
        }
    }

    /**
     * The load-more listener can check this before asking for the next page.
     */
    public static boolean isHasMore(IntegrationActivity integrationActivity) {
        return integrationActivity.hasMore;
    }

    public static void loadPage(IntegrationActivity integrationActivity) {
        integrationActivity.requestPage();
    }

    public static AbsListView getListView(IntegrationActivity absListView) {
        return absListView.listView;
    }
}
