/*
 * Pages through the vote templates in a list with refresh and load-more. voteId is the paging
 * cursor, where 0 means the first page, and hasMore records whether another page may exist.
 * onAdapterSet and loadData both reset the paging state and then load. loadTemplates and hasMore
 * are public, so the load-more listener built with this activity can use them. onPageLoaded
 * replaces or appends rows and advances the cursor. A child screen that returns RESULT_OK for
 * request code 1001 also closes this list.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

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
import unnamed.ServiceLocator;
import unnamed.VoteService;
import unnamed.VoteTemplateCell;
import unnamed.VoteTemplateRefreshListener;
import unnamed.VoteTemplateLoadMoreListener;
import unnamed.BaseListActivity2;

/**
 * 投票模板列表
 */

public class TXMVoteTemplateListActivity extends BaseListActivity2 {
    private long voteId;
    /**
     * Resolved when the field is initialized, while the activity is constructed and before
     * onCreate runs.
     */
    private VoteService voteService = (VoteService) ServiceLocator.getService(VoteService.SERVICE_NAME);
    /**
     * Stays true until a page comes back null or empty.
     */
    private boolean hasMore = true;

    public static Intent newIntent(Context context) {
        return new Intent(context, TXMVoteTemplateListActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(newIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTitle("选择投票模版");
        setupBackButton();
        listView.setOnLoadMoreListener(new VoteTemplateLoadMoreListener(this));
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luckdraw_template_list_model);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 1001 returns RESULT_OK, this list finishes as
        // well.
        if (requestCode == 1001 &&
                resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.txm_activity_luckdraw_template_list;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new TemplateAdapter(context);
    }

    @Override
    protected void onAdapterSet() {
        resetPaging();
        loadTemplates();
    }

    @Override
    protected void loadData() {
        resetPaging();
        loadTemplates();
    }

    private void resetPaging() {
        // 0 is both the first-page cursor and the signal to onPageLoaded to clear the existing
        // rows.
        voteId = 0;
        hasMore = true;
    }

    public void loadTemplates() {
        // Requests templates of the Vote type, starting after the current cursor.
        voteService.getTemplateList(this, TXMConstant.TXMPartyTemplateType.Vote.value(), voteId, new VoteTemplateRefreshListener(this), null);
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * A page of templates: the first page replaces the rows, later pages are appended, and the
     * last id is the cursor of the next page.
     */
    public void onPageLoaded(ApiError result, List<TXMPartyTemplateListModel> list) {
        // On error the cursor and rows stay unchanged, so the next request asks for the same page
        // again.
        if (result.code != 0) {
            listView.showError(this, result.code, result.msg);
            return;
        }
        // Example: a first page with ids 3, 7 and 9 clears the rows, adds the three templates and
        // sets voteId to 9; the next request sends 9 and its results are appended.
        if (voteId == 0) {
            listView.clearData();
        }
        // An empty page only sets hasMore to false; on a first load the list is left cleared.
        if (list == null || list.isEmpty()) {
            hasMore = false;
        } else {
            voteId = list.get(list.size() - 1).id;
            listView.addAll(list.toArray());
        }
    }

    static class TemplateAdapter extends BaseListDataAdapter<TXMPartyTemplateListModel> {
        private Activity activity;

        public TemplateAdapter(Context context) {
            // The context is cast to Activity, so passing any other kind of context throws
            // ClassCastException.
            this.activity = (Activity) context;
        }

        @Override
        protected BaseListCell<TXMPartyTemplateListModel> createCell(int viewType) {
            return new VoteTemplateCell(activity);
        }
    }
}
