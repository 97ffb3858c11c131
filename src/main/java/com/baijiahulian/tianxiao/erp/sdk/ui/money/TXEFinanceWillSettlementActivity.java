/*
 * Pages finance entries for settlement under a header row that shows a settle amount. That amount
 * starts as the "willSettlement" extra from start() and is replaced when getAccountInfo succeeds.
 * headerModel is inserted as the adapter's first item, and ListAdapter draws position 0 with
 * HeaderCell and all later positions with FinanceListCell. currentPage, hasMore and needsHeader
 * are shared by the load-more listener, loadData and the page callback. The page number is
 * incremented before each request and decremented on failure, and refresh is locked until the
 * first page callback arrives.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceMainModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceModel;

import unnamed.ApiError;
import unnamed.BaseRefreshListActivity;
import unnamed.FinanceListCell;
import unnamed.FinanceRepository;
import unnamed.RequestError;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.TXDataService;
import unnamed.ToastHelper;

public class TXEFinanceWillSettlementActivity extends BaseRefreshListActivity {

    /**
     * The most recent page requested. The server's pageInfo.currentPage overwrites it after each
     * successful page.
     */
    private long currentPage;
    private boolean hasMore;
    /**
     * Set when the header row still has to be inserted; cleared once the first successful page
     * adds it.
     */
    private boolean needsHeader;

    private FinanceRepository repository;
    /**
     * Shared between the adapter's first item and HeaderCell. An account-info update writes
     * settleMoney here and then rebinds row 0.
     */
    private TXEFinanceModel.ListModel headerModel;
    /**
     * Static, so every instance of this activity sees the same string; setupTitle assigns it on
     * each onCreate.
     */
    private static String noNetworkText;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_finance_detail);
        return true;
    }

    public TXEFinanceWillSettlementActivity() {
        repository = ServiceLocator.getInstance().getFinanceRepository();
    }

    public static void start(Context context, String willSettlement) {
        Intent intent = new Intent(context, TXEFinanceWillSettlementActivity.class);
        intent.putExtra("willSettlement", willSettlement);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
        setupTitle();
        setupLoadMore();
    }

    private void setupLoadMore() {
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {

            @Override
            public void onLoadMore() {
                // Without more pages, load-more is ignored and no request is sent.
                if (hasMore) {
                    loadPage();
                }
            }
        });
    }

    private void setupTitle() {
        setListTitleText(getString(R.string.txe_finance_willsettlement_title));
        // Must be set before any header is bound, because HeaderCell falls back to this text when
        // the amount is null.
        noNetworkText = getString(R.string.txe_finance_money_no_network);
    }

    private void resetState() {
        needsHeader = true;
        // Load-more stays inert until a page response sets hasMore to true.
        hasMore = false;
        currentPage = 0;
        headerModel = new TXEFinanceModel.ListModel();
        // A missing "willSettlement" extra leaves this null, so the header shows noNetworkText
        // until account info arrives.
        headerModel.settleMoney = getIntent().getStringExtra("willSettlement");
    }

    private void loadAccountInfo() {
        repository.getAccountInfo(this, false, new TXDataService.ModelCallback<TXEFinanceMainModel.AccountInfo>() {
            @Override
            public void onSuccess(ApiError apiError, TXEFinanceMainModel.AccountInfo accountInfo, Object o) {
                // On code 0, settleMoney is replaced. If rows exist, row 0 is the header, because
                // it is always added before any entries. If the list is still empty, the first
                // page inserts headerModel with the value already set.
                if (apiError.code == 0) {
                    headerModel.settleMoney = accountInfo.settleMoney;
                    if (!adapter.isEmpty())
                        adapter.notifyItemChanged(0);
                } else {
                    ToastHelper.showText(TXEFinanceWillSettlementActivity.this, apiError.msg);
                }
            }
        });
    }

    @Override
    protected int getListViewId() {
        return R.id.finance_detail_lv;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new TXEFinanceWillSettlementActivity.ListAdapter();
    }

    @Override
    protected void onAdapterSet() {
        // Locks pull-to-refresh until the first page's success callback, or an error callback with
        // rows present, turns it back on.
        listView.setEnableRefresh(false);
        loadAccountInfo();
        loadPage();
    }

    @Override
    public void loadData() {
        // A refresh empties the list and restarts at page 1. Account info is requested before the
        // page, but either response may arrive first, and both orders end with the header showing
        // the latest amount.
        needsHeader = true;
        currentPage = 0;
        adapter.clearData();
        loadAccountInfo();
        loadPage();
    }

    private void loadPage() {
        ServiceCallback<TXEFinanceModel> financeOverviewListCallback = new ServiceCallback<TXEFinanceModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXEFinanceModel txeFinanceOverviewModel, Object o) {
                // Example: page 1 comes back with hasMore true; the header goes in first, then the
                // rows; the next load-more sends 2.
                hasMore = txeFinanceOverviewModel.pageInfo.hasMore;
                currentPage = txeFinanceOverviewModel.pageInfo.currentPage;
                // Adding the header right before the first page's rows puts it at position 0.
                if (needsHeader) {
                    adapter.add(headerModel);
                    needsHeader = false;
                }
                adapter.addAll(txeFinanceOverviewModel.list);
                listView.setEnableRefresh(true);
            }

            @Override
            public void onError(RequestError requestError, Object o) {
                // Rolls back the pre-increment so a retry asks for the same page. Example: if page
                // 2 fails, currentPage returns to 1, and the next load-more requests 2 again.
                currentPage--;
                // With no rows, the base error view is shown. Otherwise a toast appears and
                // refresh is turned back on.
                if (adapter.isEmpty()) {
                    showError(requestError);
                } else {
                    ToastHelper.showText(TXEFinanceWillSettlementActivity.this, requestError.msg);
                    listView.setEnableRefresh(true);
                }
            }
        };
        // Pre-increment: from 0 the first request sends page 1.
        repository.getFinanceListByPage(this, ++currentPage, financeOverviewListCallback);
    }

    public class ListAdapter extends BaseListDataAdapter<TXEFinanceModel.ListModel> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_NORMAL = 1;

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always treated as the header, which relies on headerModel having been
            // added first.
            return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
        }

        @Override
        protected BaseListCell<TXEFinanceModel.ListModel> createCell(int viewType) {
            return viewType == TYPE_HEADER
                    ? new TXEFinanceWillSettlementActivity.HeaderCell() : new FinanceListCell();
        }
    }

    /**
     * A raw BaseListCell, so the item arrives as an Object and is cast in setData.
     */
    public class HeaderCell implements BaseListCell {

        private TextView titleView;
        private TextView moneyView;
        private TextView tipsView;

        @Override
        public void setData(Object o, int position) {
            bindHeader((TXEFinanceModel.ListModel) o, position);
        }

        /**
         * The amount is read from the activity's headerModel rather than listModel; at position 0
         * they are the same object.
         */
        public void bindHeader(TXEFinanceModel.ListModel listModel, int position) {
            titleView.setText(R.string.txe_finance_detail_header);
            tipsView.setText(R.string.txe_finance_willsettlement_tips);
            // Null means neither the launch extra nor a successful account-info call provided an
            // amount.
            if (headerModel.settleMoney != null) {
                moneyView.setText(headerModel.settleMoney);
            } else {
                moneyView.setText(noNetworkText);
            }
        }

        @Override
        public int getCellResource() {
            return R.layout.txe_finance_header_item;
        }

        /**
         * bindHeader writes into these views, so they have to be looked up here before it runs.
         */
        @Override
        public void initialChildViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.finance_detail_number_tv);
            moneyView = (TextView) itemView.findViewById(R.id.money_number_tv);
            tipsView = (TextView) itemView.findViewById(R.id.finance_detail_tips_tv);
        }
    }
}
