/*
 * Login screen with two modes: phone login (loginMode -1, the starting mode) and sub-account login
 * (-2), switched by a link. The login tap checks that both fields are filled and that the username
 * fits the mode's pattern. It then saves the username for that mode through AccountManager and
 * calls LoginService, passing a loading dialog and a request object to a mode-specific callback.
 * Static accessors expose the username field, login button and result handling to other classes.
 * refreshForm and onSizeChanged share keyboardVisible and the mode to decide which links and
 * margins show.
 */
package com.baijiahulian.tianxiao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.R;
import com.dralania.org.sdk.activity.RetrievePasswordActivity;
import com.dralania.org.sdk.api.model.LoginModel;
import com.dralania.org.sdk.views.InputMethodRelativeLayout;

import unnamed.AccountManager;
import unnamed.AppBaseActivity;
import unnamed.UrlConstants;
import unnamed.LoginService;
import unnamed.PhoneLoginCallback;
import unnamed.PhoneLoginRequest;
import unnamed.ToastHelper;
import unnamed.ToastHelper;
import unnamed.UsernameFocusListener;
import unnamed.UsernameLoginCallback;
import unnamed.UsernameLoginRequest;

public class TXLoginActivity extends AppBaseActivity implements View.OnClickListener, InputMethodRelativeLayout.OnSizeChangedListener {

    private static final String TAG = TXLoginActivity.class.getSimpleName();
    
    // -2 用户名登陆
    // -1 手机登陆
    private int loginMode = -1;

    private View top;
    private View bottom;

    private TextView nameLabel;

    private EditText usernameEdit;
    private EditText passwordEdit;

    private TextView loginButton;
    private View registerView;
    private View helpView;
    private TextView registerHint;
    private TextView helpHint;

    private TextView forgetPwdView;
    private TextView forgetPwdHelpView;
    private TextView typeSwitchView;

    private ImageView clearIcon;

    @Override
    protected boolean setupLayout() {
        setContentView(R.layout.tx_activity_login);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        forgetPwdView = (TextView)findViewById(R.id.tx_login_forget_pwd_tv);
        typeSwitchView = (TextView)findViewById(R.id.tx_login_type_switch_tv);
        forgetPwdHelpView = (TextView)findViewById(R.id.tx_login_forget_pwd_help_tv);
        
        forgetPwdView.setOnClickListener(this);
        typeSwitchView.setOnClickListener(this);
        
        nameLabel = (TextView)findViewById(R.id.tx_login_name_tv);

        usernameEdit = (EditText)findViewById(R.id.tx_login_et_username);
        // Besides handling the cursor, this watcher shows the clear icon only while the username
        // has text.
        usernameEdit.addTextChangedListener(new ClearIconWatcher());
        passwordEdit = (EditText)findViewById(R.id.tx_login_et_passwd);

        clearIcon = (ImageView)findViewById(R.id.tx_login_et_username_iv_name_no);
        clearIcon.setOnClickListener(this);

        loginButton = (TextView)findViewById(R.id.tx_login_tv_login);
        loginButton.setOnClickListener(this);
        registerView = findViewById(R.id.tx_login_tv_register);
        registerView.setOnClickListener(this);
        helpView = findViewById(R.id.tx_login_tv_help);
        helpView.setOnClickListener(this);

        registerHint = (TextView)findViewById(R.id.tx_login_tv_register_hint);
        helpHint = (TextView)findViewById(R.id.tx_login_tv_help_hint);

        top = findViewById(R.id.tx_login_top_margin);
        bottom = findViewById(R.id.tx_login_bottom_margin);

        // Html.fromHtml turns the markup in the string resources into spans, and
        // LinkMovementMethod makes their links tappable.
        registerHint.setText(Html.fromHtml(getString(R.string.login_register_help)));
        registerHint.setMovementMethod(LinkMovementMethod.getInstance());
        helpHint.setText(Html.fromHtml(getString(R.string.login_help_hint)));
        helpHint.setMovementMethod(LinkMovementMethod.getInstance());

        // keyboardVisible is still false here, so phone mode shows register and help, and the
        // saved phone username is filled in.
        refreshForm(true, true);
        
        InputMethodRelativeLayout layout = (InputMethodRelativeLayout)findViewById(R.id.tx_login_rl_main);
        // Soft-keyboard show and hide events reach onSizeChanged through this layout.
        layout.setOnSizeChangedListenner(this);

        // prefill the last used phone username
        String originUsername = AccountManager.getInstance().getPhoneUsername();
        if(!TextUtils.isEmpty(originUsername)) {
            usernameEdit.setText(originUsername);
        }

        usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a hint is visible, a touch outside its on-screen bounds only hides it and is
        // consumed, so the control underneath gets nothing. The register hint is checked first,
        // and at most one hint is hidden per touch.
        float x = ev.getX();
        float y = ev.getY();

        Rect rect = new Rect();
        registerHint.getGlobalVisibleRect(rect);
        if (registerHint.getVisibility() == View.VISIBLE && !rect.contains((int)x, (int)y)) {
            registerHint.setVisibility(View.GONE);
            return true;
        }

        rect = new Rect();
        helpHint.getGlobalVisibleRect(rect);
        if (helpHint.getVisibility() == View.VISIBLE && !rect.contains((int)x, (int)y)) {
            helpHint.setVisibility(View.GONE);
            return true;
        }


        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tx_login_tv_login) {
            String username = usernameEdit.getText().toString();
            String password = passwordEdit.getText().toString();

            if (TextUtils.isEmpty(username)) {
                ToastHelper.showText(this, this.getString(R.string.login_please_input_name));
            } else if (TextUtils.isEmpty(password)) {
                ToastHelper.showText(this, this.getString(R.string.login_please_input_passwd));
            }  else {
                // The pattern and error message depend on the mode. An invalid value returns here,
                // before anything is saved or sent.
                boolean isPhone = loginMode == -1;
                if (isPhone) {
                    if (!isValidAccount(true, username)) {
                        ToastHelper.showText(this, this.getString(R.string.login_telephone_invalid));
                        return;
                    }
                } else {
                    if (!isValidAccount(false, username)) {
                        ToastHelper.showText(this, this.getString(R.string.login_username_invalid));
                        return;
                    }
                }

                // The username is stored before the request goes out, so it is kept even if login
                // fails. Phone and sub-account names are stored separately and prefill their own
                // mode.
                if (isPhone) {
                    AccountManager.getInstance().savePhoneUsername(username);
                    loginWithPhone(username, password);
                } else {
                    AccountManager.getInstance().saveSubAccountUsername(username);
                    loginWithUsername(username, password);
                }
            }
        } else if (view.getId() == R.id.tx_login_et_username_iv_name_no) {
            usernameEdit.setText("");
            
        } else if (view.getId() == R.id.tx_login_tv_register) {
            viewUrl(UrlConstants.REGISTER_URL);
        } else if (view.getId() == R.id.tx_login_tv_help) {
            // Help always closes the register hint first, then toggles its own hint.
            registerHint.setVisibility(View.GONE);
            if (helpHint.getVisibility() == View.GONE){
                helpHint.setVisibility(View.VISIBLE);
            } else {
                helpHint.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.tx_login_forget_pwd_tv) {
            // In phone mode this opens the recovery screen. In sub-account mode it only toggles an
            // inline help text.
            if (loginMode==-1) {
                RetrievePasswordActivity.start((Context) this);
            } else {
                if (forgetPwdHelpView.getVisibility()==View.VISIBLE) {
                    forgetPwdHelpView.setVisibility(View.GONE);
                } else {
                    forgetPwdHelpView.setVisibility(View.VISIBLE);
                }
            }
        } else if (view.getId() == R.id.tx_login_type_switch_tv) {
            toggleLoginMode();
        }
    }
    
