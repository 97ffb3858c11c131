/*
 * Shows one group SMS record, loaded by the record id passed in the launch Intent: its send time,
 * count, content and receivers. loadDetail shows a loading label, asks the data service for the
 * record and, on success, reveals the content block. On failure it shows a toast if content is
 * already visible. Otherwise it shows an error view, inflated once from a ViewStub, whose reload
 * button retries the same load.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsRecordDetailModel;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DataCallbacks;
import unnamed.GroupSmsDataService;
import unnamed.StatisticsManager;
import unnamed.ToastHelper;
import unnamed.TxmActivityGroupSmsDetailBinding;
import unnamed.DataBindingUtil;
import unnamed.ViewStubProxy;
import unnamed.ManagerHolder;

public class TXMGroupSmsRecordDetailActivity extends BaseActivity {
    private TxmActivityGroupSmsDetailBinding binding;
    private GroupSmsDataService detailLoader;
    /**
     * Kept after the stub is inflated, because later failures reuse this view instead of inflating
     * again.
     */
    private View errorView;

    private long recordId;

    public static void launch(Context context, long recordId) {
        // A non-positive id opens nothing and logs no statistics event.
        if (recordId > 0) {
            Intent intent = new Intent(context, TXMGroupSmsRecordDetailActivity.class);
            intent.putExtra("intent.id", recordId);
            context.startActivity(intent);
            StatisticsManager.getInstance().onEvent(context, "click_market_sendsms_btn_kanmingxi");
        }
    }

    @Override
    protected boolean setupContentView() {
        binding = (TxmActivityGroupSmsDetailBinding) DataBindingUtil.setContentView(this, R.layout.txm_activity_group_sms_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleWithBack(getString(R.string.txm_group_sms_send_content));

        // Falls back to 0 when the extra is absent; launch never sends such an id.
        recordId = getIntent().getLongExtra("intent.id", 0);
        // The scrolling movement method lets long content and receiver text scroll inside their
        // TextViews.
        binding.tvSmsContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.tvReceivers.setMovementMethod(ScrollingMovementMethod.getInstance());

        loadDetail();
    }

    private void loadDetail() {
        binding.tvLoading.setVisibility(View.VISIBLE);

        if (detailLoader == null) {
            detailLoader = ManagerHolder.getInstance().getReceiverManager();
        }
        detailLoader.loadSmsRecordDetail(this, recordId, new DataCallbacks.ResultCallback<TXMGroupSmsRecordDetailModel>() {
            @Override
            public void onDataResult(ApiResult result, TXMGroupSmsRecordDetailModel data, Object helper) {
                // The loading label is hidden for both outcomes.
                binding.tvLoading.setVisibility(View.GONE);
                if (result.code == 0) {
                    showDetail(data);
                } else {
                    // llContent becomes visible only after a success, so a failure when data is
                    // already on screen shows a toast instead of covering the data.
                    if (binding.llContent.isShown()) {
                        ToastHelper.showText(TXMGroupSmsRecordDetailActivity.this, result.msg);
                    } else {
                        ViewStubProxy stubProxy = binding.errorStub;
                        // The stub is inflated only once; later failures reuse errorView and its
                        // listener.
                        if (!stubProxy.isInflated()) {
                            errorView = stubProxy.getViewStub().inflate();

                            errorView.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The error view is hidden before the retry so only the
                                    // loading label shows while reloading.
                                    errorView.setVisibility(View.GONE);
                                    loadDetail();
                                }
                            });
                        }
                        TextView tvErrorMessage = (TextView) errorView.findViewById(R.id.tv_error);
                        tvErrorMessage.setText(result.msg);
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void showDetail(TXMGroupSmsRecordDetailModel model) {
        binding.llContent.setVisibility(View.VISIBLE);
        binding.tvTimeAndCount.setText(String.format(getString(R.string.txm_group_sms_send_time_x_count_x_person),
                model.sendTime.toDateTimeString(), model.count));
        binding.tvSmsContent.setText(String.format(getString(R.string.txm_group_sms_content_x), model.content));
        binding.tvReceivers.setText(String.format(getString(R.string.txm_group_sms_receiver_x), model.receivers));
    }
}
