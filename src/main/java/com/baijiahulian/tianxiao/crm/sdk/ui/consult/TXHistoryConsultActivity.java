/*
 * Lists past consults in HistoryFragment, a paged list with a filter window opened from a bottom
 * bar. The title bar offers search, add and merge items with ids 0, 1 and 2, and
 * HistoryConsultBarClickListener handles clicks on all three. When a screen started from here
 * returns result code 1, as TXAddConsultActivity.onSaved does, the fragment reloads from page 1.
 * The fragment's filterStatus, page and hasMore are public, so the filter and list listeners it
 * passes itself to can change them before calling loadHistory.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListModel;

import unnamed.BaseListFragment;
import unnamed.BaseTitleBarActivity;
import unnamed.ConsultDataService;
import unnamed.ConsultFilterWindow;
import unnamed.HistoryConsultBarClickListener;
import unnamed.HistoryConsultCell;
import unnamed.HistoryConsultListener;
import unnamed.HistoryFilterListener;
import unnamed.HistoryLoadMoreListener;
import unnamed.ServiceLocator;

public class TXHistoryConsultActivity extends BaseTitleBarActivity {

    private HistoryFragment listFragment;

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_history_consult);
        return true;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXHistoryConsultActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle(getString(R.string.history_consult_title));
        BaseTitleBarActivity.BarItem search = new BaseTitleBarActivity.BarItem();
        search.id = 0;
        search.iconResId = R.drawable.tx_ic_search;
        search.showAsAction = 2;

        BaseTitleBarActivity.BarItem addStudent = new BaseTitleBarActivity.BarItem();
        addStudent.id = 1;
        addStudent.text = getString(R.string.history_consult_add);
        addStudent.showAsAction = 0;

        BaseTitleBarActivity.BarItem mergeConsult = new BaseTitleBarActivity.BarItem();
        mergeConsult.id = 2;
        mergeConsult.text = getString(R.string.tx_consult_meger_consult);
        mergeConsult.showAsAction = 0;

        setBarItems(new BaseTitleBarActivity.BarItem[]{search, addStudent, mergeConsult}, new HistoryConsultBarClickListener(this));
        if (savedInstanceState != null) {
            // After the activity is recreated, the fragment manager has already restored the
            // fragment, so it is looked up here to avoid adding a second copy.
            listFragment = (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.activity_history_consult_list_frame);
        }
        if (listFragment == null) {
            listFragment = new HistoryFragment();
            // commitAllowingStateLoss does not throw if state has already been saved, but in that
            // case the addition can be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_history_consult_list_frame, listFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is ignored, so any child screen that returns result code 1 triggers a
        // refresh.
        if (resultCode == 1) {
            listFragment.refresh();
        }
    }

    public static class HistoryFragment extends BaseListFragment implements View.OnClickListener {

        private ConsultDataService consultApi;

        /**
         * Starts at -1 and is sent as the status filter with every history request.
         */
        public int filterStatus = -1;
        public int page = 1;
        public boolean hasMore = true;
        private int pageSize = 20;
        /**
         * The field is private and nothing in this class assigns it, so every history request
         * sends an empty keyword.
         */
        private String keyword = "";
        private ConsultFilterWindow bottomMenu;

        public HistoryFragment() {
            consultApi = (ConsultDataService) ServiceLocator.getService(ConsultDataService.SERVICE_NAME);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tx_fragment_history_consult_list, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.findViewById(R.id.tx_history_consult_bottom_rl).setOnClickListener(this);
            // A new filter window is built each time the view is created. HistoryFilterListener
            // gets this fragment so it can act on the selected filter.
            bottomMenu = new ConsultFilterWindow();
            bottomMenu.init(getContext(), new HistoryFilterListener(this));
        }

        @Override
        protected int getListViewId() {
            return R.id.tx_history_consult_list;
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.tx_history_consult_bottom_rl){
                bottomMenu.show();
            }
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Attached here rather than in onViewCreated, once listView, which the base class
            // supplies, is ready.
            listView.setOnLoadMoreListener(new HistoryLoadMoreListener(this));
        }

        @Override
        protected AbsListDataAdapter createAdapter(Context context) {
            return new HistoryListAdapter(context);
        }

        @Override
        protected void loadData() {
            // The first load and any later refresh both start again at page 1 with hasMore true.
            resetPaging();
            loadHistory();
        }

        @Override
        public void refresh() {
            resetPaging();
            loadHistory();
        }

        private void resetPaging() {
            page = 1;
            hasMore = true;
        }

        public void loadHistory() {
            // Uses the current page, pageSize 20 and filterStatus. The page is also passed as the
            // last argument.
            consultApi.getHistoryConsults(this, keyword, filterStatus, page, pageSize, new HistoryConsultListener(this), page);
        }
    }

    public static class HistoryListAdapter extends BaseListDataAdapter<TXConsultListModel.Consult> {

        private Activity activity;

        public HistoryListAdapter(Context context) {
            // The cast requires createAdapter to receive an Activity, because each cell is built
            // with it.
            this.activity = (Activity) context;
        }

        @Override
        protected BaseListCell<TXConsultListModel.Consult> createCell(int type) {
            return new HistoryConsultCell(activity);
        }
    }
}
