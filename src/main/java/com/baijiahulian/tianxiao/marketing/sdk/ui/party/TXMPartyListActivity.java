/*
 * Shows the user's parties in a paged list with pull-to-refresh and load-more. Paging is cursor
 * based: loadParties sends statusFilter and lastPartyId, where -1 means start from the first page.
 * loadingFromStart is set before the first load and on every refresh. Both loadingFromStart and
 * lastPartyId are public, so code outside the class can read and advance them between pages. A
 * removal event either drops one row or reloads everything, and showMakeDialog offers to continue
 * or delete a draft.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyItemModel;

import unnamed.ServiceLocator;
import unnamed.PartyRemovedEvent;
import unnamed.PartyService;
import unnamed.PartyCreateListener;
import unnamed.PartyAddListener;
import unnamed.PartyLoadMoreListener;
import unnamed.PartyDialogContinueClick;
import unnamed.PartyDialogDeleteClick;
import unnamed.PartyCallback;
import unnamed.PartyItemCell;
import unnamed.BaseListActivity2;

/**
 * activity列表页
 */

public class TXMPartyListActivity extends BaseListActivity2 {
    /**
     * True when the next response is the first page; set in onAdapterSet and loadData and never
     * cleared in this class.
     */
    public boolean loadingFromStart;
    private PartyService partyService;
    private TextView emptyNoteView;
    /**
     * Always -1 here; nothing in this class changes it before it is sent with each request.
     */
    private int statusFilter = -1;
    /**
     * Paging cursor sent with each request; -1 asks for the first page.
     */
    public long lastPartyId = -1;
    private Button createPartyButton;
    private Context activityContext;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXMPartyListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;

        setTitleText(getString(R.string.txm_party_list_title));
        setRightImage(R.drawable.txm_ic_add, new PartyAddListener(this));

        // The empty view comes from the base class; only its note text is changed here.
        emptyNoteView = (TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv);
        emptyNoteView.setText(R.string.txm_party_empty);

        createPartyButton = (Button) findViewById(R.id.btn_create_new_party);
        createPartyButton.setOnClickListener(new PartyCreateListener(this));

        // Load-more requests continue from whatever lastPartyId holds at that time.
        listView.setOnLoadMoreListener(new PartyLoadMoreListener(this));
    }

    public void showMakeDialog() {
        Dialog dialog = new Dialog(this, R.style.TX_DialogStyle);
        // Back presses and outside taps don't close it; both button handlers receive the dialog
        // itself.
        dialog.setCancelable(false);
        View contentView = View.inflate(this, R.layout.txm_dialog_party_make, null);
        contentView.findViewById(R.id.tv_continue_make).setOnClickListener(
                new PartyDialogContinueClick(this, dialog));
        contentView.findViewById(R.id.tv_delete_draft).setOnClickListener(new PartyDialogDeleteClick(this, dialog));
        dialog.setContentView(contentView);
        dialog.show();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_market_activity_list);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.lv_market_activity;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new PartyAdapter(context);
    }

    @Override
    protected void onAdapterSet() {
        loadingFromStart = true;
        loadParties();
    }

    @Override
    protected void loadData() {
        //下拉刷新，把数据置空，重来
        adapter.clearData();
        // All three resets happen before loadParties, so the request starts from the first page
        // into an empty adapter.
        lastPartyId = -1;
        loadingFromStart = true;
        loadParties();
    }

    public void loadParties() {
        // Looked up once and shared by the first load, refresh and load-more.
        if (partyService == null) {
            partyService = (PartyService) ServiceLocator.getService(PartyService.SERVICE_NAME);
        }

        partyService.getPartyList(this, statusFilter, lastPartyId, new PartyCallback(this), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(PartyRemovedEvent event) {
        // A position of 0 or more removes just that row without a reload; a negative position
        // triggers a full refresh through onRefresh.
        if (event.position >= 0) {
            adapter.remove(event.position);
        } else {
            onRefresh();
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; the context is passed in
     * explicitly for the cells.
     */
    static class PartyAdapter extends BaseListDataAdapter<TXMPartyItemModel> {
        private Context context;

        public PartyAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected BaseListCell<TXMPartyItemModel> createCell(int viewType) {
            return new PartyItemCell(context);
        }
    }
}
