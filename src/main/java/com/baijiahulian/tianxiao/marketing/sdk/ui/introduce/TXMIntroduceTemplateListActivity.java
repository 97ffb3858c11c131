/*
 * Pages through the Introduce templates with a cursor. lastId is sent with each request, and
 * hasMore decides whether load-more requests again. loadData and onAdapterSet each reset the
 * cursor and then call requestTemplates. Later pages come from the list's load-more callback.
 * Results go to a TemplateCallback holding this activity. The static accessors give outside code
 * read and write access to lastId and hasMore, and read access to the adapter.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateListModel;

import unnamed.BaseListActivity2;
import unnamed.DraftStore;
import unnamed.ServiceLocator;
import unnamed.TemplateCallback;
import unnamed.TemplateListCell;

public class TXMIntroduceTemplateListActivity extends BaseListActivity2 {

    private long lastId;
    private boolean hasMore;
    private DraftStore draftStore;

    /**
     * The constructor runs before onCreate, so draftStore is looked up before any request. hasMore
     * starts true so the first load-more is allowed.
     */
    public TXMIntroduceTemplateListActivity() {
        draftStore = (DraftStore) ServiceLocator.get(DraftStore.SERVICE_KEY);
        hasMore = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("选择转介绍模版");
        initTitleBar();
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                // The next page is asked for only while the last page said there is more.
                if (hasMore) {
                    requestTemplates();
                }
            }
        });
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luckdraw_template_list_model);
        return true;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TXMIntroduceTemplateListActivity.class);
        return intent;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 together with RESULT_OK closes this screen. Other codes and
        // cancelled results leave it open.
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

    /**
     * resetState must run before requestTemplates so a reload goes out with lastId 0 and hasMore
     * true.
     */
    @Override
    protected void loadData() {
        resetState();
        requestTemplates();
    }

    @Override
    protected void onAdapterSet() {
        resetState();
        requestTemplates();
    }

    private void resetState() {
        lastId = 0;
        hasMore = true;
    }

    public void requestTemplates() {
        // lastId is read when the call is made. If it is not advanced through setLastId, the next
        // load-more sends the same lastId again.
        draftStore.loadTemplates(this, TXMConstant.TXMPartyTemplateType.Introduce.value(), lastId, new TemplateCallback(this), null);
    }

    /**
     * These static setters return the value they assign, since a Java assignment is an expression.
     */
    public static long setLastId(TXMIntroduceTemplateListActivity instance, long lastId) {
        return instance.lastId = lastId;
    }

    public static boolean hasMore(TXMIntroduceTemplateListActivity instance) {
        return instance.hasMore;
    }

    public static boolean setHasMore(TXMIntroduceTemplateListActivity instance, boolean hasMore) {
        return instance.hasMore = hasMore;
    }

    public static long getLastId(TXMIntroduceTemplateListActivity instance) {
        return instance.lastId;
    }

    /**
     * getListAdapter and getDataAdapter both return the same inherited adapter field.
     */
    public static AbsListDataAdapter getListAdapter(TXMIntroduceTemplateListActivity instance) {
        return instance.adapter;
    }

    public static AbsListDataAdapter getDataAdapter(TXMIntroduceTemplateListActivity instance) {
        return instance.adapter;
    }

    /**
     * The constructor casts the given Context to Activity, so a non-Activity context throws
     * ClassCastException. Every cell is a TemplateListCell built on that activity.
     */
    static class TemplateListAdapter extends BaseListDataAdapter<TXMPartyTemplateListModel> {
        private Activity activity;

        public TemplateListAdapter(Context context) {
            activity = (Activity) context;
        }

        @Override
        protected BaseListCell<TXMPartyTemplateListModel> createCell(int viewType) {
            return new TemplateListCell(activity);
        }
    }
}
