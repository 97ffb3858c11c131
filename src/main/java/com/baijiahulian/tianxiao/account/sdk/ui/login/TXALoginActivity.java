/*
 * Runs the password login screen as the view half of a LoginContract pair. onCreate builds a
 * LoginPresenter and then calls presenter.start at once, so that constructor must already have
 * passed itself to setPresenter. The presenter calls back the show* methods for tips, loading and
 * account data, and successful paths end in finishWithSuccess, which sets RESULT_OK for callers of
 * startForResult. Campus selection goes out as request 102 and comes back through onActivityResult
 * to presenter.onCampusChosen. In the "test" channel the screen also shows environment details,
 * offers an environment switch and hides a tap gesture that opens an app-reset dialog. An
 * update-dialog listener is registered in onCreate and removed in onDestroy.
 */
package com.baijiahulian.tianxiao.account.sdk.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.account.sdk.model.TXAAccountModel;
import com.baijiahulian.tianxiao.account.sdk.ui.experience.TXAExperienceApplyActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.security.TXARetrievePasswordActivity;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.List;

import unnamed.ActivityHelper;
import unnamed.AppUpdateManager;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.EnvironmentConfig;
import unnamed.LoadingDialog;
import unnamed.LoginActivityBinding;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXALoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {

    private LoginActivityBinding binding;
    private LoginContract.Presenter presenter;
    private AppUpdateManager.UpdateDialogListener statusListener;
    /**
     * lastTapTime and tapCount hold the state of the test-only tap gesture; lastTapTime is updated
     * on every touch event, not only on presses.
     */
    private long lastTapTime;
    private int tapCount;

    /**
     * start and startWithAccount open TXALoginGuideActivity rather than this screen; only
     * startForResult opens this activity directly.
     */
    public static void start(Context context) {
        TXALoginGuideActivity.start(context);
    }

    public static void startWithAccount(Context context, String mobile) {
        TXALoginGuideActivity.startWithUrl(context, mobile);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TXALoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean bindContentView() {
        binding = (LoginActivityBinding) DataBindingUtil.setContentView(this, R.layout.txa_activity_login_v2);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new LoginPresenter(this);

        setTitleText(getString(R.string.txa_login_do_login));
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Listeners are attached before presenter.start, so the text watchers already toggle the
        // delete icons when the presenter fills in an account.
        bindListeners();
        presenter.start();
        // Paired with removeListener in onDestroy; without that the manager would keep a reference
        // to this activity.
        statusListener = new AppUpdateManager.UpdateDialogListener(this);
        AppUpdateManager.getInstance().addListener(statusListener);
        setupTestEnvironment();
    }

    private void bindListeners() {
        binding.ivMobileDelete.setOnClickListener(this);
        binding.ivPasswordDelete.setOnClickListener(this);

        binding.tvLogin.setOnClickListener(this);
        binding.tvForgetPassword.setOnClickListener(this);
        binding.etMobile.addTextChangedListener(new MobileTextWatcher());
        binding.etPassword.addTextChangedListener(new PasswordTextWatcher());
        binding.tvApplyExperience.setOnClickListener(this);
        binding.tvFreeExperience.setOnClickListener(this);

        // When the mobile field gains focus with text in it, the caret moves to the end of that
        // text.
        binding.etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && binding.etMobile.getText().length() > 0) {
                    binding.etMobile.setSelection(binding.etMobile.getText().length());
                }
            }
        });

        binding.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action on the password field triggers the same login as the
                // button. Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });
    }

    private void setupTestEnvironment() {
        // Everything below runs only when the deploy channel is "test"; in other channels the stub
        // stays uninflated and the test area keeps its layout visibility.
        String channel = TXDeployManager.getChannel();
        if ("test".equals(channel)) {
            View testInfo = binding.stubEnvironment.getViewStub().inflate();
            TextView environmentTV = (TextView) testInfo.findViewById(R.id.tv_environment);
            environmentTV.setOnClickListener(this);
            // The tip is filled with the app version, the base URL, the H5 URL and the current
            // environment type name, in that order.
            environmentTV.setText(String.format(getString(R.string.txa_test_channel_tips),
                    TXDeployManager.getAppVersion(),
                    ((EnvironmentConfig) getApplication()).getBaseUrl(),
                    ((EnvironmentConfig) getApplication()).getH5Url(),
                    TXDeployManager.getEnvironment().getTypeName()));

            binding.testActivities.setVisibility(View.VISIBLE);
            // nine quick taps in a row open the reset dialog
            binding.testActivities.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN changes the count: a press within 1000 ms of the previous
                    // touch event adds one, and a slower press resets it to 0. Because the first
                    // press of a burst resets to 0, it takes ten quick presses to reach 9.
                    long now = System.currentTimeMillis();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (now - lastTapTime < 1000) {
                            tapCount++;
                        } else
                            tapCount = 0;
                    }
                    // On reaching 9 the dialog opens and the count goes back to 0, so the next
                    // burst starts over.
                    if (tapCount >= 9) {
                        showResetDialog();
                        tapCount = 0;
                    }
                    lastTapTime = System.currentTimeMillis();
                    // Returning false means the gesture does not consume the touch, so the view
                    // still gets its normal touch handling.
                    return false;
                }
            });
        }
    }

    /**
     * Confirm dismisses the dialog and resets the app through AppUtils2.resetApp; cancel only
     * dismisses. No title or message is passed.
     */
    private void showResetDialog() {
        DialogBuilder.createDialog(TXALoginActivity.this, null, null, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialogBuilder) {
                dialogBuilder.dismiss();
                AppUtils2.resetApp(TXALoginActivity.this);
            }
        }, getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialogBuilder) {
                dialogBuilder.dismiss();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the update listener, clearing the field so it is only removed once, and
        // destroys the presenter.
        super.onDestroy();
        if (statusListener != null) {
            AppUpdateManager.getInstance().removeListener(statusListener);
            statusListener = null;
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAccount(String account) {
        // An empty account leaves the field unchanged; otherwise the number is filled in and focus
        // moves to the password field.
        if (!TextUtils.isEmpty(account)) {
            binding.etMobile.setText(account);
            binding.etPassword.requestFocus();
        }
    }

    @Override
    public void setExperienceMode(int mode) {
        // Mode 0 shows the apply-for-experience entry, and any other value shows the
        // free-experience entry instead.
        if (mode == 0) {
            binding.tvFreeExperience.setVisibility(View.GONE);
            binding.tvApplyExperience.setVisibility(View.VISIBLE);
        } else {
            binding.tvFreeExperience.setVisibility(View.VISIBLE);
            binding.tvApplyExperience.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyAccountTip() {
        ToastHelper.showText(this, getString(R.string.txa_login_please_input_name));
    }

    @Override
    public void showInvalidPhoneTip() {
        ToastHelper.showText(this, getString(R.string.txa_login_telephone_invalid));
    }

    @Override
    public void showEmptyPasswordTip() {
        ToastHelper.showText(this, getString(R.string.txa_login_please_input_password));
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showText(this, message);
    }

    @Override
    public void showLoginError() {
        ToastHelper.showText(this, getString(R.string.txa_login_error));
    }

    @Override
    public void showLoading() {
        // The soft keyboard is hidden before the loading dialog appears.
        hideSoftInput(this);
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void finishWithSuccess() {
        // Callers that used startForResult receive RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void startCampusSelect() {
        // The result comes back to onActivityResult as request code 102.
        ActivityHelper.dispatch(this, 102);
    }

    @Override
    public void showCampusCards(List<TXAAccountModel> accounts) {
        // Opens the campus card list with the given accounts and then closes this screen as a
        // success.
        TXACampusCardActivity.startWithAccounts(this, accounts);
        finishWithSuccess();
    }

    /**
     * Sends the raw, untrimmed field text; any checking of it is left to presenter.login.
     */
    private void login() {
        String account = binding.etMobile.getText().toString();
        String password = binding.etPassword.getText().toString();
        presenter.login(account, password);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            login();
        } else if (id == R.id.iv_mobile_delete) {
            binding.etMobile.setText("");
            binding.etMobile.requestFocus();
        } else if (id == R.id.iv_password_delete) {
            binding.etPassword.setText("");
            binding.etPassword.requestFocus();
        } else if (id == R.id.tv_forget_password) {
            // Passes the trimmed mobile number on to the password-retrieval screen.
            TXARetrievePasswordActivity.start(this, binding.etMobile.getText().toString().trim());
        } else if (id == R.id.tv_free_experience) {
            TXWebViewFragment.launch(TXALoginActivity.this, "http://m.company.example");
        } else if (id == R.id.tv_apply_experience) {
            TXAExperienceApplyActivity.start(this);
        } else if (id == R.id.tv_environment) {
            // Items 0 to 3 select the TEST, DEV, BETA and ONLINE environments in turn; any other
            // index only dismisses the dialog.
            DialogBuilder.showListDialog(this, null, getResources().getStringArray(R.array.tx_choose_environment), new DialogBuilder.OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogBuilder dialogBuilder, int i) {
                    dialogBuilder.dismiss();
                    if (i == 0) {
                        ((EnvironmentConfig) getApplication()).setEnvironment(TXDeployManager.EnvironmentType.TYPE_TEST);
                    } else if (i == 1) {
                        ((EnvironmentConfig) getApplication()).setEnvironment(TXDeployManager.EnvironmentType.TYPE_DEV);
                    } else if (i == 2) {
                        ((EnvironmentConfig) getApplication()).setEnvironment(TXDeployManager.EnvironmentType.TYPE_BETA);
                    } else if (i == 3) {
                        ((EnvironmentConfig) getApplication()).setEnvironment(TXDeployManager.EnvironmentType.TYPE_ONLINE);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Requests 100 and 101 finish this screen as a
        // success. Request 102 reads the code and name extras, which stay null when no data is
        // returned, passes them to the presenter and then finishes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100
                    || requestCode == 101) {
                finishWithSuccess();
            } else if (requestCode == 102) {
                String code = null;
                String name = null;
                if (data != null) {
                    code = data.getStringExtra("intent.url");
                    name = data.getStringExtra("intent.name");
                }
                presenter.onCampusChosen(code, name);
                finishWithSuccess();
            }
        }
    }

    /**
     * Shows the mobile delete icon while the field has any text and hides it with GONE when the
     * field is empty.
     */
    class MobileTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final int len = s.length();
            binding.ivMobileDelete.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same as the mobile watcher, but drives the password field's delete icon.
     */
    class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final int len = s.length();
            binding.ivPasswordDelete.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
