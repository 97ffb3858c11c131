/*
 * Shows a six-digit password entry as a row of six boxes drawn over an EditText. Each text change
 * redraws the boxes with one asterisk per entered character and reports the trimmed text to a
 * PasswordChangedListener, flagged complete at exactly six characters. Cancel and confirm taps go
 * to a DialogClickListener as button index 0 or 1, and a tap on the password area brings the soft
 * keyboard back to the input. The layout is built in the constructor, and both listeners are
 * optional and can be attached at any time afterwards.
 */
package com.baijiahulian.tianxiao.account.sdk.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.account.sdk.R;

import unnamed.AccountManager;

public class TXAPasswordDialogView extends FrameLayout implements View.OnClickListener {

    /**
     * Kept from initView so that updatePasswordDots can create views; it is the same context the
     * view was constructed with.
     */
    private Context context;

    private TextView titleView;
    private TextView cancelButton;
    private TextView confirmButton;
    private LinearLayout hintContainer;
    private RelativeLayout passwordLayout;
    private EditText passwordInput;
    /**
     * Optional; when null, cancel and confirm taps are silently ignored.
     */
    private DialogClickListener dialogClickListener;
    /**
     * Optional; when null, text changes still redraw the boxes but nothing is reported.
     */
    private PasswordChangedListener passwordChangedListener;

    public TXAPasswordDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the layout directly, which is why the
        // findViewById calls below can find the children on this.
        LayoutInflater.from(context).inflate(R.layout.txa_dialog_set_password, this);
        titleView = (TextView) this.findViewById(R.id.pwd_title);
        cancelButton = (TextView) this.findViewById(R.id.pwd_cancel_btn);
        confirmButton = (TextView) this.findViewById(R.id.pwd_confirm_btn);
        passwordInput = (EditText) this.findViewById(R.id.pwd_ext);
        hintContainer = (LinearLayout) this.findViewById(R.id.pwd_show_hint_ll);
        passwordLayout = (RelativeLayout) this.findViewById(R.id.pwd_layout);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);

        // textWatcher is a field initializer, and Java runs field initializers before the
        // constructor body, so it is already non-null when initView adds it here.
        passwordInput.addTextChangedListener(textWatcher);
        // Caps input at six characters, matching the six boxes and the length check in
        // afterTextChanged, so a seventh keystroke is rejected rather than shown.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The watcher only fires on change, so the six empty boxes are drawn once here before any
        // typing.
        updatePasswordDots("");

        // Opens the keyboard and focuses the input as soon as the view is built, so typing can
        // start without a tap.
        InputMethodUtils.showSoftInput(passwordInput);
        passwordInput.requestFocus();

        showExperienceTip(findViewById(R.id.tv_experience_tip));
    }

    /**
     * Makes the tip visible only for an experience account that lacks permission 10601; in every
     * other case the tip keeps the visibility set in the layout.
     */
    private void showExperienceTip(View tipView) {
        boolean isExperienceAccount = AccountManager.getInstance().isExperienceAccount();
        boolean isCanSetPassword = AccountManager.getInstance().hasPermission(10601L);
        if (isExperienceAccount && !isCanSetPassword) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the whole row on every call: clears the container, then adds one horizontal
     * LinearLayout holding six 44dp square cells, where cell i gets an asterisk when i is less
     * than the trimmed length. For example, "123" fills cells 0 to 2 and leaves cells 3 to 5
     * blank, and an empty string leaves all six blank.
     */
    private void updatePasswordDots(String numberString) {

        hintContainer.removeAllViews();
        // The trimmed length, not the raw length, decides how many cells are filled.
        numberString = numberString.trim();

        int dotsCount = 6;
        hintContainer.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(llParam);

        for (int i = 0; i < dotsCount; i++) {
            int dotD = DisplayUtils.dip2px(context, 44);
            LinearLayout tempLl = new LinearLayout(context);
            LinearLayout.LayoutParams tempLlParam = new LinearLayout.LayoutParams(dotD, dotD);
            tempLlParam.gravity = Gravity.CENTER;
            tempLl.setLayoutParams(tempLlParam);
            // the last box gets a full border, the others share their right edge with the next one
            if (i == 5) {
                tempLl.setBackgroundResource(R.drawable.txa_shape_square_black_edge);
            } else {
                tempLl.setBackgroundResource(R.drawable.txa_shape_square_left_top_bottom_edge_black_bg);
            }

            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            if (i < numberString.length()) {
                textView.setText("*");
            }
            tempLl.addView(textView, tempLlParam);
            linearLayout.addView(tempLl);
        }
        hintContainer.addView(linearLayout);

    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setOnPasswordChangedListener(PasswordChangedListener listener) {
        this.passwordChangedListener = listener;
    }

    /**
     * Translates the three clickable views into listener calls: cancel becomes button 0 and
     * confirm becomes button 1. The password area does not go to the listener; it only refocuses
     * the input and reopens the keyboard.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pwd_cancel_btn) {
            if (dialogClickListener != null) {
                dialogClickListener.onDialogButtonClick(0, v);
            }
        } else if (v.getId() == R.id.pwd_confirm_btn) {
            if (dialogClickListener != null) {
                dialogClickListener.onDialogButtonClick(1, v);
            }
        } else if (v.getId() == R.id.pwd_layout) {
            InputMethodUtils.showSoftInput(passwordInput);
            passwordInput.requestFocus();
        }
    }

    public interface DialogClickListener {

        /**
         * button is 0 for cancel and 1 for confirm, and v is the view that was tapped.
         */
        void onDialogButtonClick(int button, View v);
    }

    public interface PasswordChangedListener {

        /**
         * isComplete is true only when the trimmed password is exactly six characters long.
         */
        void onPasswordChanged(String password, boolean isComplete);
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are left empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means leading or trailing spaces do not count toward the six. For example,
            // " 12345" becomes "12345", which has length 5 and is reported as incomplete.
            String password = s.toString().trim();
            updatePasswordDots(password);
            if (password.length() == 6) {
                if (passwordChangedListener != null) {
                    passwordChangedListener.onPasswordChanged(password, true);
                }
            } else {
                if (passwordChangedListener != null) {
                    passwordChangedListener.onPasswordChanged(password, false);
                }
            }
        }
    };
}
