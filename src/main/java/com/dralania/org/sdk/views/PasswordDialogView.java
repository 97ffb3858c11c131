/*
 * A password entry panel: an input field capped at six characters is mirrored by a row of six
 * drawn cells that show "*" for each entered character, and the cancel and confirm buttons are
 * reported to a dialog listener. The text watcher is built with this view. The static helpers
 * renderDots and getPasswordChangedListener let code outside the class, given only the view,
 * redraw the cells and read the password listener. Tapping the panel brings the keyboard back to
 * the input field.
 */
package com.dralania.org.sdk.views;

import android.content.Context;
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
import com.dralania.org.sdk.R;

import com.baijiahulian.common.utils.InputMethodUtils;
import unnamed.PasswordTextWatcher;

public class PasswordDialogView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout passwordLayout;
    private EditText passwordEdit;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private LinearLayout hintContainer;

    private Context context;
    /**
     * Field initializers run before the constructor body, so this watcher already exists when init
     * attaches it.
     */
    TextWatcher textWatcher = new PasswordTextWatcher(this);
    private EditText[] passwordBoxes = new EditText[6];

    private OnPasswordChangedListener passwordChangedListener;
    private OnDialogClickListener dialogClickListener;

    public PasswordDialogView(Context context) {
        super(context);
        init(context);
    }

    public PasswordDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasswordDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors end here; the layout is inflated into this view first, so the
     * findViewById lookups below can only find ids inside that layout.
     */
    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_password, this);
        titleView = (TextView)findViewById(R.id.pwd_title);
        cancelButton = (TextView)findViewById(R.id.pwd_cancel_btn);
        confirmButton = (TextView)findViewById(R.id.pwd_confirm_btn);
        passwordEdit = (EditText)findViewById(R.id.pwd_ext);
        hintContainer = (LinearLayout)findViewById(R.id.pwd_show_hint_ll);
        passwordLayout = (RelativeLayout)findViewById(R.id.pwd_layout);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);

        passwordEdit.addTextChangedListener(textWatcher);
        // Matches the six cells drawn by renderBoxes.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // Draws six empty cells before any input.
        renderBoxes("");
        InputMethodUtils.showSoftInput(passwordEdit);
        passwordEdit.requestFocus();
    }

    /**
     * Rebuilds the whole row on each call instead of updating cells in place: the container is
     * emptied, then one horizontal row of six 44 dp squares is added. The argument must not be
     * null, since it is trimmed.
     */
    private void renderBoxes(String content) {
        hintContainer.removeAllViews();
        content = content.trim();

        hintContainer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        li.gravity = Gravity.CENTER;
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setLayoutParams(li);
        for (int i = 0; i < 6; i++) {
            int height = DisplayUtils.dip2px(context, 44);
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(height, height);
            layoutPara.gravity = Gravity.CENTER;
            layout.setLayoutParams(layoutPara);
            // The last cell gets its own background drawable; the first five share another one.
            if(i == 5) {
                layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_square_black_edge));
            }else{
                layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_square_left_top_bottom_edge_black_bg));
            }
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            // Cell i shows a star when i is below the trimmed length; for "123 " the length is 3,
            // so cells 0 to 2 show stars and cells 3 to 5 stay blank.
            if (i < content.length()) {
                item.setText("*");
            }

            layout.addView(item, layoutPara);
            ll.addView(layout);
        }
        hintContainer.addView(ll);
    }

    public void showKeyboard(){
        InputMethodUtils.showSoftInput(passwordEdit);
        passwordEdit.requestFocus();
    }

    public void setTitle(String value){
        if (titleView != null){
            titleView.setText(value);
        }
    }


    @Override
    public void onClick(View v) {
        // Cancel reports which = 0 and confirm reports which = 1; with no listener set, both
        // clicks do nothing.
        if (v.getId() == R.id.pwd_cancel_btn){
            if(dialogClickListener != null){
                dialogClickListener.onDialogClick(0, v);
            }
        }else if(v.getId() == R.id.pwd_confirm_btn){
            if(dialogClickListener != null){
                dialogClickListener.onDialogClick(1, v);
            }
        }else if(v.getId() == R.id.pwd_layout){
            InputMethodUtils.showSoftInput(passwordEdit);
            passwordEdit.requestFocus();
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener l){
        dialogClickListener = l;
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener l){
        passwordChangedListener = l;
    }

    public static interface OnDialogClickListener{
        void onDialogClick(int which, View v);
    }

    public static interface OnPasswordChangedListener{
        void onPasswordChanged(String password, boolean isComplete);
    }

    /**
     * Static accessor for the private listener; it returns null when none has been set.
     */
    public static OnPasswordChangedListener getPasswordChangedListener(PasswordDialogView view){
        return view.passwordChangedListener;
    }

    /**
     * Static entry point to the private renderBoxes, so the same non-null rule applies to
     * password.
     */
    public static void renderDots(PasswordDialogView view, String password){
        view.renderBoxes(password);
    }
}
