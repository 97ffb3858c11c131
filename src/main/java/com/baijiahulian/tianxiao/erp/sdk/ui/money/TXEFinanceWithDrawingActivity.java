/*
 * Shows the withdrawals that are still in progress as a list: a header row holding the amount
 * being withdrawn, followed by paged finance records. The amount starts as the value passed in by
 * the launching screen and is replaced when the account-info request succeeds. The header cell
 * reads it from the shared withdrawModel rather than from the item it is bound to. Once the
 * adapter is set, account info and the first page are requested together, and later pages load on
 * scroll only while the server reports more. loadData resets paging and clears the list before
 * repeating both requests.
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
import unnamed.ServiceFactory;
import unnamed.TXDataService;
import unnamed.ToastHelper;

/**
 * 显示提现中的记录
 */
public class TXEFinanceWithDrawingActivity extends BaseRefreshListActivity {

    /**
     * Set from each successful page response and checked by the load-more listener; it stays false
     * until the first page arrives, so scrolling before then requests nothing.
     */
    private boolean hasMore;
    /**
     * True until a successful page adds the header item, so the header is added once per load or
     * reload.
     */
    private boolean firstPage;
    /**
     * Incremented before each request, so the first request asks for page 1. It is overwritten by
     * the server's page number on success and decremented on error.
     */
    private long currentPage;
    /**
     * The one header item. The same object sits at position 0, so changing its withdrawMoney and
     * notifying item 0 redraws the header.
     */
    private TXEFinanceModel.ListModel withdrawModel;
    /**
     * Set in initFields and shown in the header whenever withdrawMoney is null.
     */
    private static String noNetworkHint;

    private FinanceRepository financeService;

    public TXEFinanceWithDrawingActivity() {
        super();
        financeService = ServiceFactory.getInstance().getFinanceRepository();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_finance_detail);
        return true;
    }

    /**
     * headMoney travels under the "withdrawing" extra, and initFields reads it back as the
     * header's first amount.
     */
    public static void launch(Context context, String headMoney) {
        Intent intent = new Intent(context, TXEFinanceWithDrawingActivity.class);
        intent.putExtra("withdrawing", headMoney);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFields();
        setupTitle();
        setupLoadMore();
    }

    private void setupLoadMore() {
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (hasMore) loadPage();
            }
        });
    }

    private void setupTitle() {
        setTitleText(getString(R.string.txe_finance_withdrawing_title));
    }

    private void initFields() {
        firstPage = true;
        hasMore = false;
        currentPage = 0;
        withdrawModel = new TXEFinanceModel.ListModel();
        // This is null when the extra is missing, and the header then shows noNetworkHint until
        // account info arrives.
        withdrawModel.withdrawMoney = getIntent().getStringExtra("withdrawing");//上个页面传过来的withdrawing的值
        noNetworkHint = getString(R.string.txe_finance_money_no_network);
    }

    private void loadAccountInfo() {
        financeService.getAccountInfo(this, false, new TXDataService.ModelCallback<TXEFinanceMainModel.AccountInfo>() {
            @Override
            public void onResult(ApiError error, TXEFinanceMainModel.AccountInfo model, Object userData) {
                // On success the header amount is replaced. Item 0 is only notified when the list
                // is not empty, because the header row exists only after the first page has
                // loaded.
                if (error.code == 0) {
                    withdrawModel.withdrawMoney = model.withdrawMoney;
                    if (!adapter.isEmpty()) adapter.notifyItemChanged(0);
                } else {
                    ToastHelper.showText(TXEFinanceWithDrawingActivity.this, error.msg);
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
        return new DetailAdapter();
    }


    @Override
    protected void onAdapterSet() {
        // Refresh stays off until a page load finishes. onSuccess turns it back on, and so does
        // onError when rows are already shown.
        listView.setEnableRefresh(false);
        loadAccountInfo();
        loadPage();
    }

    @Override
    public void loadData() {
        firstPage = true;
        currentPage = 0;
        // Clearing the data also removes the header, and firstPage being true makes the next
        // success add it again.
        adapter.clearData();
        loadAccountInfo();
        loadPage();
    }

    private void loadPage() {
        // Example: with currentPage at 0 this requests page 1. If that fails, onError brings the
        // counter back to 0, so a retry asks for page 1 again.
        currentPage++;
        financeService.getFinanceRecordList(this, 0, currentPage, new ServiceCallback<TXEFinanceModel>() {
            @Override
            public void onError(RequestError error, Object userData) {
                // The failed page was not loaded, so the next request asks for it again.
                currentPage--;
                // An empty list gets the full error view. Otherwise a toast is shown and the rows
                // already loaded stay visible.
                if (adapter.isEmpty()) {
                    showError(error);
                } else {
                    ToastHelper.showText(TXEFinanceWithDrawingActivity.this, error.msg);
                    listView.setEnableRefresh(true);
                }
            }

            @Override
            public void onSuccess(ApiError error, TXEFinanceModel model, Object userData) {
                hasMore = model.pageInfo.hasMore;
                // The server's page number replaces the local counter, and the next loadPage
                // increments from it.
                currentPage = model.pageInfo.currentPage;
                if (firstPage) {
                    // The header goes in before the first batch so that it sits at position 0,
                    // which DetailAdapter maps to HeaderCell.
                    adapter.add(withdrawModel);
                    firstPage = false;
                }
                adapter.addAll(model.list);
                listView.setEnableRefresh(true);
            }
        });
    }


    //内容
    public class DetailAdapter extends BaseListDataAdapter<TXEFinanceModel.ListModel> {

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always view type 0, the header. Every other row is type 1 and uses
            // FinanceListCell.
            return position == 0 ? 0 : 1;
        }

        @Override
        protected BaseListCell<TXEFinanceModel.ListModel> createCell(int viewType) {
            switch (viewType) {
                case 0:
                    return new HeaderCell();
                default:
                    return new FinanceListCell();
            }
        }
    }


    //HeaderCell
    public class HeaderCell implements BaseListCell<TXEFinanceModel.ListModel> {

        private TextView numberView;
        private TextView moneyView;//收入总额或提现中
        private TextView tipsView;

        //刷新数据
        @Override
        public void setData(TXEFinanceModel.ListModel data, int pos) {
            bindHeader(data, pos);
        }

        /**
         * Both data and pos are ignored. The amount comes from withdrawModel, falling back to
         * noNetworkHint when it is null.
         */
        public void bindHeader(TXEFinanceModel.ListModel data, int pos) {
            numberView.setText(R.string.txe_finance_detail_header);
            tipsView.setText(R.string.txe_finance_withdrawing_tips);
            if (withdrawModel.withdrawMoney != null) {
                moneyView.setText(withdrawModel.withdrawMoney);
            } else {
                moneyView.setText(noNetworkHint);
            }
        }

        @Override
        public int getCellResource() {
            return R.layout.txe_finance_header_item;
        }

        @Override
        public void initialChildViews(View itemView) {
            // bindHeader writes to these three views, so they must be looked up here before any
            // data is bound.
            numberView = (TextView) itemView.findViewById(R.id.finance_detail_number_tv);
            moneyView = (TextView) itemView.findViewById(R.id.money_number_tv);
            tipsView = (TextView) itemView.findViewById(R.id.finance_detail_tips_tv);
        }
    }
}
