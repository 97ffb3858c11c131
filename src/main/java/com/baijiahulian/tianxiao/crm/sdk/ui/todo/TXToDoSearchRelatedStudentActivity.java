/*
 * Hosts a keyword search over either the roster list or the consult list. start records the
 * requested type in a static field, and createFragment reads it to build the matching search
 * fragment. Each fragment loads nothing at first and waits for onSearch, which stores the keyword,
 * resets paging to page 1 and calls requestSearch to ask its located service for that page. The
 * activity finishes when a roster data or consult event reaches one of its onEventMainThread
 * handlers, and it unregisters from events in onDestroy.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterListDataModel;

import java.util.Hashtable;

import unnamed.ConsultLoadMoreListener;
import unnamed.ConsultSearchCallback;
import unnamed.RosterLoadMoreListener;
import unnamed.RosterSearchCallback;
import unnamed.ConsultListFragment;
import unnamed.RosterListFragment;
import unnamed.BaseFragmentActivity;
import unnamed.BaseListFragment;
import unnamed.ServiceLocator;
import unnamed.ConsultService;
import unnamed.RosterService;

public class TXToDoSearchRelatedStudentActivity extends BaseFragmentActivity {
    public static final String TAG = TXToDoSearchRelatedStudentActivity.class.getSimpleName();

    /**
     * Static, so the value written by start before the Intent is sent is the one createFragment
     * reads; if start is called again, the latest call's value is the one used.
     */
    private static int searchType;//1 成员 0 咨询

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TXToDoSearchRelatedStudentActivity.class);
        searchType = type;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    protected Fragment createFragment() {
        // Only 1 and 0 are handled; for any other value null is returned and no search fragment is
        // built.
        if (searchType == 1) {
            return new RosterSearchFragment();
        } else if (searchType == 0) {
            return new ConsultSearchFragment();
        }
        return null;
    }

    /**
     * Delivery of a roster data event closes the search screen; the data itself is not read here.
     */
    public void onEventMainThread(TXRosterListDataModel.Data data) {
        finish();
    }

    /**
     * Delivery of a consult event closes the search screen in the same way as the roster handler.
     */
    public void onEventMainThread(TXConsultListModel.Consult consult) {
        finish();
    }

    /**
     * Search list over consults: reuses the consult list adapter, starts empty, and fills through
     * requestSearch once a keyword is submitted.
     */
    public static class ConsultSearchFragment extends BaseListFragment implements BaseFragmentActivity.SearchListener {
        private LinearLayoutManager layoutManager;

        /**
         * Looked up by key and cast when the fragment instance is constructed, so the service must
         * already be registered under ConsultService.SERVICE_KEY by then.
         */
        private ConsultService consultService = (ConsultService) ServiceLocator.getService(ConsultService.SERVICE_KEY);

        private String keyword;
        /**
         * Paging state is kept public; the load-more listener and the search callback are both
         * constructed with this fragment.
         */
        public int pageNum = 1;
        public boolean hasMore = true;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tx_fragment_consult_search_list, container, false);
        }

        @Override
        protected int getListViewId() {
            return R.id.tx_fragment_consult_search_list;
        }

        @Nullable
        @Override
        protected RecyclerView.LayoutManager createLayoutManager() {
            layoutManager = new LinearLayoutManager(getActivity());
            return layoutManager;
        }

        @Override
        protected AbsListDataAdapter createAdapter(Context context) {
            return new ConsultListFragment.ConsultListAdapter(getActivity());
        }

        @Override
        protected void loadData() {
            // No request is made here; the adapter is only told there is no data, so nothing is
            // fetched until onSearch runs.
            adapter.noDataChanged();
        }

        @Override
        protected boolean isRefreshEnabled() {
            // Refresh is turned off, so a new request starts only from onSearch or through the
            // load-more listener.
            return false;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The load-more listener receives this fragment, giving it access to pageNum, hasMore
            // and requestSearch.
            listView.setOnLoadMoreListener(new ConsultLoadMoreListener(this));
        }

        @Override
        public void onSearchTextChanged(String result) {

        }

        @Override
        public void onSearch(String result) {
            keyword = result;
            adapter.setIsLoading();
            // A new keyword always restarts from the first page, so results from an earlier search
            // do not continue its paging.
            pageNum = 1;
            requestSearch();
        }

        @Override
        public void onSearchCancel() {

        }

        public void requestSearch() {
            // Hashtable throws NullPointerException on a null value, so keyword must have been set
            // by onSearch before this runs.
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("consulterType", "4");
            params.put("keyword", this.keyword);
            // The page is sent as a string, e.g. pageNum 3 becomes "3".
            params.put("pageNum", "" + pageNum);

            // The loading dialog is shown before the request and handed to the callback; nothing
            // in this method dismisses it.
            final TXDialog dialog = TXDialogTemplate.showLoading(getActivity(), "加载中...");
            consultService.getConsultList(getActivity(), params, new ConsultSearchCallback(this, dialog), null);
        }
    }

    /**
     * Roster version of the search list: same flow as the consult search, but it queries
     * rosterService with positional arguments instead of a parameter map.
     */
    public static class RosterSearchFragment extends BaseListFragment implements BaseFragmentActivity.SearchListener {
        private LinearLayoutManager layoutManager;

        private RosterService rosterService = (RosterService) ServiceLocator.getService(RosterService.SERVICE_KEY);

        private String keyword;

        public int pageNum = 1;
        public boolean hasMore = true;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tx_fragment_roster_search_list, container, false);
        }

        @Override
        protected int getListViewId() {
            return R.id.tx_fragment_roster_search_list;
        }

        @Nullable
        @Override
        protected RecyclerView.LayoutManager createLayoutManager() {
            layoutManager = new LinearLayoutManager(getActivity());
            return layoutManager;
        }

        @Override
        protected AbsListDataAdapter createAdapter(Context context) {
            return new RosterListFragment.RosterListAdapter();
        }

        @Override
        protected void loadData() {
            adapter.noDataChanged();
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            listView.setOnLoadMoreListener(new RosterLoadMoreListener(this));
        }

        @Override
        protected boolean isRefreshEnabled() {
            return false;
        }

        @Override
        public void onSearchTextChanged(String result) {

        }

        @Override
        public void onSearch(String result) {
            keyword = result;
            adapter.setIsLoading();
            pageNum = 1;
            requestSearch();
        }

        @Override
        public void onSearchCancel() {

        }

        public void requestSearch() {
            // pageNum appears twice: once among the query arguments and once as the last argument,
            // after the callback.
            rosterService.getRosterList(this, -1L, keyword, 1, -1, -1, -1,
                    -1, -1, -1, -1, -1, pageNum, new RosterSearchCallback(this), pageNum);
        }
    }
}
