package com.baijiahulian.common.views.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baijiahulian.common.views.TXInputNumberEditText;

/**
 * Ready-made TXDialogs: loading, message with buttons, list of items and text input. Each method
 * shows the dialog and returns it.
 */
public class TXDialogTemplate {

    /** A loading dialog with a spinner and message that the back key does not close. */
    public static TXDialog showLoading(Context context, String message) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setPadding(padding / 2, 0, 0, 0);
        content.addView(text);
        TXDialog dialog = new TXDialog(context);
        dialog.setView(content).setCancelable(false);
        return dialog.show();
    }

    /** A message with a left and a right button. */
    public static TXDialog showMsg(Context context, String title, String message, boolean cancelable,
                                   String leftText, TXDialog.TXDialogOnclickListener leftListener,
                                   String rightText, TXDialog.TXDialogOnclickListener rightListener) {
        TXDialog dialog = new TXDialog(context);
        dialog.setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setLeftButton(leftText, leftListener)
                .setRightButton(rightText, rightListener);
        return dialog.show();
    }

    /** A message with a left and a right button that the back key closes. */
    public static TXDialog showCancelableMsg(Context context, String title, String message,
                                             String leftText, TXDialog.TXDialogOnclickListener leftListener,
                                             String rightText, TXDialog.TXDialogOnclickListener rightListener) {
        return showMsg(context, title, message, true, leftText, leftListener, rightText, rightListener);
    }

    /** A list of items; a tap on one calls listener with its index. */
    public static TXDialog showItem(Context context, String title, boolean cancelable, String[] items,
                                    TXDialog.TXDialogItemOnclickListener listener) {
        TXDialog dialog = new TXDialog(context);
        dialog.setTitle(title)
                .setItems(items, listener)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(cancelable);
        return dialog.show();
    }

    /**
     * A text input of at most maxLength characters, filled with text, with a confirm button
     * (right) and a second button (left); both get the dialog and the input.
     */
    public static TXDialog showInput(Context context, String title, boolean cancelable, String confirmText,
                                     int maxLength, String text,
                                     final TXDialog.TXDialogInputOnclickListener confirmListener,
                                     String otherText,
                                     final TXDialog.TXDialogInputOnclickListener otherListener) {
        final TXInputNumberEditText input = new TXInputNumberEditText(context, null);
        input.setMaxLength(maxLength);
        if (text != null) {
            input.setText(text);
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setPadding(padding, padding / 2, padding, padding);
        content.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TXDialog dialog = new TXDialog(context);
        dialog.setTitle(title)
                .setView(content)
                .setCancelable(cancelable)
                .setLeftButton(otherText, new TXDialog.TXDialogOnclickListener() {
                    @Override
                    public void onclick(TXDialog d) {
                        if (otherListener != null) {
                            otherListener.onclick(d, input);
                        } else {
                            d.dismiss();
                        }
                    }
                })
                .setRightButton(confirmText, new TXDialog.TXDialogOnclickListener() {
                    @Override
                    public void onclick(TXDialog d) {
                        if (confirmListener != null) {
                            confirmListener.onclick(d, input);
                        } else {
                            d.dismiss();
                        }
                    }
                });
        return dialog.show();
    }
}
