/*
 * Lists consult sources as radio buttons and returns the one tapped. onCreate reads the current
 * choice from the "chooseKey" extra (-1 when absent), starts the load and looks up the row
 * container. The success callback inflates one row per source, checks the row whose id equals the
 * current choice, and makes each row's tap return that source's id and label with RESULT_OK and
 * finish. A non-zero result code only shows the server message and leaves the list empty.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCConsultSourceListDataModel;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.CrmConsultService;
import unnamed.DataCallbacks;
import unnamed.DataServiceManager;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;

public class TXCClueFromActivity extends BaseActivity {
    private long chosenId;
    private LinearLayout container;

    private CrmConsultService service = DataServiceManager.getInstance().getTodoService();

    public static void startForResult(Activity activity, long id, int requestCode) {
        Intent intent = new Intent(activity, TXCClueFromActivity.class);
        intent.putExtra("chooseKey", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txc_activity_clue_from);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the default -1, no row is checked unless a source happens to have id -1.
        chosenId = getIntent().getLongExtra("chooseKey", -1);
        setTitleText(getString(R.string.txc_clue_from_title));
        showBackButton();
        loadSources();

        container = (LinearLayout) findViewById(R.id.txc_clue_from_root);
    }

    private void loadSources() {
        LoadingDialog.show(this, getString(R.string.consult_progress_title));
        // Only onSuccess is overridden here; outcomes are told apart through result.code.
        service.loadConsultSources(this, -1, 0, new DataCallbacks.ResultCallback<TXCConsultSourceListDataModel>() {
            @Override
            public void onSuccess(ApiResult result, final TXCConsultSourceListDataModel data, Object ext) {
                if (!isActive()) {
                    return;
                }
                LoadingDialog.dismiss();
                if (result.code == 0) {
                    for (final TXCConsultSourceListDataModel.Data item : data.list) {
                        View view = getLayoutInflater().inflate(R.layout.txc_item_follow_status, null);
                        RadioButton rb = (RadioButton) view.findViewById(R.id.txc_item_follow_status_label);
                        rb.setText(item.label);
                        // Matching is by id, so an id that appears in no source leaves every row
                        // unchecked.
                        if (item.id == chosenId) {
                            rb.setChecked(true);
                        }
                        // Tapping any row, including the already checked one, returns at once;
                        // there is no separate confirm step.
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent();
                                i.putExtra("id", item.id);
                                i.putExtra("value", item.label);
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        });
                        container.addView(view);
                    }

                } else {
                    ToastHelper.showText(TXCClueFromActivity.this, result.message);
                }
            }
        }, null);
    }
}