    private void toggleLoginMode() {
        if (loginMode==-1) {
            loginMode = -2;
        } else {
            loginMode = -1;
        }
        refreshForm(true, true);
    }

    /**
     * accountView replaces the username with the name saved for the current mode and puts the
     * cursor at its end. pwdView clears the password. With both false, as onSizeChanged passes,
     * only labels and visibility change.
     */
    private void refreshForm(boolean accountView, boolean pwdView) {
        boolean isPhone = loginMode == -1;
        if (isPhone) {
            nameLabel.setText(getString(R.string.login_name_hint));
            forgetPwdView.setVisibility(View.VISIBLE);
            // While the keyboard is up, register and help stay hidden; onSizeChanged
            // shows them again when it closes.
            if (!keyboardVisible) {
                registerView.setVisibility(View.VISIBLE);
                helpView.setVisibility(View.VISIBLE);
            }
            
            if (pwdView) {
                passwordEdit.setText(null);
            }
            if (accountView) {
                usernameEdit.setText(null);
                String username = AccountManager.getInstance().getPhoneUsername();
                if(!TextUtils.isEmpty(username)) {
                    usernameEdit.setText(username);
                    usernameEdit.setSelection(username.length());
                }
            }
        } else {
            nameLabel.setText(getString(R.string.login_name_sub_hint));
            forgetPwdView.setVisibility(View.VISIBLE);
            // In sub-account mode register and help are hidden whatever the keyboard state.
            registerView.setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
            
            if (pwdView) {
                passwordEdit.setText(null);
            }
            if (accountView) {
                usernameEdit.setText(null);
                String username = AccountManager.getInstance().getSubAccountUsername();
                if(!TextUtils.isEmpty(username)) {
                    usernameEdit.setText(username);
                    usernameEdit.setSelection(username.length());
                }
            }
        }
        
        // The forgot-password help text is hidden on every refresh, including each time the
        // keyboard closes.
        forgetPwdHelpView.setVisibility(View.GONE);
    }
    
