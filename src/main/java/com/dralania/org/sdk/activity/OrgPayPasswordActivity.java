/*
 * Lets the signed-in user set a payment password after proving a phone number with an SMS code.
 * Taps on the send-code label and the confirm label both arrive in onClick. Each action first
 * checks the fields locally and then calls OrgApi with the auth token from AccountManager2 and a
 * callback built around this activity. The countdown fields, the handler, the runnable and the
 * send-code label are reachable from outside the class through static accessors that take the
 * activity as an argument.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralania.org.sdk.R;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.SmsCodeCallback;
import unnamed.PayPasswordCallback;
import unnamed.SmsCountdownRunnable;
import unnamed.OrgApi;
import unnamed.ToastHelper;

public class OrgPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText telephoneEt;
    private EditText smsCodeEt;
    private TextView smsCodeTv;
    private EditText newPasswordEt;
    private EditText confirmPasswordEt;
    private TextView confirmTv;

    private int elapsedSeconds = 0;
    /**
     * Countdown length in seconds; decrementRemainingSeconds lowers it one step per call.
     */
    private int remainingSeconds = 60;
    private int tickIntervalMillis = 1000;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Built during field initialisation, before onCreate runs, so smsCodeTv is still null when
     * this constructor receives the activity.
     */
    public Runnable countdownRunnable = new SmsCountdownRunnable(this);

    public static TextView getSmsCodeTv(OrgPayPasswordActivity activity) {
        return activity.smsCodeTv;
    }

    public static int getTickIntervalMillis(OrgPayPasswordActivity activity) {
        return activity.tickIntervalMillis;
    }

    // Returns the value before decrementing
    public static int decrementRemainingSeconds(OrgPayPasswordActivity activity) {
        // Post-decrement: from the initial 60, the first call returns 60 and leaves 59.
        return activity.remainingSeconds--;
    }

    public static int getRemainingSeconds(OrgPayPasswordActivity activity) {
        return activity.remainingSeconds;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, OrgPayPasswordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_pay_password;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        initViews();

    }

    private void initViews() {
        setupToolbar();

        telephoneEt = (EditText) findViewById(R.id.org_pay_password_telephone_et);
        smsCodeEt = (EditText) findViewById(R.id.org_pay_password_sms_code_et);
        smsCodeTv = (TextView) findViewById(R.id.org_pay_password_get_sms_code_tv);
        newPasswordEt = (EditText) findViewById(R.id.org_pay_password_new_password_et);
        confirmPasswordEt = (EditText) findViewById(R.id.org_pay_password_confirm_password_et);
        confirmTv = (TextView) findViewById(R.id.org_pay_password_confirm_tv);

        smsCodeTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

    }

    private void setupToolbar() {
        initTitleBar();
        String title = getString(R.string.org_pay_password);
        setTitleText(title);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.org_pay_password_get_sms_code_tv) {
            requestSmsCode();
        } else if (v.getId() == R.id.org_pay_password_confirm_tv) {
            submitPasswordChange();
        }
    }

    private void requestSmsCode() {
        // With an empty field, the user sees the input hint and no request is sent.
        if (TextUtils.isEmpty(telephoneEt.getText())) {
            ToastHelper.showText(this, getString(R.string.org_pay_password_telephone_input_hint));
        } else {
            String telephone = telephoneEt.getEditableText().toString();
            // matches() must cover the whole string, so only exactly eleven ASCII digits pass; a
            // 10-digit number or one with a leading "+" shows the error hint instead.
            if (!telephone.matches("[0-9]{11}")) {
                ToastHelper.showText(this, getString(R.string.org_pay_password_telephone_input_error_hint));
            } else {
                OrgApi.sendPayPasswordSmsCode(this, AccountManager2.getInstance().getAuthToken(), telephone, new SmsCodeCallback(this));
            }

        }
    }



    private void submitPasswordChange() {
        // If any of the four fields is empty, nothing happens and no message is shown.
        if (TextUtils.isEmpty(telephoneEt.getText()) || TextUtils.isEmpty(smsCodeEt.getText()) || TextUtils.isEmpty(newPasswordEt.getText()) || TextUtils.isEmpty(confirmPasswordEt.getText())) {
        } else {
            String telephone = telephoneEt.getText().toString();
            long smsCode = 0;
            try {
                // A code with non-digits, or too large for a long, throws here; the stack trace is
                // printed and the submit ends without a request.
                smsCode = Long.parseLong(smsCodeEt.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            String newPassword = newPasswordEt.getText().toString();
            String confirmPassword = confirmPasswordEt.getText().toString();
            // The new password and the confirmation are both passed as typed, together with the
            // phone number and the numeric code.
            OrgApi.setPayPassword(this, AccountManager2.getInstance().getAuthToken(), telephone, smsCode, newPassword, confirmPassword, new PayPasswordCallback(this));
        }
    }

}
