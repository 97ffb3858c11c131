/*
 * Shows the full paged list of consults matching the keyword from the intent, 20 per page. page
 * and hasMore are public so the load-more listener and the search listener, which both get this
 * activity, can advance and stop paging. Each result cell gets the closeSelf flag from the intent.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListModel;

import unnamed.BaseListActivity2;
import unnamed.ConsultDataService;
import unnamed.ConsultSearchResultCell;
import unnamed.SearchResultListener;
import unnamed.SearchResultLoadMoreListener;
import unnamed.ServiceLocator;

public class TXConsultSearchResultActivity extends BaseListActivity2 {

    private ConsultDataService consultApi;

    private String keyword;
    /**
     * Starts at 1. Nothing in this class advances it, so paging depends on the listeners.
     */
    public int page = 1;
    public boolean hasMore = true;
    private boolean closeSelf = false;

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, TXConsultSearchResultActivity.class);
        intent.putExtra("key", keyword);
        context.startActivity(intent);
    }

    public static void startAndClose(Context context, String keyword) {
        Intent intent = new Intent(context, TXConsultSearchResultActivity.class);
        intent.putExtra("key", keyword);
        intent.putExtra("closeSelf", true);
        context.startActivity(intent);
    }

    public TXConsultSearchResultActivity() {
        consultApi = (ConsultDataService) ServiceLocator.getService(ConsultDataService.SERVICE_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so they are already set if the base class
        // loads data during its own onCreate.
        keyword = getIntent().getStringExtra("key");
        closeSelf = getIntent().getBooleanExtra("closeSelf", false);
        super.onCreate(savedInstanceState);
        setBarTitle(getString(R.string.tx_consult_search_result));
        // listView is used only after super.onCreate, which is where the base class has it ready.
        listView.setOnLoadMoreListener(new SearchResultLoadMoreListener(this));
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new ResultListAdapter();
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        // With pull-to-refresh off and refresh() empty, only the first load and load-more fetch
        // data.
        return false;
    }

    @Override
    protected void loadData() {
        loadConsults();
    }

    @Override
    public void refresh() {

    }

    public void loadConsults() {
        // The current page goes both into the request and into the last argument.
        consultApi.searchConsults(this, keyword, page, 20, new SearchResultListener(this), page);
    }

    /**
     * This is an inner, non-static class, so each cell it creates can read the activity's
     * closeSelf field.
     */
    public class ResultListAdapter extends BaseListDataAdapter<TXConsultListModel.Consult> {

        @Override
        protected BaseListCell<TXConsultListModel.Consult> createCell(int type) {
            return new ConsultSearchResultCell(TXConsultSearchResultActivity.this, closeSelf);
        }
    }
}
