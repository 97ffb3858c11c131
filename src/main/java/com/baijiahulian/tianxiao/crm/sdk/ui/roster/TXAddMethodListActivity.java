/*
 * Offers the ways to add a roster trainee and starts the chosen flow. When a flow started from
 * here returns a successful result, this screen passes RESULT_OK back to the activity that opened
 * it with launchForResult and then closes.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;

import unnamed.BaseActivity;
import unnamed.TXBaseActivity;

public class TXAddMethodListActivity extends TXBaseActivity implements View.OnClickListener {

    public static void launchForResult(BaseActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TXAddMethodListActivity.class), requestCode);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_add_roster_main);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.add_roster_trainee));
        bindClickListeners();
    }

    private void bindClickListeners() {
        this.findViewById(R.id.ll_add_manual_area).setOnClickListener(this);
        this.findViewById(R.id.ll_add_phone_contact_area).setOnClickListener(this);
        this.findViewById(R.id.ll_add_wechat_area).setOnClickListener(this);
        this.findViewById(R.id.ll_qrcode_add_area).setOnClickListener(this);
        this.findViewById(R.id.ll_pc_upload_batch_area).setOnClickListener(this);
        this.findViewById(R.id.ll_add_wechat_public_area).setOnClickListener(this);
        this.findViewById(R.id.ll_add_wechat_private_area).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_add_manual_area) {
            // Manual entry is started with request code 1001, while the contact screen is opened
            // with plain startActivity, so only the manual flow reports back to onActivityResult.
            TXTraineeAddEditActivity.start(this, 1001);
        } else if (viewId == R.id.ll_add_phone_contact_area) {
            TXAddFromContactActivity.launch(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code counts here; only the result code is checked and passed on.
        if (resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }
}
