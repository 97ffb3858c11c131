package com.dralania.org.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog of the org screens, made with Builder: a title and, by mode, a message, a text field, a
 * list of items or a view of the caller's, then a row of buttons (MODE_ITEMS shows the buttons as
 * a list). A tap on a button or item closes the dialog and tells the listener its index and, in
 * MODE_EDIT_TEXT, the text typed. The confirm listener hears only the last button.
 */
public class CommonDialog extends DialogFragment {

    public enum DialogMode {
        MODE_TEXT_MESSAGE, MODE_EDIT_TEXT, MODE_ITEMS, MODE_CUSTOM
    }

    /** A tap on button or item index; text is the field's text in MODE_EDIT_TEXT, else null. */
    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog, int index, String text);
    }

    private Builder builder;
    private EditText editText;

    public static class Builder {
        private final Context context;
        private DialogMode mode = DialogMode.MODE_TEXT_MESSAGE;
        private String title;
        private String message;
        private String[] buttons;
        private boolean cancelable = true;
        private Integer contentColor;
        private View customView;
        private OnButtonClickListener listener;
        private OnButtonClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMode(DialogMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setDialogMode(DialogMode mode) {
            return setMode(mode);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setButtons(String[] buttons) {
            this.buttons = buttons;
            return this;
        }

        public Builder setItems(String[] items) {
            return setButtons(items);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            return setListener(listener);
        }

        public Builder setCallback(OnButtonClickListener listener) {
            return setListener(listener);
        }

        public Builder setOnConfirmListener(OnButtonClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.builder = this;
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        if (builder == null) {
            // Recreated by the system without its builder: nothing to show.
            builder = new Builder(context);
            dismissAllowingStateLoss();
        }
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(context, 8));

        if (!TextUtils.isEmpty(builder.title)) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 0, 0, pad / 2);
            root.addView(titleView);
        }

        String[] buttons = builder.buttons;
        switch (builder.mode) {
            case MODE_EDIT_TEXT:
                editText = new EditText(context);
                if (builder.message != null) {
                    editText.setText(builder.message);
                    editText.setSelection(builder.message.length());
                }
                root.addView(editText);
                break;
            case MODE_CUSTOM:
                if (builder.customView != null) {
                    if (builder.customView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
                    }
                    root.addView(builder.customView);
                }
                break;
            case MODE_ITEMS:
                if (!TextUtils.isEmpty(builder.message)) {
                    root.addView(messageView(context));
                }
                if (buttons != null) {
                    for (int i = 0; i < buttons.length; i++) {
                        TextView item = buttonView(context, buttons[i], i);
                        item.setGravity(Gravity.CENTER_VERTICAL);
                        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
                    }
                }
                buttons = null;
                break;
            default:
                if (!TextUtils.isEmpty(builder.message)) {
                    root.addView(messageView(context));
                }
                break;
        }

        if (buttons == null && builder.mode == DialogMode.MODE_EDIT_TEXT) {
            buttons = new String[]{"取消", "确定"};
        }
        if (buttons != null && buttons.length > 0) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, pad / 2, 0, 0);
            for (int i = 0; i < buttons.length; i++) {
                TextView button = buttonView(context, buttons[i], i);
                button.setGravity(Gravity.CENTER);
                row.addView(button, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
            }
            root.addView(row);
        }
        final int lastIndex = buttons != null ? buttons.length - 1
                : builder.mode == DialogMode.MODE_ITEMS && builder.buttons != null ? builder.buttons.length - 1 : -1;
        lastButton = lastIndex;

        AlertDialog dialog = new AlertDialog.Builder(context).setView(root).create();
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        return dialog;
    }

    private int lastButton = -1;

    private TextView messageView(Context context) {
        TextView messageView = new TextView(context);
        messageView.setText(builder.message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(builder.contentColor != null ? builder.contentColor : Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        return messageView;
    }

    private TextView buttonView(Context context, String text, final int index) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xff3d8aff);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(index);
            }
        });
        return button;
    }

    private void onButton(int index) {
        String text = editText != null ? editText.getText().toString() : null;
        dismissAllowingStateLoss();
        if (builder.listener != null) {
            builder.listener.onClick(this, index, text);
        }
        if (builder.confirmListener != null && index == lastButton) {
            builder.confirmListener.onClick(this, index, text);
        }
    }

    /** The field of MODE_EDIT_TEXT, or null. */
    public EditText getEditText() {
        return editText;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
