/*
 * Shows the user's luck-draw activities as a cursor-paged list fetched from MarketingDataService.
 * onAdapterSet and onRefresh reset the cursor to 0 and call loadData. The load-more listener
 * shares the same cursor, and onPageLoaded applies each page it gets back. A LuckDrawChangeEvent
 * either drops one row locally or reloads from the first page. The draft and WeChat-helper dialogs
 * are built here, and their button listeners get both this activity and the dialog.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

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
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawItemModel;

import java.util.HashMap;

import com.baijiahulian.common.event.EventUtils;
import java.util.List;
import unnamed.ApiError;
import unnamed.BaseListActivity2;
import unnamed.CloseHelperDialogListener;
import unnamed.ContinueDraftClickListener;
import unnamed.DeleteDraftClickListener;
import unnamed.GotoBindClickListener;
import unnamed.LuckDrawAddButtonListener;
import unnamed.LuckDrawAddClickListener;
import unnamed.LuckDrawChangeEvent;
import unnamed.LuckDrawItemCell;
import unnamed.LuckDrawListCallback;
import unnamed.LuckDrawLoadMoreListener;
import unnamed.MarketingDataService;
import unnamed.ManagerHolder;
import unnamed.PageRouter;
import unnamed.ServiceLocator;
import unnamed.WeixinBindCheckCallback;

/**
 * desc: 营销活动-抽奖活动列表Activity
 */
public class TXMLuckDrawListActivity extends BaseListActivity2 {

    private TextView emptyNoteView;
    private Button addButton;
    private Context context;
    /**
     * Passed unchanged to every getLuckDrawList call; nothing in this class changes it from -1.
     */
    private int filterStatus = -1;
    /**
     * 0 means the first page; after a page arrives it holds the id of that page's last item. It
     * stays -1 only until resetPaging runs from onAdapterSet.
     */
    private long cursor = -1;
    /**
     * Turns false once an empty page arrives and back to true in resetPaging; hasMore() exposes it
     * to the paging code.
     */
    private boolean hasMore = true;
    /**
     * Looked up from ServiceLocator on the first loadData call and reused afterwards.
     */
    private MarketingDataService presenter;


    public static void launch(Context context) {
        Intent intent = new Intent(context, TXMLuckDrawListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with unRegisterEvent in onDestroy; onEventMainThread handles LuckDrawChangeEvent
        // in between.
        EventUtils.registerEvent(this);
        setTitleText(getString(R.string.txm_luck_draw_list_title));
        setRightIcon(R.drawable.txm_ic_add, new LuckDrawAddClickListener(this));

        // emptyView comes from the base list activity and already holds this note view.
        emptyNoteView = (TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv);
        emptyNoteView.setText(R.string.txm_luckdraw_list_empty);

        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(new LuckDrawAddButtonListener(this));

        listView.setOnLoadMoreListener(new LuckDrawLoadMoreListener(this));
    }

    public void checkWeixinBinding() {
        ManagerHolder.getInstance().getTemplateManager().loadWeixinBindInfoLegacy(this, new WeixinBindCheckCallback(this), null);
    }


    public void showDraftDialog() {
        Dialog dialog = new Dialog(this, R.style.TX_DialogStyle);
        // Not cancelable, so the back key does not dismiss it; the dialog is handed to both button
        // listeners.
        dialog.setCancelable(false);
        View contentView = View.inflate(this, R.layout.txm_dialog_luckdraw_make, null);
        contentView.findViewById(R.id.tv_continue_make).setOnClickListener(new ContinueDraftClickListener(this, dialog));
        contentView.findViewById(R.id.tv_delete_draft).setOnClickListener(new DeleteDraftClickListener(this, dialog));

        dialog.setContentView(contentView);
        dialog.show();
    }

    public void showWeixinHelperDialog() {
        Dialog dialog = new Dialog(this, R.style.TX_DialogStyle);
        // Built the same way as the draft dialog, with its own layout and two listeners that
        // receive this dialog.
        dialog.setCancelable(false);
        View contentView = View.inflate(this, R.layout.txm_dialog_weixin_helper, null);
        contentView.findViewById(R.id.tv_goto_bind).setOnClickListener(new GotoBindClickListener(this, dialog));
        contentView.findViewById(R.id.tv_close).setOnClickListener(new CloseHelperDialogListener(this, dialog));

        dialog.setContentView(contentView);
        dialog.show();
    }


    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luck_draw_list);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.lv;
    }

    @Override
    public void willShowEmptyView(View view) {

    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new ListItemAdapter(context);
    }

    @Override
    protected void onAdapterSet() {
        // The cursor must be 0 before loading so onPageLoaded clears the old rows first.
        resetPaging();
        loadData();
    }

    @Override
    public void onRefresh() {
        resetPaging();
        loadData();
    }

    private void resetPaging() {
        cursor = 0;
        hasMore = true;
    }

    public void loadData() {
        if (presenter == null) {
            presenter = (MarketingDataService) ServiceLocator.getService(MarketingDataService.SERVICE_NAME);
        }
        // The current cursor and filter select the page; LuckDrawListCallback receives the answer.
        presenter.getLuckDrawList(this, filterStatus, cursor, new LuckDrawListCallback(this), null);
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * A page of luck draws from loadData: the first page replaces the rows, later pages are
     * appended, and the last id is the cursor of the next page.
     */
    public void onPageLoaded(ApiError result, List<TXMLuckDrawItemModel> list) {
        // On an error the rows, cursor and hasMore stay as they were, so a retry asks for the same
        // page again.
        if (result.code != 0) {
            listView.showError(this, result.code, result.msg);
            return;
        }
        if (cursor == 0) {
            listView.clearData();
        }
        if (list == null || list.isEmpty()) {
            hasMore = false;
        } else {
            // For example, a page with ids 30, 29, 28 sets the cursor to 28 for the next request.
            cursor = list.get(list.size() - 1).id;
            listView.addAll(list.toArray());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.unRegisterEvent(this);
    }

    private void openWeixinHelper() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        PageRouter.getInstance().open(this, "crm_weixin_helper", "", params);
    }

    /**
     * A non-negative position removes just that row from the adapter; a negative one reloads the
     * list from the first page.
     */
    public void onEventMainThread(LuckDrawChangeEvent event) {
        if (event.position >= 0) {
            adapter.remove(event.position);
        } else {
            onRefresh();
        }
    }

    /**
     * Creates a LuckDrawItemCell for each view type it is asked for.
     */
    static class ListItemAdapter extends BaseListDataAdapter<TXMLuckDrawItemModel> {
        private Context context;

        public ListItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected BaseListCell<TXMLuckDrawItemModel> createCell(int type) {
            return new LuckDrawItemCell(context);
        }
    }

}
