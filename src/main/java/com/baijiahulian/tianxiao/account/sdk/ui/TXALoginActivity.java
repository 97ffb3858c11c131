/*
 * Runs the login form and hands valid credentials to the room service. onCreate wires click and
 * text listeners to the bound views and pre-fills the mobile field from the room service;
 * onNewIntent repeats that pre-fill when the running instance is reused. The two text watchers
 * keep each clear icon and the login button in step with the field contents. onClick validates the
 * form before login shows a loading dialog and passes the credentials on with a
 * LoginResultCallback. An observer holder and an account listener live from onCreate to onDestroy,
 * and onEventMainThread dismisses any loading dialog and closes the screen.
 */
package com.baijiahulian.tianxiao.account.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.utils.AppUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.account.sdk.ui.experience.TXAExperienceApplyActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.security.TXARetrievePasswordActivity;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.AccountEventListener;
import unnamed.AccountManager;
import unnamed.AppServices;
import unnamed.BaseActivity;
import unnamed.DataBindingUtil;
import unnamed.EnvironmentChooseListener;
import unnamed.FinishEvent;
import unnamed.FocusChangeListener;
import unnamed.LoginBinding;
import unnamed.LoginResultCallback;
import unnamed.ObserverHelper;
import unnamed.SdkApplication;
import unnamed.ToastHelper;

/**
 * Login screen. It pre-fills the last saved mobile number, checks the input locally, then hands
 * login to the account service. It closes when a FinishEvent arrives.
 */
