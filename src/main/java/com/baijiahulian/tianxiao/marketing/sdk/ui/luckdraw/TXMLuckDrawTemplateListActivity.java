/*
 * Lists the luck-draw party templates page by page so the user can choose one. It uses the same
 * cursor paging as the luck-draw list: a refresh resets the cursor to 0, and onPageLoaded replaces
 * or appends rows. When a screen started with request code 1001 returns RESULT_OK, this list
 * finishes as well.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateListModel;

import java.util.List;
import unnamed.ApiError;
import unnamed.BaseListActivity2;
import unnamed.MarketingDataService;
import unnamed.PartyTemplateCell;
import unnamed.ServiceLocator;
import unnamed.TemplateListCallback;
import unnamed.TemplateLoadMoreListener;

public class TXMLuckDrawTemplateListActivity extends BaseListActivity2 {

    /**
     * Fetched when the activity is constructed, so it is never null when loadData runs.
     */
    private MarketingDataService presenter = (MarketingDataService) ServiceLocator.getService(MarketingDataService.SERVICE_NAME);
    /**
     * Starts at 0, and resetPaging sets it back to 0 before every first-page load.
     */
    private long cursor;
    private boolean hasMore = true;


    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TXMLuckDrawTemplateListActivity.class);
        return intent;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithBack("选择抽奖模版");
        initToolbar();
        listView.setOnLoadMoreListener(new TemplateLoadMoreListener(this));
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luckdraw_template_list_model);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 1001 closes this picker together with the screen it
        // opened.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.txm_activity_luckdraw_template_list;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new TemplateListAdapter(context);
    }

    @Override
    protected void onAdapterSet() {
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
        // Only luck-draw templates are asked for; the enum value is widened to long for the
        // service call.
        presenter.getPartyTemplateList(this, (long) TXMConstant.TXMPartyTemplateType.LuckDraw.value(), cursor, new TemplateListCallback(this), null);
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * A page of templates: the first page replaces the rows, later pages are appended, and the
     * last id is the cursor of the next page.
     */
    public void onPageLoaded(ApiError result, List<TXMPartyTemplateListModel> list) {
        // An error leaves the rows and cursor untouched, so the same page can be asked for again.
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
            // For example, template ids 12, 9, 7 make 7 the cursor for the next page.
            cursor = list.get(list.size() - 1).id;
            listView.addAll(list.toArray());
        }
    }

    static class TemplateListAdapter extends BaseListDataAdapter<TXMPartyTemplateListModel> {
        private Activity activity;

        public TemplateListAdapter(Context context) {
            // The context must be an Activity, because otherwise this cast throws
            // ClassCastException.
            this.activity = (Activity) context;
        }

        @Override
        protected BaseListCell<TXMPartyTemplateListModel> createCell(int type) {
            return new PartyTemplateCell(activity);
        }
    }
}
