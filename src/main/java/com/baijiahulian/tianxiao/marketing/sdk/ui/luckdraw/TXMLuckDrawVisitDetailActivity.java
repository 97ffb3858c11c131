/*
 * Lists visitor counts for one party, whose id comes from an intent extra, and shows the first
 * entry's access count in a header as today's figure. initContentView sets the layout and reads
 * the id, and onCreate looks up the header view. onAdapterSet and loadData both call loadVisitors,
 * loadData clearing the adapter first, and each successful response is appended to the list.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVisitorCountDataModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity2;
import unnamed.BaseVoteCallback;
import unnamed.LuckDrawManager2;
import unnamed.ToastHelper;
import unnamed.VisitorCountCell2;
import unnamed.ManagerHolder;

public class TXMLuckDrawVisitDetailActivity extends BaseListActivity2 {
    private TextView todayVisitorCountView;
    /**
     * Resolved when the activity is constructed; loadVisitors sends its request through it.
     */
    private LuckDrawManager2 dataService = ManagerHolder.getInstance().getPartyManager();
    private long partyId;

    public static Intent createIntent(Context context, long id) {
        Intent intent = new Intent(context, TXMLuckDrawVisitDetailActivity.class);
        intent.putExtra("intent-in-party-id", id);
        return intent;
    }

    public static void start(Context context, long id) {
        context.startActivity(createIntent(context, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(getString(R.string.txm_title_detail));
        todayVisitorCountView = (TextView) findViewById(R.id.tv_today_visitor_count);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_party_visitor_detail);
        // A missing extra gives partyId 0, which is still sent with each request.
        partyId = getIntent().getLongExtra("intent-in-party-id", 0);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.lv_market_activity;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<>(VisitorCountCell2.class);
    }

    @Override
    protected void onAdapterSet() {
        loadVisitors();
    }

    @Override
    protected void loadData() {
        // Clearing first keeps a reload from appending a second copy onto the rows already shown.
        adapter.clearData();
        loadVisitors();
    }

    public void loadVisitors() {
        dataService.getVisitorCount(this, partyId, new BaseVoteCallback.ListCallback<TXMVisitorCountDataModel>() {
            @Override
            public void onResult(ApiError error, List<TXMVisitorCountDataModel> models, Object data) {
                // Any nonzero code shows the message; only code 0 reaches the views.
                if (error == null || error.code != 0) {
                    ToastHelper.showText(TXMLuckDrawVisitDetailActivity.this, error.message);
                } else {
                    if (models != null && models.size() > 0) {
                        // The first model is taken as today's count; a null or empty list leaves
                        // both the header and the list as they were.
                        todayVisitorCountView.setText(String.valueOf(models.get(0).accessCount));
                        adapter.addAll(models.toArray());
                    }
                }
            }
        }, null);
    }
}