public class TXALoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in initLayout; onCreate reads views through it right after super.onCreate, so it
     * relies on initLayout having run by then.
     */
    private LoginBinding binding;
    /**
     * Holds the most recent dialog shown by login; onStop and onEventMainThread dismiss it only if
     * one was ever shown.
     */
    private TXDialog loadingDialog;
    /**
     * Both registrations are kept in fields so onDestroy can release exactly the instances added
     * in onCreate; nulling them afterwards makes a repeated release a no-op.
     */
    private ObserverHelper.ObserverHolder observer;
    private AccountEventListener accountListener;

    /**
     * Started from an Activity, the screen joins that task. From any other context the intent
     * needs FLAG_ACTIVITY_NEW_TASK, and FLAG_ACTIVITY_CLEAR_TASK also removes the activities
     * already in that task, so login becomes the only screen there.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TXALoginActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean initLayout() {
        binding = (LoginBinding) DataBindingUtil.setContentView(this, R.layout.txa_activity_login);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observer = new ObserverHelper.ObserverHolder(this);
        ObserverHelper.register(observer);
        accountListener = new AccountEventListener(this);
        AccountManager.getInstance().addAccountListener(accountListener);
        binding.ivMobileDelete.setOnClickListener(this);
        binding.ivPasswordDelete.setOnClickListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.btnForgetPassword.setOnClickListener(this);
        binding.etMobile.addTextChangedListener(new MobileTextWatcher());
        binding.etPassword.addTextChangedListener(new PasswordTextWatcher());
        binding.tvFree.setOnClickListener(this);
        binding.tvExperience.setOnClickListener(this);
        binding.etMobile.setOnFocusChangeListener(new FocusChangeListener(this));
        // setText fires MobileTextWatcher, so a restored number at once shows the mobile clear
        // icon and recomputes the login button state.
        String mobile = AppServices.getInstance().getRoomService().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            binding.etMobile.setText(mobile);
        }

        //测试环境提示
        if ("test".equals(((SdkApplication) getApplication()).getEnvironmentName())) {
            // The ViewStub is inflated only in the test environment. Its label shows app version,
            // channel, build id and deploy environment name, and tapping it opens the environment
            // picker handled in onClick.
            final View environmentTv = binding.environmentStub.getViewStub().inflate();
            environmentTv.findViewById(R.id.tv_environment).setOnClickListener(this);
            ((TextView) environmentTv.findViewById(R.id.tv_environment))
                    .setText(String.format(getString(R.string.txa_test_channel_tips),
                            AppUtils
                                    .getAppVersion(this), ((SdkApplication) getApplication())
                                    .getChannel(), ((SdkApplication) getApplication()).getBuildId(),
                            TXDeployManager.getEnvironment().getTypeName()));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (observer != null) {
            ObserverHelper.unregister(observer);
            observer = null;
        }
        if (accountListener != null) {
            AccountManager.getInstance().removeAccountListener(accountListener);
            accountListener = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance skips onCreate, so the stored mobile is read again here to show any
        // number saved since the screen was created.
        String mobile = AppServices.getInstance().getRoomService().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            binding.etMobile.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checks run in order (empty mobile, empty password, then format), and only the first
        // failure shows a toast. The format rule is exactly eleven digits, so a ten-digit number,
        // spaces or a "+86" prefix are rejected. No trim is applied here, so a password of only
        // spaces passes the empty check.
        if (id == R.id.btn_login) {
            final String mobile = binding.etMobile.getText().toString();
            final String password = binding.etPassword.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                ToastHelper.showText(this, getString(R.string.txa_login_please_input_name));
            } else if (TextUtils.isEmpty(password)) {
                ToastHelper.showText(this, getString(R.string.txa_login_please_input_password));
            } else if (!mobile.matches("[0-9]{11}")) {
                ToastHelper.showText(this, getString(R.string.txa_login_telephone_invalid));
            } else {
                hideKeyboard(this);
                login(mobile, password);
            }
        } else if (id == R.id.iv_mobile_delete) {
            binding.etMobile.setText("");
        } else if (id == R.id.iv_password_delete) {
            binding.etPassword.setText("");
        } else if (v.getId() == R.id.btn_forget_password) {
            // forget password
            TXARetrievePasswordActivity.start(this);
        } else if (id == R.id.tv_free) {
            TXWebViewFragment.launch(this, "http://m.portal.example");
        } else if (id == R.id.tv_experience) {
            TXAExperienceApplyActivity.start(this);
        } else if (id == R.id.tv_environment) {
            // Shows the entries of the tx_choose_environment array as a cancelable list; the
            // choice goes to EnvironmentChooseListener.
            TXDialogTemplate.showItem(this, null, true,
                    getResources().getStringArray(R.array.tx_choose_environment),
                    new EnvironmentChooseListener(this));
        }
    }

    /**
     * Keeps the new loading dialog in loadingDialog so a later FinishEvent or onStop can dismiss
     * it. The result is delivered to a LoginResultCallback that is given this activity and the
     * mobile number.
     */
    private void login(String mobile, String password) {
        binding.btnLogin.setEnabled(false);
        loadingDialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
        binding.btnLogin.setEnabled(true);
        AppServices.getInstance().getRoomService()
                .login(this, mobile, password, new LoginResultCallback(this, mobile));
    }

    /**
     * Dismissing before finish keeps the dialog from outliving the activity's window.
     */
    public void onEventMainThread(FinishEvent event) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onStop() {
        // Leaving the screen dismisses the loading dialog; the login request itself is not
        // cancelled here.
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Enables login only when both fields contain a non-whitespace character. For example, mobile
     * "138" with password "  " leaves it disabled. The number format is not checked here, so an
     * incomplete number still enables the button and onClick reports it.
     */
    public void updateLoginButton() {
        if (binding.etMobile.getText().toString().trim().length() > 0
                && binding.etPassword.getText().toString().trim().length() > 0) {
            binding.btnLogin.setEnabled(true);
        } else {
            binding.btnLogin.setEnabled(false);
        }
    }

    /**
     * Shows the mobile clear icon only while the field has text, and refreshes the login button
     * after every edit, including programmatic setText.
     */
    class MobileTextWatcher implements TextWatcher {
        private MobileTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.length();
            binding.ivMobileDelete.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }

    /**
     * Same pattern for the password field and its own clear icon.
     */
    class PasswordTextWatcher implements TextWatcher {
        private PasswordTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.length();
            binding.ivPasswordDelete.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }
}
