/*
 * Shows a list of parties fetched from DataService; both the first load and refresh call
 * fetchParties with a PartyCallback bound to this fragment. The adapter is created together with
 * the fragment, so setCellListener can be called before the list exists. createAdapter gives it
 * the context and returns that same instance, and each row is a PartyCell built from the adapter's
 * current listener and context.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;

import unnamed.BaseListFragment;
import unnamed.DataService;
import unnamed.PartyCallback;
import unnamed.PartyCell;
import unnamed.ServiceLocator;

public class TXCSendPartyListFragment extends BaseListFragment implements View.OnClickListener {
    private static final String TAG = TXCSendPartyListFragment.class.getSimpleName();
    private PartyListAdapter adapter = new PartyListAdapter();
    private DataService dataService = (DataService) ServiceLocator.locate(DataService.SERVICE_KEY);

    public static class PartyListAdapter extends BaseListDataAdapter<TXCTypePartyModel.DataItem> {

        /**
         * Given to each cell as it is created; cells built before a later setCellListener call
         * keep the earlier listener.
         */
        private PartyCell.Listener cellListener;
        private Context context;

        public void setCellListener(PartyCell.Listener cellListener) {
            this.cellListener = cellListener;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        protected BaseListCell<TXCTypePartyModel.DataItem> createCell(int type) {
            return new PartyCell(cellListener, context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.txc_fragment_type_party_list, container, false);
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_type_party_list;
    }

    @Override
    public void onClick(View v) {

    }

    public void setCellListener(PartyCell.Listener cellListener) {
        // Forwards to the adapter, so the listener applies to cells created afterwards.
        adapter.setCellListener(cellListener);
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        // The context is stored before the adapter is returned, so cells created from then on
        // receive it.
        adapter.setContext(context);
        return adapter;
    }

    @Override
    protected void loadData() {
        loadParties();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads without clearing the adapter first; the PartyCallback receives the
        // result.
        loadParties();
    }

    private void loadParties() {
        dataService.fetchParties(this, new PartyCallback(this), null);
    }
}
