/*
 * Lets the user set a numeric payment password. On creation it requests a verification code at
 * once and starts a 60-second countdown on the code button. On submit it checks that the code is
 * four digits and the password six, sends both, and closes one second after success. The countdown
 * timer is built on the first request and reused after that. checkInput fills verifyCode and
 * newPassword, and submitPassword reads them, so checkInput must succeed first.
 */
package com.baijiahulian.tianxiao.account.sdk.ui.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.account.sdk.R;

import unnamed.ActivityPayPasswordSettingBinding;
import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.BaseDataService2;
import unnamed.DataBindingUtil;
import unnamed.AppServices;
import unnamed.LoadingDialog;
import unnamed.PayPasswordRequester;
import unnamed.ToastHelper;

public class TXAPayPasswordSettingActivity extends BaseActivity implements View.OnClickListener {
    private PayPasswordRequester payPasswordApi;
    private ActivityPayPasswordSettingBinding binding;
    private CountDownTimer countDownTimer;
    private String verifyCode;
    private String newPassword;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXAPayPasswordSettingActivity.class));
    }

    /**
     * The requester is taken from AppServices when the object is built, before onCreate runs.
     */
    public TXAPayPasswordSettingActivity() {
        payPasswordApi = AppServices.getInstance().getMediaService();
    }

    @Override
    protected boolean initContentView() {
        // onCreate uses binding and these click listeners right after super.onCreate, so both must
        // be set up here first.
        binding = DataBindingUtil.setContentView(this, R.layout.txa_activity_pay_password_setting);
        binding.getCodeButton.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txa_set_pay_password));
        enableBack();
        // A simulated tap goes through onClick, so a code is requested and the countdown starts as
        // soon as the screen opens.
        binding.getCodeButton.performClick();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_code) {
            // The timer is created only once, and each later tap calls start again on the same
            // instance.
            if (countDownTimer == null) {
                // The timer runs 60000 ms in total with a tick every 60 ms, and each tick shows
                // whole seconds left: 59940 ms / 1000 = 59. The button is disabled on ticks and
                // enabled again only in onFinish.
                countDownTimer = new CountDownTimer(60000, 60) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        binding.getCodeButton.setEnabled(false);
                        binding.getCodeButton.setText(String.format(getString(R.string.txa_reacquire_x), millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        binding.getCodeButton.setText(R.string.txa_get_verify_code);
                        binding.getCodeButton.setEnabled(true);
                    }
                };
            }
            countDownTimer.start();

            // Each tap sends a new code request, and only a non-zero error code is shown to the
            // user. A successful request stays silent.
            payPasswordApi.fetchData(this, new BaseDataService2.DataCallback() {
                @Override
                public void onResult(ApiError error, Object param) {
                    if (error.code != 0) {
                        ToastHelper.showText(TXAPayPasswordSettingActivity.this, error.msg);
                    }
                }
            });
        } else if (id == R.id.submit && checkInput()) {
            hideSoftInput(this);
            submitPassword();
        }
    }

    private void submitPassword() {
        // The loading dialog is dismissed in the callback only while the activity is still alive.
        LoadingDialog.show(this);
        payPasswordApi.fetchDataWithParams(this, verifyCode, newPassword, new BaseDataService2.DataCallback() {
            @Override
            public void onResult(ApiError error, Object param) {
                if (TXAPayPasswordSettingActivity.this.isAlive()) {
                    LoadingDialog.dismiss();
                    if (error.code == 0) {
                        ToastHelper.showText(TXAPayPasswordSettingActivity.this, getString(R.string.txa_pay_password_modify_success));
                        // The finish is delayed 1000 ms so the success toast can be read before
                        // the screen closes.
                        binding.submitButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else {
                        ToastHelper.showText(TXAPayPasswordSettingActivity.this, error.msg);
                    }
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast, returning false. verifyCode
     * is stored even when the password check fails afterwards.
     */
    private boolean checkInput() {
        verifyCode = binding.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.showResId(this, R.string.txa_please_input_verify_code);
            return false;
        }
        // matches needs the whole trimmed string to fit, so "0123" passes while "123" or "12a4"
        // shows the code error.
        if (!verifyCode.matches("\\d{4}")) {
            ToastHelper.showText(this, getString(R.string.txa_verify_code_error));
            return false;
        }
        newPassword = binding.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            ToastHelper.showText(this, getString(R.string.txa_please_input_new_password));
            return false;
        }
        // The password must be exactly six digits: "123456" passes, "12345" or "1234567" fails.
        if (!newPassword.matches("\\d{6}")) {
            ToastHelper.showText(this, getString(R.string.txa_password_verity_six_tip));
            return false;
        }
        return true;
    }
}
