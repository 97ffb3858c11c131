/*
 * Login screen that switches between two account kinds, checks the typed name against a pattern
 * for the current kind, saves it through AccountManager2 and hands the credentials to LoginApi.
 * The accountType field decides the labels, which saved name is loaded, which pattern applies and
 * which login call runs. updateLoginMode redraws the form from it. Keyboard state arrives through
 * onSizeChanged and is kept in keyboardVisible, so updateLoginMode won't re-show the register and
 * help rows while the keyboard is up. The static accessors and handleLoginModel expose the name
 * field, login button, loading dialog and result handling to other classes.
 */
package com.dralania.org.sdk.activity;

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

import com.baijiahulian.common.event.EventUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.LoginModel;
import com.dralania.org.sdk.views.InputMethodRelativeLayout;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.LoadingDialog;
import unnamed.LoginApi;
import unnamed.LoginEvent;
import unnamed.MainLoginCallback;
import unnamed.MainLoginHolder;
import unnamed.ShowKeyboardRunnable;
import unnamed.ShowKeyboardHandler;
import unnamed.SubLoginCallback;
import unnamed.SubLoginHolder;
import unnamed.ToastHelper;
import unnamed.UrlConstants;
import unnamed.UsernameFocusListener;

public class LoginActivity extends BaseActivity implements View.OnClickListener, InputMethodRelativeLayout.OnSizeChangedListener {

    /**
     * Used both as the log tag and as the fragment tag when the loading dialog is shown.
     */
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * The two account kinds stored in accountType. Only equality with ACCOUNT_TYPE_MAIN is tested,
     * so the values matter only in being distinct.
     */
    private static final int ACCOUNT_TYPE_MAIN = -1;
    private static final int ACCOUNT_TYPE_SUB = -2;

    private EditText usernameEditText;  //用户名输入框
    private EditText passwordEditText;    //密码输入框
    private TextView loginButton;     //登录按钮
    private View registerContainer; //注册

    private View helpContainer; //帮助
    private View topMarginView; //上方空白区域
    private View bottomMarginView; //下方空白区域
    private TextView registerHintView; //注册说明
    private TextView helpHintView;     //帮助说明
    private TextView nameLabel;
    private TextView typeSwitchView;
    private TextView forgetPwdView;
    private TextView forgetPwdHelpView;
    private ImageView clearUsernameView;

    /**
     * Last state reported by onSizeChanged. It is false until the first report, so in main mode
     * the register and help rows start visible.
     */
    private boolean keyboardVisible;

    /**
     * Starts as main, so the first updateLoginMode in onCreate loads the saved main name.
     */
    private int accountType = ACCOUNT_TYPE_MAIN;

    /**
     * Shown for the length of a login request. While it is showing, onBackPressed ignores the back
     * key.
     */
    private LoadingDialog loadingHelper = LoadingDialog.newInstance();

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        forgetPwdView = (TextView) findViewById(R.id.login_forget_pwd_tv);
        typeSwitchView = (TextView) findViewById(R.id.login_type_switch_tv);
        forgetPwdHelpView = (TextView) findViewById(R.id.login_forget_pwd_help_tv);

        forgetPwdView.setOnClickListener(this);
        typeSwitchView.setOnClickListener(this);

        nameLabel = (TextView) findViewById(R.id.login_name_tv);
        usernameEditText = (EditText) findViewById(R.id.login_et_username);
        // The watcher is attached before updateLoginMode fills in a saved name, so that prefill
        // already shows the clear icon.
        usernameEditText.addTextChangedListener(new UsernameTextWatcher());

        passwordEditText = (EditText) findViewById(R.id.login_et_passwd);

        clearUsernameView = (ImageView) findViewById(R.id.login_et_username_iv_name_no);
        clearUsernameView.setOnClickListener(this);
        loginButton = (TextView) findViewById(R.id.login_tv_login);
        loginButton.setOnClickListener(this);
        registerContainer = findViewById(R.id.login_tv_register);
        registerContainer.setOnClickListener(this);
        helpContainer = findViewById(R.id.login_tv_help);
        helpContainer.setOnClickListener(this);

        registerHintView = (TextView) findViewById(R.id.login_tv_register_hint);
        helpHintView = (TextView) findViewById(R.id.login_tv_help_hint);

        topMarginView = findViewById(R.id.login_top_margin);
        bottomMarginView = findViewById(R.id.login_bottom_margin);

