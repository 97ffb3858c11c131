/*
 * Builds a six-character password entry panel. An EditText limited to six characters feeds a
 * TextWatcher, which redraws a row of six boxes with one star per entered character and reports
 * each change to an optional OnPasswordChangedListener. Cancel and confirm taps go to an optional
 * OnButtonClickListener as indexes 0 and 1, and tapping the password row brings the soft keyboard
 * back to the edit field. Both constructors go through init, which inflates the layout, wires
 * these handlers and draws the empty boxes; events that occur before a listener is set are
 * dropped.
 */
package com.baijiahulian.tianxiao.erp.sdk.uikit.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.AccountManager;

/**
 * 密码输入框View
 *
 * 简化版 设置密码/修改密码
 */

public class TXEPasswordDialogView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept so updatePasswordDots can create the box views.
     */
    private Context context;

    private TextView titleView;
    private TextView cancelButton;
    private TextView confirmButton;
    private LinearLayout hintLayout;
    private RelativeLayout passwordLayout;
    private EditText passwordEdit;
    private OnButtonClickListener dialogClickListener;
    private OnPasswordChangedListener passwordChangedListener;


    /**
     * which is 0 for the cancel button and 1 for the confirm button, as set in onClick.
     */
    public interface OnButtonClickListener {
        void onButtonClick(int which, View view);
    }

    /**
     * complete is true only when the trimmed input is exactly six characters long.
     */
    public interface OnPasswordChangedListener {
        void onPasswordChanged(String password, boolean complete);
    }


    public TXEPasswordDialogView(Context context) {
        super(context);
        init(context);
    }

    public TXEPasswordDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Inflating with this view as the parent must come before the findViewById calls below,
        // because they look up the inflated children.
        LayoutInflater.from(context).inflate(R.layout.txe_dialog_set_password, this);

        this.titleView = (TextView) findViewById(R.id.pwd_title);
        this.cancelButton = (TextView) findViewById(R.id.pwd_cancel_btn);
        this.confirmButton = (TextView) findViewById(R.id.pwd_confirm_btn);
        this.passwordEdit = (EditText) findViewById(R.id.pwd_ext);
        this.hintLayout = (LinearLayout) findViewById(R.id.pwd_show_hint_ll);
        this.passwordLayout = (RelativeLayout) findViewById(R.id.pwd_layout);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.passwordLayout.setOnClickListener(this);

        // textWatcher is a field initializer, so it is already assigned when a constructor body
        // calls init.
        passwordEdit.addTextChangedListener(textWatcher);
        // The six-character cap matches the six boxes, so the star count never exceeds the number
        // of boxes.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // Draws six empty boxes before any typing. hintLayout must already be looked up at this
        // point.
        updatePasswordDots("");
        InputMethodUtils.showSoftInput(passwordEdit);
        passwordEdit.requestFocus();

        // 体验账号且无权限时显示提示信息
        showExperienceTip(findViewById(R.id.tv_experience_tip));
    }

    /**
     * Only ever makes the tip visible and never hides it, so otherwise it keeps the visibility set
     * in the layout.
     */
    private void showExperienceTip(View tvExpTipView) {
        boolean experienceAccount = AccountManager.getInstance().isExperienceAccount();
        // The tip is shown only for an experience account for which this check with the fixed id
        // 10601L returns false.
        boolean hasPermission = AccountManager.getInstance().hasPermission(10601L);

        if (experienceAccount && !hasPermission) {
            tvExpTipView.setVisibility(View.VISIBLE);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override public void afterTextChanged(Editable s) {
            // Trimming drops leading and trailing spaces from the count, so "12 " gives "12", two
            // stars and complete false.
            String currentSb = s.toString().trim();
            updatePasswordDots(currentSb);
            // The listener is called on every edit, including deletions, and complete is true only
            // at length 6.
            if (currentSb.length() == 6) {
                // 密码已经输入完成
                if (passwordChangedListener != null) {
                    passwordChangedListener.onPasswordChanged(currentSb, true);
                }
            } else {
                if (passwordChangedListener != null) {
                    passwordChangedListener.onPasswordChanged(currentSb, false);
                }
            }
        }
    };

    /**
     * 根据已输入的内容重建六个密码格，并显示对应个数的*号
     */
    private void updatePasswordDots(String sb) {
        // Clearing the old row lets each call rebuild the row instead of adding a second one.
        hintLayout.removeAllViews();
        String currentSb = sb.trim();
        hintLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rlParam.gravity = Gravity.CENTER;
        LinearLayout verticalLayout = new LinearLayout(context);
        verticalLayout.setOrientation(LinearLayout.HORIZONTAL);
        verticalLayout.setGravity(Gravity.CENTER_VERTICAL);
        verticalLayout.setLayoutParams(rlParam);
        // For the input "123", boxes 0 to 2 get a star and boxes 3 to 5 stay empty.
        for (int i = 0; i < 6; i++) {
            // Each box is a 44dp square converted to pixels.
            int rectangleMargin = DisplayUtils.dip2px(context, 44.0F);
            LinearLayout rectangleLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rectangleMargin, rectangleMargin);
            params.gravity = Gravity.CENTER;
            rectangleLayout.setLayoutParams(params);

            // The first five boxes draw only their left, top and bottom edges, so neighbouring
            // boxes share one border line. The last box also needs its right edge to close the
            // row.
            if (i == 5) {
                //最后一个矩形的边框样式突然变成左右都有
                rectangleLayout.setBackgroundResource(R.drawable.txe_shape_square_black_edge);
            } else {
                rectangleLayout.setBackgroundResource(R.drawable.txe_shape_square_left_top_bottom_edge_black_bg);
            }
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            if (i < currentSb.length()) {
                textView.setText("*");
            }
            // The star's TextView reuses the box's 44dp square params, so the centred star fills
            // the box.
            rectangleLayout.addView(textView, params);
            verticalLayout.addView(rectangleLayout);
        }
        hintLayout.addView(verticalLayout);
    }

    public void focusPasswordInput() {
        InputMethodUtils.showSoftInput(passwordEdit);
        passwordEdit.requestFocus();
    }


    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override public void onClick(View view) {
        // Clicks are told apart by view id. Only the three views registered in init ever reach
        // this method.
        if (view.getId() == R.id.pwd_cancel_btn) {
            if (dialogClickListener != null) {
                dialogClickListener.onButtonClick(0, view);
            }
        } else if (view.getId() == R.id.pwd_confirm_btn) {
            if (dialogClickListener != null) {
                dialogClickListener.onButtonClick(1, view);
            }
        } else if (view.getId() == R.id.pwd_layout) {
            InputMethodUtils.showSoftInput(passwordEdit);
            passwordEdit.requestFocus();
        }
    }

    public void setOnDialogClickListener(OnButtonClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener passwordChangedListener) {
        this.passwordChangedListener = passwordChangedListener;
    }
}
