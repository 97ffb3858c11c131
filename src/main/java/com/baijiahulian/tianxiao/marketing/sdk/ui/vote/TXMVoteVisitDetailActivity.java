/*
 * Lists per-entry visitor counts for one party and shows the first entry's access count as today's
 * total. The party id comes from the launch intent. The list loads once the adapter is set, and
 * loadData reloads it from scratch.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVisitorCountDataModel;

import java.util.List;

import unnamed.ApiResult;
import unnamed.BaseListActivity2;
import unnamed.BaseVoteCallback;
import unnamed.ToastHelper;
import unnamed.VisitorCountCell2;
import unnamed.ManagerHolder;
import unnamed.VoteRepository;

/**
 * Description 访客详情页
 */

public class TXMVoteVisitDetailActivity extends BaseListActivity2 {

    /**
     * Stores the id under "intent-in-party-id", the key that initContentView reads.
     */
    public static Intent createIntent(Context context, long partyId) {
        Intent intent = new Intent(context, TXMVoteVisitDetailActivity.class);
        intent.putExtra("intent-in-party-id", partyId);
        return intent;
    }

    public static void start(Context context, long partyId) {
        context.startActivity(createIntent(context, partyId));
    }

    private long partyId;
    private TextView todayVisitorCount;

    private VoteRepository visitService = ManagerHolder.getInstance().getShareManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.txm_title_vote_visit));
        todayVisitorCount = (TextView) findViewById(R.id.tv_today_visitor_count);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_party_visitor_detail);
        // A missing extra yields party id 0, which is still sent to the fetch.
        partyId = getIntent().getLongExtra("intent-in-party-id", 0);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.lv_market_activity;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<TXMVisitorCountDataModel>(VisitorCountCell2.class);
    }

    @Override
    protected void onAdapterSet() {
        loadVisitors();
    }

    @Override
    public void loadData() {
        // The rows are cleared before fetching, so a refresh replaces the list instead of
        // appending to it.
        listView.clearData();
        loadVisitors();
    }

    public void loadVisitors() {
        visitService.fetchVisitorCount(this, partyId, new BaseVoteCallback.ListCallback<TXMVisitorCountDataModel>() {
            @Override
            public void onResult(ApiResult apiResult, List<TXMVisitorCountDataModel> model, Object tag) {
                // A null result is dropped silently. A non-zero code shows the server message and
                // leaves the list unchanged.
                if (apiResult==null || apiResult.code!=0) {
                    if (apiResult != null) {
                        ToastHelper.showText(TXMVoteVisitDetailActivity.this, apiResult.message);
                    }
                } else {
                    // An empty or null list changes nothing. For a reply of three entries, the
                    // header shows entry 0's accessCount and all three are appended as rows.
                    if (model != null && model.size() > 0){
                        todayVisitorCount.setText(String.valueOf(model.get(0).accessCount));
                        listView.addAll(model.toArray());
                    }
                }
            }
        }, null);
    }
}
