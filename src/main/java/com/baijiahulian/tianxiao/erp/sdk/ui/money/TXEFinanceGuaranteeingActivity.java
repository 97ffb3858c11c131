/*
 * Shows the guarantee money held on the finance account, first from the string the caller passes
 * and then from an account-info request. That request runs once on create and again on every
 * swipe-to-refresh. When no amount was passed, the no-network message is shown until a request
 * succeeds; a failed request keeps the current text and shows the server's message instead.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceMainModel;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DataCallbacks;
import unnamed.FinanceRepository;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

/**
 * 财务：保证金
 * <p>
 */
public class TXEFinanceGuaranteeingActivity extends BaseActivity {
    private TextView guaranteeingText;
    /**
     * Static, and filled from resources in readIntentExtras before initViews needs it.
     */
    private static String noNetworkMessage;
    private String accessibleMoney;
    private FinanceRepository service = ServiceLocator.getInstance().getFinanceRepository();
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.txe_activity_finance_detail_guaranting);
        return true;
    }

    public static void start(Context context, String accessibleMoney) {
        Intent intent = new Intent(context, TXEFinanceGuaranteeingActivity.class);
        intent.putExtra("accessibleMoney", accessibleMoney);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras must run before initViews, which shows the passed amount or the
        // no-network message.
        readIntentExtras();
        initViews();
        setupRefresh();
        loadAccountInfo();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAccountInfo();
            }
        });
    }

    private void initViews() {
        initTitleBar(getString(R.string.txe_finance_guaranteeing_title));
        guaranteeingText = (TextView) findViewById(R.id.guaranteeing_tv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.finance_main_swipe_refresh);
        if (accessibleMoney != null)
            guaranteeingText.setText(accessibleMoney);
        else
            guaranteeingText.setText(noNetworkMessage);
    }

    private void readIntentExtras() {
        accessibleMoney = getIntent().getStringExtra("accessibleMoney");
        noNetworkMessage = getString(R.string.txe_finance_money_no_network);
    }

    private void loadAccountInfo() {
        service.getAccountInfo(this, false, new DataCallbacks.ModelCallback<TXEFinanceMainModel.AccountInfo>() {
            @Override
            public void onResult(ApiResult result, TXEFinanceMainModel.AccountInfo data, Object data2) {
                if (result.code == 0L) {
                    // The account's guarantee amount replaces both the passed-in value and the
                    // displayed text.
                    accessibleMoney = data.guarantingMoney;
                    guaranteeingText.setText(accessibleMoney);
                } else {
                    ToastHelper.showText(TXEFinanceGuaranteeingActivity.this, result.msg);
                }
                // Stops the refresh spinner whether or not the request succeeded.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