        // Html.fromHtml renders the markup in the string resources. LinkMovementMethod makes any
        // links in them tappable.
        registerHintView.setText(Html.fromHtml(getString(R.string.login_register_help)));
        registerHintView.setMovementMethod(LinkMovementMethod.getInstance());
        helpHintView.setText(Html.fromHtml(getString(R.string.login_help_hint)));
        helpHintView.setMovementMethod(LinkMovementMethod.getInstance());


        // Both flags are true, so the form starts in main mode with an empty password and the
        // saved main name, if any, with the cursor at its end.
        updateLoginMode(true, true);

        InputMethodRelativeLayout rl = (InputMethodRelativeLayout) findViewById(R.id.login_rl_main);
        rl.setOnSizeChangedListenner(this);

        String savedUsername = AccountManager2.getInstance().getMainAccountName();
        if(!TextUtils.isEmpty(savedUsername)){
            usernameEditText.setText(savedUsername);
        }
        usernameEditText.setOnFocusChangeListener(new UsernameFocusListener(this));
        //延时弹出键盘
        ShowKeyboardHandler showKeyboardHandler = new ShowKeyboardHandler(this);
        // Runs ShowKeyboardRunnable once, 1000 ms after creation.
        showKeyboardHandler.postDelayed(new ShowKeyboardRunnable(this), 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the saved name for the current kind and puts the cursor at its end. Only a null
        // name is skipped, so an empty saved name clears the field. The password is left
        // untouched.
        String savedUsername = accountType == ACCOUNT_TYPE_MAIN
                ? AccountManager2.getInstance().getMainAccountName()
                : AccountManager2.getInstance().getSubAccountName();
        if(savedUsername != null){
            usernameEditText.setText(savedUsername);
            usernameEditText.setSelection(savedUsername.length());
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the loading dialog is showing.
        if (loadingHelper.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside a visible hint popup hides that popup and is consumed, so the tap does
        // not reach the view beneath it. The register hint is checked first, and at most one hint
        // is hidden per touch.
        float x = ev.getX();
        float y = ev.getY();
        Rect rect = new Rect();
        registerHintView.getGlobalVisibleRect(rect);
        if(registerHintView.getVisibility() == View.VISIBLE && !rect.contains((int) x, (int) y)) {
            registerHintView.setVisibility(View.GONE);
            return true;
        }
        rect = new Rect();
        helpHintView.getGlobalVisibleRect(rect);
        if(helpHintView.getVisibility() == View.VISIBLE && !rect.contains((int) x, (int) y)) {
            helpHintView.setVisibility(View.GONE);
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: non-empty name, non-empty password, then the name pattern for the
        // current kind. The first failure shows one toast and stops, so a rejected name is never
        // saved.
        if (v.getId() == R.id.login_tv_login) {
            String name = usernameEditText.getText().toString();
            String passwd = passwordEditText.getText().toString();

            if (TextUtils.isEmpty(name)) {
                ToastHelper.showText(this, getString(R.string.login_please_input_name));
            } else if (TextUtils.isEmpty(passwd)) {
                ToastHelper.showText(this, getString(R.string.login_please_input_passwd));
            } else {
                boolean isMainAccount = accountType == ACCOUNT_TYPE_MAIN;

                if (isMainAccount) {
                    if (!isValidAccount(true, name)) {
                        ToastHelper.showText(this, getString(R.string.login_telephone_invalid));
                        return;
                    }
                } else {
                    if (!isValidAccount(false, name)) {
                        ToastHelper.showText(this, getString(R.string.login_username_invalid));
                        return;
                    }
                }

                // The name is saved before the request is sent, so it is kept even if the login
                // then fails.
                if (isMainAccount) {
                    AccountManager2.getInstance().saveMainAccountName(name);
                    loginMainAccount(name, passwd);
                } else {
                    AccountManager2.getInstance().saveSubAccountName(name);
                    loginSubAccount(name, passwd);
                }
            }

        } else if (v.getId() == R.id.login_et_username_iv_name_no) {
            // Clearing the text fires UsernameTextWatcher, which hides the clear icon.
            usernameEditText.setText("");
        } else if (v.getId() == R.id.login_tv_register) {
            viewUrl(UrlConstants.REGISTER_URL);
        } else if (v.getId() == R.id.login_tv_help) {
            // Opening or closing help always hides the register hint, so at most one hint is
            // visible.
            registerHintView.setVisibility(View.GONE);
            if(helpHintView.getVisibility() == View.GONE) {
                helpHintView.setVisibility(View.VISIBLE);
            }else{
                helpHintView.setVisibility(View.GONE);
            }
        } else if (v.getId() ==  R.id.login_forget_pwd_tv) {
            // Main mode opens RetrievePasswordActivity. Sub mode only toggles the inline
            // forgot-password help text.
            if (accountType == ACCOUNT_TYPE_MAIN) {
                RetrievePasswordActivity.start(this);
            } else {
                if (forgetPwdHelpView.getVisibility() == View.VISIBLE) {
                    forgetPwdHelpView.setVisibility(View.GONE);
                } else {
                    forgetPwdHelpView.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.login_type_switch_tv) {
            toggleAccountType();
        }
    }

    /**
     * Flips between the two kinds, then redraws with both flags true. This blanks the password and
     * loads the other kind's saved name.
     */
    private void toggleAccountType() {
        if (accountType == ACCOUNT_TYPE_MAIN) {
           accountType = ACCOUNT_TYPE_SUB;
        } else {
            accountType = ACCOUNT_TYPE_MAIN;
        }
        updateLoginMode(true, true);
    }

    /**
     * Redraws the label, the switch text and the rows for accountType. updateName replaces the
     * name field with the saved name for this kind, or leaves it blank if none is saved, with the
     * cursor at its end. updatePasswd blanks the password. In main mode the register and help rows
     * are shown only while the keyboard is hidden; in sub mode they are always hidden. The
     * forgot-password help is hidden in every case.
     */
    private void updateLoginMode(boolean updateName, boolean updatePasswd) {
        boolean isMainAccount = accountType == ACCOUNT_TYPE_MAIN;

        if (isMainAccount) {
            nameLabel.setText(getString(R.string.login_name_hint));
            forgetPwdView.setVisibility(View.VISIBLE);
            typeSwitchView.setVisibility(View.VISIBLE);
            typeSwitchView.setText(getString(R.string.login_type_switch_to_sub_account));
            if (!keyboardVisible) {
                registerContainer.setVisibility(View.VISIBLE);
                helpContainer.setVisibility(View.VISIBLE);
            }

            if (updatePasswd) {
                passwordEditText.setText(null);
            }
            if (updateName) {
                usernameEditText.setText(null);
                String savedUsername = AccountManager2.getInstance().getMainAccountName();
                if(!TextUtils.isEmpty(savedUsername)){
                    usernameEditText.setText(savedUsername);
                    usernameEditText.setSelection(savedUsername.length());
                }
            }
        } else {
            nameLabel.setText(getString(R.string.login_name_sub_hint));
            forgetPwdView.setVisibility(View.VISIBLE);
            typeSwitchView.setVisibility(View.VISIBLE);
            typeSwitchView.setText(getString(R.string.login_type_switch_to_main_account));
            registerContainer.setVisibility(View.GONE);
            helpContainer.setVisibility(View.GONE);

            if (updatePasswd) {
                passwordEditText.setText(null);
            }
            if (updateName) {
                usernameEditText.setText(null);
                String savedUsername = AccountManager2.getInstance().getSubAccountName();
                if(!TextUtils.isEmpty(savedUsername)){
                    usernameEditText.setText(savedUsername);
                    usernameEditText.setSelection(savedUsername.length());
                }
            }
        }

        forgetPwdHelpView.setVisibility(View.GONE);
    }

    /**
     * String.matches must match the whole string. Main: exactly 11 digits, so 13800138000 passes
     * and 1380013800 fails. Sub: one or more digits, a single '#', then exactly two digits, so
     * 10086#01 passes while 10086#1 and #01 fail.
     */
    private boolean isValidAccount(boolean isMainAccount, String source) {
        String regex;
        if (isMainAccount) {
            regex = "[0-9]{11}";
        } else {
            regex = "[0-9]+#{1}[0-9]{2}";
        }
        return source.matches(regex);
    }

    /**
     * Shows the loading dialog and disables the login button before the request. This method never
     * reverses either one; both are reachable from outside through getLoadingHelper and
     * getLoginButton.
     */
    private void loginMainAccount(String username, String password) {
        loadingHelper.show(getSupportFragmentManager(), TAG, getString(R.string.login_doing));
        loginButton.setEnabled(false);
        MainLoginHolder loginHolder = new MainLoginHolder();
        LoginApi.login(this, username, password, new MainLoginCallback(this, loginHolder));
    }

    /**
     * Same sequence as loginMainAccount, but it calls LoginApi.loginSub with a SubLoginHolder and
     * a SubLoginCallback.
     */
    private void loginSubAccount(String username, String password) {
        loadingHelper.show(getSupportFragmentManager(), TAG, getString(R.string.login_doing));
        loginButton.setEnabled(false);
        SubLoginHolder loginHolder = new SubLoginHolder();
        LoginApi.loginSub(this, username, password, new SubLoginCallback(this, loginHolder));
    }

    /**
     * loginModel and its data must be non-null. Step 0 is the only case that returns true. Steps
     * 1, 2 and 4 open result.url when it is non-empty, and step 3 toasts result.msg. Any other
     * step does nothing. For example, step 2 with an empty url returns false and shows nothing.
     */
    private boolean processLoginResult(LoginModel loginModel) {
        boolean logined = false;
        final LoginModel.Result result = loginModel.data;
        switch (result.step) {
            case 0:
                logined = true;
                break;
            case 1:
            case 2: {
                if(!TextUtils.isEmpty(result.url)) {
                    viewUrl(result.url);
                }
                break;
            }
            case 3:
                //show error msg
                ToastHelper.showText(this, result.msg);

                break;
            case 4: {
                if(!TextUtils.isEmpty(result.url)) {
                    viewUrl(result.url);
                }
                break;
            }
        }
        return logined;
    }

    /**
     * keyboardVisible is set first so that updateLoginMode sees the new state. When the keyboard
     * appears, the spacers and the register and help rows are hidden. When it goes, the spacers
     * return, and the rows return only in main mode. The final updateLoginMode(false, false)
     * refreshes the labels without touching the typed name or password.
     */
    @Override
    public void onSizeChanged(boolean show, int w, int h) {
        keyboardVisible = show;
        if (show) {
            topMarginView.setVisibility(View.GONE);
            bottomMarginView.setVisibility(View.GONE);
            registerContainer.setVisibility(View.GONE);
            helpContainer.setVisibility(View.GONE);
        } else {
            topMarginView.setVisibility(View.VISIBLE);
            bottomMarginView.setVisibility(View.VISIBLE);

            if (accountType == ACCOUNT_TYPE_MAIN) {
                registerContainer.setVisibility(View.VISIBLE);
                helpContainer.setVisibility(View.VISIBLE);
            } else {
                registerContainer.setVisibility(View.GONE);
                helpContainer.setVisibility(View.GONE);
            }
            updateLoginMode(false, false);
        }
    }

    /**
     * These static accessors give other classes the name field, the login button and the loading
     * dialog, and let them run processLoginResult.
     */
    public static EditText getUsernameEditText(LoginActivity loginActivity) {
        return loginActivity.usernameEditText;
    }

    public static boolean handleLoginModel(LoginActivity loginActivity, LoginModel loginModel) {
        return loginActivity.processLoginResult(loginModel);
    }

    public static TextView getLoginButton(LoginActivity loginActivity) {
        return loginActivity.loginButton;
    }

    public static LoadingDialog getLoadingHelper(LoginActivity loginActivity) {
        return loginActivity.loadingHelper;
    }

    /**
     * Posts a new LoginEvent through EventUtils.postEvent.
     */
    public static void postLoginEvent(Context context) {
        LoginEvent evt = new LoginEvent();
        EventUtils.postEvent(evt);
    }

    /**
     * Shows the clear icon whenever the name is non-empty. After a change that alters the length,
     * it sets the selection to its own end, which collapses any range to one cursor. For example,
     * typing "a" into an empty field gives sizes 0 and 1, so the flag is set and the cursor goes
     * to 1. Replacing one character with another keeps the size, so nothing is done.
     */
    class UsernameTextWatcher implements TextWatcher {
        int beforeSize = 0;
        int afterSize = 0;
        boolean needUpdateCursor = false;
        int cursorPosition = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            afterSize = s.length();

            clearUsernameView.setVisibility(afterSize > 0 ? View.VISIBLE : View.GONE);

            // The flag is set on a length change only if it was false; otherwise it is cleared.
            // afterTextChanged also clears it once used.
            if(afterSize != beforeSize && !needUpdateCursor){
                needUpdateCursor = true;
            }else {
                needUpdateCursor = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeSize = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (needUpdateCursor){
                cursorPosition = getUsernameEditText(LoginActivity.this).getSelectionEnd();
                Selection.setSelection(getUsernameEditText(LoginActivity.this).getText(), cursorPosition);
                needUpdateCursor = false;
            }
        }
    }

    /** Opens the URL with ACTION_VIEW, or toasts when no app can handle it. */
    private void viewUrl(String url) {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }catch(Exception e){
            // Catches any exception from parsing the url or starting the intent, and logs its
            // message under TAG.
            Log.e(TAG, "view url error, e:" + e.getLocalizedMessage());
            ToastHelper.showText(this, getString(R.string.login_open_url_error));
        }
    }
}
