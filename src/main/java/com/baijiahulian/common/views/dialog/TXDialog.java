package com.baijiahulian.common.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.common.views.TXInputNumberEditText;

/**
 * The app's dialog: an optional title, then a message, a list of items or a custom view, then
 * up to two buttons (left and right). The setters return the dialog so calls can be chained,
 * ending in show().
 */
public class TXDialog {

    public interface TXDialogOnclickListener {
        void onclick(TXDialog dialog);
    }

    public interface TXDialogItemOnclickListener {
        void onClick(TXDialog dialog, int which);
    }

    public interface TXDialogInputOnclickListener {
        void onclick(TXDialog dialog, TXInputNumberEditText editText);
    }

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout itemsView;
    private final FrameLayout customContainer;
    private final LinearLayout buttonsView;
    private final TextView leftButton;
    private final TextView rightButton;

    public TXDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(16), dp(16), dp(16), dp(4));
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(dp(16), dp(12), dp(16), dp(16));
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView itemsScroll = new ScrollView(context);
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(LinearLayout.VERTICAL);
        itemsScroll.addView(itemsView);
        root.addView(itemsScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        customContainer = new FrameLayout(context);
        root.addView(customContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonsView = new LinearLayout(context);
        buttonsView.setOrientation(LinearLayout.HORIZONTAL);
        buttonsView.setVisibility(View.GONE);
        leftButton = newButton(Color.parseColor("#666666"));
        rightButton = newButton(Color.parseColor("#37A4F5"));
        buttonsView.addView(leftButton, new LinearLayout.LayoutParams(0, dp(48), 1f));
        buttonsView.addView(rightButton, new LinearLayout.LayoutParams(0, dp(48), 1f));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttonsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private TextView newButton(int color) {
        TextView button = new TextView(context);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setVisibility(View.GONE);
        return button;
    }

    public Context getContext() {
        return context;
    }

    public TXDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public TXDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** A list of items; a tap calls listener with the item's index. */
    public TXDialog setItems(String[] items, final TXDialogItemOnclickListener listener) {
        itemsView.removeAllViews();
        if (items == null) {
            return this;
        }
        for (int i = 0; i < items.length; i++) {
            final int which = i;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(TXDialog.this, which);
                    } else {
                        dismiss();
                    }
                }
            });
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                itemsView.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            itemsView.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        return this;
    }

    /** A custom content view in place of the message. */
    public TXDialog setView(View view) {
        customContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customContainer.addView(view);
        }
        return this;
    }

    /** The left button; a null listener only closes the dialog. */
    public TXDialog setLeftButton(String text, TXDialogOnclickListener listener) {
        setButton(leftButton, text, listener);
        return this;
    }

    /** The right button; a null listener only closes the dialog. */
    public TXDialog setRightButton(String text, TXDialogOnclickListener listener) {
        setButton(rightButton, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final TXDialogOnclickListener listener) {
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onclick(TXDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttonsView.setVisibility(leftButton.getVisibility() == View.VISIBLE
                || rightButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public TXDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public TXDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public TXDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public TXDialog show() {
        dialog.show();
        return this;
    }

    /** Closes the dialog; nothing happens when it is not showing. */
    public void dismiss() {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already detached with its activity.
            }
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
