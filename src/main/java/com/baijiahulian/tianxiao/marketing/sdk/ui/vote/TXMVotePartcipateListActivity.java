/*
 * Shows the participant statistics for one party id as a list, with a headline count above it. The
 * id arrives in the launching intent and is read in initContentView. Every fetch in
 * loadVisitorCount sends that id to the shared VoteRepository. Both onAdapterSet and loadData
 * trigger the fetch, and loadData empties the adapter first so a reload does not append the same
 * rows after the earlier ones.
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

import unnamed.ApiError;
import unnamed.BaseListActivity2;
import unnamed.BaseTxmDataService;
import unnamed.ManagerHolder;
import unnamed.ToastHelper;
import unnamed.VisitorCountCell2;
import unnamed.VoteRepository;

public class TXMVotePartcipateListActivity extends BaseListActivity2 {
    private VoteRepository visitorCountService;
    private TextView visitorCountView;
    private long partyId;

    public static Intent createIntent(Context context, long partyId) {
        Intent intent = new Intent(context, TXMVotePartcipateListActivity.class);
        // This extra key must match the one read in initContentView, otherwise partyId falls back
        // to 0.
        intent.putExtra("intent-in-party-id", partyId);
        return intent;
    }

    public static void start(Context context, long partyId) {
        context.startActivity(createIntent(context, partyId));
    }

    public TXMVotePartcipateListActivity() {
        visitorCountService = ManagerHolder.getInstance().getShareManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        setTitleText(getString(R.string.txm_title_vote_participate));

        visitorCountView = (TextView) findViewById(R.id.tv_today_visitor_count);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_vote_participate_detail);
        // A missing extra yields 0, and that 0 is then sent as the party id on every fetch.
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
        loadVisitorCount();
    }

    @Override
    public void loadData() {
        adapter.clearData();
        loadVisitorCount();
    }

    public void loadVisitorCount() {
        visitorCountService.fetchVisitorStats(this, partyId, new BaseTxmDataService.ListCallback<TXMVisitorCountDataModel>() {
            @Override
            public void onSuccess(ApiError error, List<TXMVisitorCountDataModel> list, Object extra) {
                // Rows are added only when an error object is present with code 0. A null error
                // leaves both the count and the list untouched, and a non-zero code only shows its
                // message.
                if (error != null && error.code == 0) {
                    if (list != null && list.size() > 0) {
                        // The headline number comes from the first element's accessCount alone. An
                        // empty list leaves the previous text in place.
                        visitorCountView.setText(String.valueOf(list.get(0).accessCount));
                        adapter.addAll(list.toArray());
                    }
                } else if (error != null) {
                    ToastHelper.showText(TXMVotePartcipateListActivity.this, error.message);
                }
            }
        }, null);
    }
}
