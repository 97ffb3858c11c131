/*
 * Lists a party's visitor counts on a list screen. The party id comes from the intent in
 * initContentView. Once the base class sets the adapter, loadVisitorCount requests the counts from
 * the user manager, fills the list with VisitorCountCell2 rows and shows the first row's access
 * count in the header text. loadData clears the rows before reloading, so a refresh does not
 * duplicate entries.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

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
import unnamed.BaseTxmDataService;
import unnamed.ManagerHolder;
import unnamed.PartyManager;
import unnamed.ToastHelper;
import unnamed.VisitorCountCell2;

/**
 * 活动访客明细
 */
public class TXMPartyVisitDetailActivity extends BaseListActivity2 {

    private PartyManager partyService = ManagerHolder.getInstance().getUserManager();

    private long partyId;
    private TextView todayVisitorCountView;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_party_visitor_detail);
        // Read here, before onCreate finishes, so the id is ready for the first load; a missing
        // extra gives 0.
        partyId = getIntent().getLongExtra("intent-in-party-id", 0);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setTitleText(getString(R.string.txm_title_detail));
        todayVisitorCountView = (TextView) findViewById(R.id.tv_today_visitor_count);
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
        // First load, triggered once the base class reports that the adapter has been set.
        loadVisitorCount();
    }

    @Override
    public void loadData() {
        adapter.clearData();
        loadVisitorCount();
    }

    public void loadVisitorCount() {
        partyService.getVisitorCount(TXMPartyVisitDetailActivity.this, partyId, new BaseTxmDataService.ListCallback<TXMVisitorCountDataModel>() {
            @Override
            public void onResult(ApiError result, List<TXMVisitorCountDataModel> data, Object extra) {
                // A null result shows nothing, a nonzero code shows the server message, and an
                // empty or null list leaves the views unchanged.
                if (result == null || result.code != 0) {
                    if (result != null) {
                        ToastHelper.showText(TXMPartyVisitDetailActivity.this, result.msg);
                    }
                } else if (data != null && data.size() > 0) {
                    // Only the first element feeds the header count. For example, a list of counts
                    // 12, 30 and 5 shows 12, while all three become rows.
                    todayVisitorCountView.setText(String.valueOf(data.get(0).accessCount));
                    adapter.addAll(data.toArray());
                }
            }
        }, null);
    }

    /**
     * The extra key here must match the one read in initContentView.
     */
    public static Intent createIntent(Context context, long partyId) {
        Intent intent = new Intent(context, TXMPartyVisitDetailActivity.class);
        intent.putExtra("intent-in-party-id", partyId);
        return intent;
    }

    public static void start(Context context, long partyId) {
        context.startActivity(createIntent(context, partyId));
    }
}
