/*
 * Asks for a phone number and sends an SMS for the purchase id in the intent through the enroll
 * service. The screen is opened for a result: on result code 0 it shows a success toast, sets
 * RESULT_OK and finishes; on any other code it shows the server message and stays open so the user
 * can retry.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.EnrollService;
import unnamed.LoadingDialog;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

public class TXEEnrollChargeSendMsgActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private TextView confirmButton;
    private EnrollService billService = ServiceLocator.getInstance().getEnrollService();
    private long purchaseId;

    /**
     * The caller gets the outcome in onActivityResult under the given requestCode; RESULT_OK is
     * set only after the SMS call succeeds.
     */
    public static void start(Activity activity, long purcharseId, int requestCode) {
        Intent intent = new Intent(activity, TXEEnrollChargeSendMsgActivity.class);
        intent.putExtra("INTENT_IN_STRING_PURCHASE_ID_KEY", purcharseId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txe_activity_enroll_charge_send_msg);
        return true;
    }

    private void initViews() {
        initTitleBar();
        phoneEdit = (EditText) findViewById(R.id.telephone_et);
        confirmButton = (TextView) findViewById(R.id.confirm_tv);
        confirmButton.setOnClickListener(this);
        // A missing extra yields -1, which sendSms passes to the service unchanged.
        purchaseId = getIntent().getLongExtra("INTENT_IN_STRING_PURCHASE_ID_KEY", -1);
    }

    protected void initTitleBar() {
        setTitleText(getString(R.string.txe_input_telephone_title));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_tv) {
            sendSms();
        }
    }

    /**
     * The phone text is sent as typed, with no check here, so an empty field goes out as an empty
     * string.
     */
    private void sendSms() {
        String phone = phoneEdit.getText().toString();
        LoadingDialog.show(this, getString(R.string.txe_enroll_sending_sms));
        billService.sendSms(this, phone, purchaseId, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult result, Object tag) {
                // Only while isActivityAlive() is true does it dismiss the dialog, toast and set
                // the result; a late answer otherwise changes nothing.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (0L == result.code) {
                        ToastHelper.showResId(TXEEnrollChargeSendMsgActivity.this, R.string.txe_send_sms_success);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.showText(TXEEnrollChargeSendMsgActivity.this, result.msg);
                    }
                }
            }
        }, null);
    }
}
