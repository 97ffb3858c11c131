/*
 * Collects an application form made up of organization name, mobile number, SMS verification code
 * and a city chosen on a separate screen, then submits it through an ExperienceService. The
 * get-code button validates the mobile number, starts a 60-second countdown that disables itself,
 * and requests a code. The submit button validates every field in order, shows a loading dialog,
 * submits, and closes the screen one second after a success. The validate methods store the
 * trimmed inputs in fields that submitApply later reads, while the city fields come from
 * onActivityResult for request 1001.
 */
package com.baijiahulian.tianxiao.account.sdk.ui.experience;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.ui.map.TXSelectCityActivity;

import unnamed.ActivityExperienceApplyBinding;
import unnamed.ApiError;
import unnamed.AppServices;
import unnamed.BaseActivity;
import unnamed.BaseDataService2;
import unnamed.ExperienceService;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXAExperienceApplyActivity extends BaseActivity implements View.OnClickListener {

    private ActivityExperienceApplyBinding binding;
    /**
     * Obtained once in the constructor and used both for requesting the code and for submitting
     * the form.
     */
    private ExperienceService presenter;

    /**
     * Created lazily on the first valid code request, reused after that, and cancelled in
     * onDestroy.
     */
    private CountDownTimer countdownTimer;
    private String organName;
    private String mobile;
    private String code;
    /**
     * latitude through cityId are written only by onActivityResult, so they stay at 0 or null
     * until a city has been chosen.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private long provinceId;
    private long cityId;

    public static void start(Context context) {
        Intent intent = new Intent(context, TXAExperienceApplyActivity.class);
        context.startActivity(intent);
    }

    public TXAExperienceApplyActivity() {
        presenter = AppServices.getInstance().getMessageService();
    }

    @Override
    protected boolean bindContentView() {
        binding = (ActivityExperienceApplyBinding) DataBindingUtil.setContentView(this, R.layout.txa_activity_experience_apply);
        binding.cityLayout.setOnClickListener(this);
        binding.getCodeText.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.txa_experience_apply);
        initTitleBar();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_city) {
            hideSoftInput(this);
            // Request code 1001 is the one onActivityResult checks before reading the chosen city.
            TXSelectCityActivity.launch(this, 1001);
        } else if (id == R.id.tv_get_code) {
            // validateMobile also stores the trimmed number in mobile, which the fetch below
            // sends.
            if (validateMobile()) {
                if (countdownTimer == null) {
                    // The timer runs for 60000 ms and ticks every 1000 ms. Each tick disables the
                    // button and shows the whole seconds left, so 59999 ms remaining shows 59;
                    // onFinish restores the label and re-enables the button.
                    countdownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            binding.getCodeText.setEnabled(false);
                            binding.getCodeText.setText(String.format(getString(R.string.txa_reacquire_x), millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            binding.getCodeText.setText(R.string.txa_reacquire);
                            binding.getCodeText.setEnabled(true);
                        }
                    };
                }
                // Starting the reused timer restarts the countdown from the full 60 seconds.
                countdownTimer.start();

                // The countdown is already running before the result arrives. A non-zero result
                // code only shows the server message, and the countdown carries on.
                presenter.fetchWithResult(this, mobile, new BaseDataService2.DataCallback() {

                    @Override
                    public void onResult(ApiError result, Object data) {
                        if (result.code != 0) {
                            ToastHelper.showText(TXAExperienceApplyActivity.this, result.message);
                        }
                    }
                });
            }
        } else if (id == R.id.submit) {
            if (validateForm()) {
                hideSoftInput(this);
                submitApply();
            }
        }
    }

    /**
     * Sends the values stored by validateForm and onActivityResult, so it must only run after
     * validateForm has returned true.
     */
    private void submitApply() {
        LoadingDialog.show(this);
        presenter.submit(this, organName, mobile, code, province, provinceId, city, cityId, latitude, longitude, new BaseDataService2.DataCallback() {
            @Override
            public void onResult(ApiError result, Object data) {
                // The callback can arrive after the screen has gone away, so all UI work is
                // skipped unless the activity is still alive.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (result.code == 0) {
                        ToastHelper.showText(TXAExperienceApplyActivity.this, getString(R.string.txa_experience_apply_submit_success));
                        // The one-second delay before finish lets the success toast appear while
                        // the form is still on screen.
                        binding.submitButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else {
                        ToastHelper.showText(TXAExperienceApplyActivity.this, result.message);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks, which would otherwise keep writing to the binding after the
        // activity is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Accepts exactly eleven digits where the first is 1. For example, "1" followed by ten digits
     * passes, while ten digits or a leading 2 fails with the "right mobile" toast.
     */
    private boolean validateMobile() {
        mobile = binding.mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.showText(this, getString(R.string.txa_please_input_mobile));
            return false;
        } else if (!mobile.matches("[1][0-9]{10}")) {
            ToastHelper.showText(this, getString(R.string.txa_please_input_right_mobile));
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order: name, then city, then mobile, then code. The first failure
     * shows its own toast and returns false, except the mobile check, whose toast comes from
     * validateMobile.
     */
    private boolean validateForm() {
        organName = binding.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(organName)) {
            ToastHelper.showText(this, getString(R.string.txa_experience_input_organ_name));
            return false;
        } else if (TextUtils.isEmpty(city)) {
            ToastHelper.showText(this, getString(R.string.txa_experience_city));
            return false;
        } else if (!validateMobile()) {
            return false;
        }
        code = binding.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showText(this, getString(R.string.txa_experience_input_code));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and cancelled picks. Missing id and coordinate extras
        // default to 0.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            this.province = data.getStringExtra("province");
            this.city = data.getStringExtra("city");
            this.provinceId = data.getLongExtra("province_id", 0);
            this.cityId = data.getLongExtra("city_id", 0);
            this.latitude = data.getDoubleExtra("latitude", 0);
            this.longitude = data.getDoubleExtra("longitude", 0);
            // Shows the chosen province and city in the row through a format string.
            binding.chooseCityText.setText(String.format(getString(R.string.txa_experience_apply_address),
                    province, city));
        }
    }
}
