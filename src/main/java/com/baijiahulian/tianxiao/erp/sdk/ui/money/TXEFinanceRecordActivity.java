/*
 * Pages income and expense records from FinanceRepository into a refreshable list of
 * FinanceListCell rows, 20 per page. pageIndex and hasMore are shared by the load-more listener,
 * the response callback and the refresh path. Each request passes the page number twice: once as a
 * parameter and once as a tag that comes back as o in onSuccess. That lets the callback know which
 * page it received. Page 1 clears the adapter before adding, so a refresh replaces the rows
 * instead of appending to them.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceModel;

import unnamed.ApiError;
import unnamed.BaseRefreshListActivity;
import unnamed.FinanceListCell;
import unnamed.FinanceRepository;
import unnamed.RequestError;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

public class TXEFinanceRecordActivity extends BaseRefreshListActivity {
    /**
     * pageIndex is the next page to request, starting at 1. It advances only after a response with
     * a non-null list.
     */
    private int pageSize;
    private int pageIndex;
    private boolean hasMore;
    private FinanceRepository repository;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_finance_detail_income_expense);
        return true;
    }

    /**
     * The repository is obtained in the constructor, so it is ready before onCreate and before any
     * load.
     */
    public TXEFinanceRecordActivity() {
        repository = ServiceLocator.getInstance().getFinanceRepository();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXEFinanceRecordActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        setupTitle();
        setupLoadMore();
    }

    private void initParams() {
        resetPaging();
        this.pageSize = 20;
    }

    private void setupLoadMore() {
        this.listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                // With no further pages, stopLoadMore ends the footer's loading state without
                // sending a request.
                if (!hasMore) {
                    listView.stopLoadMore();
                } else {
                    loadRecords();
                }
            }
        });
    }

    private void setupTitle() {
        setListTitleText(getString(R.string.txe_finance_income_expense_record));
    }

    @Override
    protected int getListViewId() {
        return R.id.income_expense_record_lv;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<>(FinanceListCell.class);
    }


    @Override
    protected void onAdapterSet() {
        // Runs once the base class has attached the adapter, and starts the first load from page
        // 1.
        resetPaging();
        loadRecords();
    }

    private void resetPaging() {
        this.pageIndex = 1;
        this.hasMore = true;
    }

    private void loadRecords() {
        ServiceCallback<TXEFinanceModel> paymentListCallback = new ServiceCallback<TXEFinanceModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXEFinanceModel txeModelCommonCallback, Object o) {
                // o is the tag given as the last argument to getFinanceRecordDetail, which is
                // pageIndex at the time of the request. Example: page 1 arrives, the rows are
                // cleared, 20 rows are added and pageIndex becomes 2; the next load-more asks for
                // page 2 and appends its rows, leaving pageIndex at 3.
                int pageFlag = (int) o;
                if (pageFlag == 1) {
                    adapter.clearData();
                }
                // If the model or its list is null, nothing is added and pageIndex stays the same,
                // so the next load-more requests the same page again.
                if (txeModelCommonCallback != null && txeModelCommonCallback.list != null) {
                    adapter.addAll(txeModelCommonCallback.list);
                    hasMore = txeModelCommonCallback.pageInfo.hasMore;
                    pageIndex = pageFlag + 1;
                }
            }

            @Override
            public void onError(RequestError requestError, Object o) {
                // An empty list shows the base class's error view. Otherwise the rows already
                // loaded stay visible and only a toast is shown.
                if (adapter.isEmpty()) {
                    showError(requestError);
                } else {
                    ToastHelper.showText(TXEFinanceRecordActivity.this, requestError.msg);
                }
            }
        };
        repository.getFinanceRecordDetail(this, pageIndex, pageSize, paymentListCallback, pageIndex);
    }

    /**
     * Pull-to-refresh restarts at page 1. The old rows stay on screen until the page-1 response
     * clears them.
     */
    @Override
    public void loadData() {
        resetPaging();
        loadRecords();
    }

}