    private boolean isValidAccount(boolean isPhone, String accountStr) {

        // matches() requires the whole string to fit. A phone value needs exactly 11 digits:
        // 12345678901 passes, 1234567890 fails. A sub-account value needs one or more digits, one
        // '#', then exactly two digits: 12345#01 passes, 12345#1 fails.
        String regex = isPhone ? "[0-9]{11}" : "[0-9]+#{1}[0-9]{2}";
        return accountStr.matches(regex);
    }

    private void loginWithPhone(String phone, String password) {
        final TXDialog dialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
        // The button stays disabled while the request runs. The dialog and a fresh request object
        // go to the callback.
        loginButton.setEnabled(false);

        PhoneLoginRequest loginRequest = new PhoneLoginRequest();

        LoginService.loginByPhone(this, phone, password, new PhoneLoginCallback(this, dialog, loginRequest));
    }

    private void loginWithUsername(String username, String password) {
        final TXDialog dialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
        loginButton.setEnabled(false);

        UsernameLoginRequest usernameLoginRequest = new UsernameLoginRequest();

        LoginService.loginBySubAccount(this, username, password, new UsernameLoginCallback(this, usernameLoginRequest, dialog));
    }

    /**
     * Returns true only for step 0. Steps 1, 2 and 4 open result.url when it is non-empty, step 3
     * shows result.msg as a toast, and any other step does nothing. Example: step 3 shows the
     * message and returns false. model.data must be non-null.
     */
    private boolean handleLoginResult(LoginModel model) {
        boolean ret = false;
        LoginModel.Result result = model.data;
        switch (result.step) {
            case 0:{
                ret = true;
                break;
            }
            case 1:
            case 2: {
                if (!TextUtils.isEmpty(result.url)) {
                    viewUrl(result.url);
                }
                break;
            }
            case 3: {
                ToastHelper.showText(this, result.msg);
                break;
            }
            case 4:{
                if (!TextUtils.isEmpty(result.url)) {
                    viewUrl(result.url);
                }
                break;
            }
            default:
                break;
        }

        return ret;
    }

    /**
     * Static accessors give other classes the username field, the login button and
     * handleLoginResult.
     */
    public static EditText getUsernameEdit(final TXLoginActivity activity) {
        return activity.usernameEdit;
    }

    public static boolean handleLoginModel (final TXLoginActivity activity, LoginModel model) {
        return activity.handleLoginResult(model);
    }

    public static TextView getLoginButton(final TXLoginActivity activity) {
        return activity.loginButton;
    }
    
    /**
     * After any change that alters the username length, moves the cursor to the selection end,
     * collapsing a selection.
     */
    class ClearIconWatcher implements TextWatcher {

        int lengthBefore = 0;
        int lengthAfter = 0;
        boolean selectionPendingFlag = false;
        int selectionEndPos = 0;
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lengthAfter = s.length();
            clearIcon.setVisibility(lengthAfter > 0 ? View.VISIBLE : View.GONE);
            // afterTextChanged resets the flag, so it is false on entry here, and it ends true
            // exactly when the length changed. Example: 2 → 3 characters sets it; replacing one
            // character with another leaves it false.
            if ( lengthAfter != lengthBefore && !selectionPendingFlag ) {
                selectionPendingFlag = true;
            } else {
                selectionPendingFlag = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lengthBefore = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if ( selectionPendingFlag ) {
                selectionEndPos = getUsernameEdit(TXLoginActivity.this).getSelectionEnd();
                // The cursor is placed at the current selection end of the username field.
                Selection.setSelection(getUsernameEdit(TXLoginActivity.this).getText(), selectionEndPos);
                selectionPendingFlag = false;
            }
        }
    }

    /**
     * Last keyboard state reported by onSizeChanged. refreshForm reads it so that switching mode
     * with the keyboard up does not bring back register and help.
     */
    private boolean keyboardVisible;
    
    @Override
    public void onSizeChanged(boolean isShow, int oldMeasureHeight, int newMeasureHeight) {
        // When the keyboard shows, the margins and the register and help links are hidden to make
        // room. When it hides, the margins return, and the links return only in phone mode.
        this.keyboardVisible = isShow;
        if (isShow) {
            top.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);

            registerView.setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
        }  else {
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            
            boolean isPhone = loginMode == -1;
            if (isPhone) {
                registerView.setVisibility(View.VISIBLE);
                helpView.setVisibility(View.VISIBLE);
            } else {
                registerView.setVisibility(View.GONE);
                helpView.setVisibility(View.GONE);
            }

            // Passing false keeps what the user typed while the label is refreshed and the
            // forgot-password help is hidden.
            refreshForm(false, false);
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. startActivity throws when no app can handle it; the catch
     * turns that into a toast.
     */
    private void viewUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "view url error, e:" + e.getLocalizedMessage());
            ToastHelper.showText(this, this.getString(R.string.login_open_url_error));
        }
    }
}
