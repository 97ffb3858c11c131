/*
 * Fetches the follow statuses from the consult service and shows each one as a radio-button row.
 * The row whose value equals the caller's "chooseKey" extra starts checked. Tapping a row returns
 * its value under "follewStatus" and its label under "follewStatusMsg" with `RESULT_OK`, then
 * closes. `loadStatus` sends the request before it looks up `statusContainer`. The success
 * callback adds rows to that container, so the lookup must be done before the callback runs.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXChangeStatusModel;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.CrmConsultService;
import unnamed.DataServiceManager;
import unnamed.LoadingDialog;
import unnamed.RequestError;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;

public class TXFollowStatusActivity extends BaseActivity {
    private CrmConsultService consultService = DataServiceManager.getInstance().getTodoService();

    /**
     * Status value to pre-check, or -1 when the caller passed no "chooseKey".
     */
    private int selectedKey;

    public static void start(Activity activity, int chooseKey, int requestCode) {
        Intent intent = new Intent(activity, TXFollowStatusActivity.class);
        intent.putExtra("chooseKey", chooseKey);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txc_activity_follow_status);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedKey = getIntent().getIntExtra("chooseKey", -1);
        setTitle(getString(R.string.txc_follow_status_title));
        initTitleBar();
        loadStatus();
    }

    /**
     * Set only at the end of `loadStatus`; read only inside the request's success callback.
     */
    private LinearLayout statusContainer;

    private void loadStatus() {
        LoadingDialog.show(this, getString(R.string.consult_progress_title));
        consultService.changeStatus(this, new ServiceCallback<TXChangeStatusModel>() {
            @Override
            public void onSuccess(ApiError apiError, final TXChangeStatusModel data, Object o) {
                // The guard skips all view work if the screen was closed while the request was
                // running.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    // One row is built per returned status, in the order the server sends them.
                    for (final TXChangeStatusModel.Status status : data.list) {
                        // Because the row is inflated with a null parent, the layout parameters on
                        // the item XML's root are not applied.
                        View itemView = getLayoutInflater().inflate(R.layout.txc_item_follow_status, null);
                        final RadioButton label = (RadioButton) itemView.findViewById(R.id.txc_item_follow_status_label);
                        label.setText(status.label);
                        // Statuses are matched by `value`, not label. A `selectedKey` of -1
                        // matches only a status whose value is -1.
                        if (status.value == selectedKey) {
                            label.setChecked(true);
                        }
                        label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // The value and its label go back together, so the caller can show
                                // the label without a second lookup.
                                intent.putExtra("follewStatus", status.value);
                                intent.putExtra("follewStatusMsg", status.label);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        statusContainer.addView(itemView);
                    }
                }
            }

            @Override
            public void onError(RequestError error, Object o) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    // On failure the screen stays open with an empty list. Only the server's
                    // message is shown.
                    ToastHelper.showText(TXFollowStatusActivity.this, error.msg);
                }

            }
        }, null);

        // Runs right after the request is issued. The success callback relies on this field
        // already being set.
        statusContainer = (LinearLayout) findViewById(R.id.follow_status_root);
    }
}
