/*
 * Lists visitor counts for the party whose id arrives in the intent extra "intent-in-party-id". It
 * also shows the first entry's access count in a header text view. Data is loaded once the list
 * adapter is set, and again on each loadData call, which first empties the adapter so rows are not
 * appended twice.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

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
import unnamed.IntroduceManager2;
import unnamed.ManagerHolder;
import unnamed.ToastHelper;
import unnamed.VisitorCountCell2;

public class TXMIntroduceVisitDetailActivity extends BaseListActivity2 {

    private TextView visitCountView;
    private long partyId;
    private IntroduceManager2 introduceManager = ManagerHolder.getInstance().getArticleManager();

    public static Intent createIntent(Context context, long id) {
        Intent intent = new Intent(context, TXMIntroduceVisitDetailActivity.class);
        intent.putExtra("intent-in-party-id", id);
        return intent;
    }

    public static void start(Context context, long id) {
        context.startActivity(createIntent(context, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.txm_title_vote_visit));
        visitCountView = (TextView) findViewById(R.id.tv_today_visitor_count);
    }

    @Override
    protected boolean bindLayout() {
        setContentView(R.layout.txm_activity_party_visitor_detail);
        // The party id defaults to 0 when the extra is absent, and the visitor-count request then
        // uses 0.
        partyId = getIntent().getLongExtra("intent-in-party-id", 0l);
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
        loadVisitCount();
    }

    @Override
    public void loadData() {
        adapter.clearData();
        loadVisitCount();
    }

    /**
     * Fetches the visitor-count list for partyId. A nonzero error code toasts the server message
     * and stops. A non-empty result sets the header from the first model's accessCount and appends
     * every model to the adapter. An empty or null list leaves both the header and the list
     * unchanged.
     */
    public void loadVisitCount() {
        introduceManager.getVisitorCount(this, partyId, new BaseTxmDataService.ListCallback<TXMVisitorCountDataModel>() {
            @Override
            public void onResult(ApiError error, List<TXMVisitorCountDataModel> models, Object obj) {
                if (error == null || error.code != 0) {
                    ToastHelper.showText(TXMIntroduceVisitDetailActivity.this, error.message);
                    return;
                }
                if (models != null && models.size() > 0) {
                    visitCountView.setText(String.valueOf(models.get(0).accessCount));
                    adapter.addAll(models.toArray());
                }
            }
        }, null);
    }
}
