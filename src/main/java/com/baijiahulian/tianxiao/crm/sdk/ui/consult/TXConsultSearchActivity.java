/*
 * Provides a consult search screen whose result area is the fragment created here. Each text
 * change stores the text and fetches up to 5 matching consults into the fragment's list.
 * Submitting the search opens TXConsultSearchResultActivity with that stored text. The closeSelf
 * extra, read in onCreate, decides whether this screen also finishes and whether the result screen
 * gets the same flag.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;

import unnamed.BaseListFragment;
import unnamed.BaseSearchActivity;
import unnamed.ConsultDataService;
import unnamed.ConsultSearchCell;
import unnamed.ConsultSearchListener;
import unnamed.ServiceLocator;

public class TXConsultSearchActivity extends BaseSearchActivity {

    /**
     * Set from the "closeSelf" extra in onCreate and read by the fragment in onSearch.
     */
    private boolean closeSelf = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXConsultSearchActivity.class));
    }

    public static void startAndClose(Context context) {
        // With this flag set, submitting a search finishes this screen after it opens the result
        // screen.
        Intent intent = new Intent(context, TXConsultSearchActivity.class);
        intent.putExtra("closeSelf", true);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTag() {
        return "TXConsultSearchActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSelf = getIntent().getBooleanExtra("closeSelf", false);
    }

    @Override
    protected Fragment createResultFragment() {
        return new ConsultSearchFragment();
    }

    /**
     * A static nested class; it reads closeSelf and finishes the host activity through getActivity().
     */
    public static class ConsultSearchFragment extends BaseListFragment implements BaseSearchActivity.OnSearchListener {

        private ConsultDataService consultApi;
        private String keyword;

        public ConsultSearchFragment() {
            // The service is looked up when the fragment is constructed, before any text change
            // can use it.
            consultApi = (ConsultDataService) ServiceLocator.getService(ConsultDataService.SERVICE_NAME);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tx_activity_consult_search_list, container, false);
        }

        @Override
        protected int getListViewId() {
            return R.id.tx_consult_search_list;
        }

        @Override
        public void onTextChanged3(String tip) {
            // onSearch later opens the result screen with this stored text rather than with its
            // own query argument.
            keyword = tip;
            // The list is put in its loading state before the request, so the old suggestions are
            // not shown as current while it runs.
            listAdapter.setIsLoading();
            searchConsults();
        }

        @Override
        public void onSearch(String query) {
            // The cast requires the host to be TXConsultSearchActivity, which holds the closeSelf
            // flag.
            TXConsultSearchActivity activity = (TXConsultSearchActivity) getActivity();
            if (activity.closeSelf) {
                // startAndClose passes the flag on, so the result screen's cells also get
                // closeSelf set to true.
                TXConsultSearchResultActivity.startAndClose(getContext(), keyword);
                activity.finish();
            } else {
                TXConsultSearchResultActivity.start(getContext(), keyword);
            }
        }

        @Override
        protected AbsListDataAdapter createAdapter(Context context) {
            return new BaseListDataAdapter<>(ConsultSearchCell.class);
        }

        @Override
        protected boolean isPullRefreshEnabled() {
            // Pull-to-refresh is off and refresh() does nothing, so the list changes only when the
            // text changes.
            return false;
        }

        @Override
        protected void loadData() {
            // The first load sends no request and just reports no data, so the list stays empty
            // until the user types.
            listAdapter.noDataChanged();
        }

        @Override
        public void refresh() {

        }

        private void searchConsults() {
            // Always asks for page 1 with 5 items. The listener gets this fragment so it can fill
            // the list.
            consultApi.searchConsults(this, keyword, 1, 5, new ConsultSearchListener(this), null);
        }
    }
}
