/*
 * Collects a phone number and asks the server to send a charge message for one purchase. initViews
 * binds the input and confirm button and reads the purchase id and come-in type from extras.
 * Pressing confirm calls submitTelephone, which sends the typed number and purchase id through
 * CourseSearchApi.sendChargeMessage with a SendChargeMsgCallback. getComeInType exposes the
 * come-in type to classes holding this activity.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralania.org.sdk.R;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.CourseSearchApi;
import unnamed.SendChargeMsgCallback;

public class TXEnrollChargeSendMsgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both come from extras; purchaseId stays null and comeInType 0 when they are missing.
     */
    private String purchaseId;
    private int comeInType;

    public static int getComeInType(TXEnrollChargeSendMsgActivity activity) {
        return activity.comeInType;
    }

    public static void start(Context context, String purchaseId, int comeInType) {
        Intent intent = new Intent(context, TXEnrollChargeSendMsgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TXEnrollChargeSendMsgActivity.INTENT_IN_STRING_PURCHASE_ID_KEY, purchaseId);
        bundle.putInt(TXEnrollChargeSendMsgActivity.COME_IN_TYPE_KEY, comeInType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    @Override
    protected boolean bindLayout() {
        setContentView(R.layout.activity_enroll_charge_send_msg);
        return true;
    }

    /************************************init views*******************************************/

    private EditText phoneInput;
    private TextView confirmButton;

    private void initViews() {
        this.initTitleBar();
        phoneInput = (EditText) findViewById(R.id.telephone_et);
        confirmButton = (TextView) findViewById(R.id.confirm_tv);

        confirmButton.setOnClickListener(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            purchaseId = bundle.getString(INTENT_IN_STRING_PURCHASE_ID_KEY, null);
            comeInType = bundle.getInt(COME_IN_TYPE_KEY);
        }
    }

    protected void initTitleBar() {
        this.setTitleText(this.getString(R.string.input_telephone_title));
    }

    /**
     * The key text matches the keys TXEnrollChargeActivity writes, but each class keeps its own
     * copy, so a change must be made in both.
     */
    private final static String INTENT_IN_STRING_PURCHASE_ID_KEY = "INTENT_IN_STRING_PURCHASE_ID_KEY";
    private final static String COME_IN_TYPE_KEY = "COME_IN_TYPE_KEY";

    /***********************************request*********************************************/

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled, and each tap sends a new request.
        if (v.getId() == R.id.confirm_tv) {
            submitTelephone();
        }
    }

    /**
     * The number is sent exactly as typed, with no trimming or format check here. The request is
     * asynchronous and its result goes to SendChargeMsgCallback.
     */
    private void submitTelephone() {
        String telephone = this.phoneInput.getText().toString();
        SendChargeMsgCallback callback = new SendChargeMsgCallback(this);
        CourseSearchApi.sendChargeMessage(TXEnrollChargeSendMsgActivity.this, AccountManager2.getInstance().getAccountId(), telephone, purchaseId, callback);
    }
}
