/*
 * Static helpers that show a Material Snackbar on the given view for a long or short duration,
 * optionally with a Close action that calls back a listener.
 */
package com.baijiahulian.common.views.snackbar;

import android.support.design.widget.Snackbar;
import android.view.View;

public class TXSnackbar {

    /**
     * 用于长时间显示snackbar，用于确认操作
     *
     * @param mView    父容器View
     * @param msg      显示的文字
     * @param listener 点击回调监听
     */
    public static void showLong(View mView, String msg, String title, final TXSnackbarOnclickListener listener) {
        // Concatenating with an empty string turns a null msg into the text "null" instead of
        // passing null to make.
        Snackbar mSnack = Snackbar.make(mView, msg + "", Snackbar.LENGTH_LONG);
        // The title only switches the action on; its text is never shown, because the action label
        // is always Close.
        if (title != null) {
            mSnack.setAction("Close", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the action still dismisses the snackbar when listener is null; only
                    // the callback is skipped.
                    if (listener != null)
                        listener.onclick();
                }
            });
        }
        mSnack.show();
    }

    /**
     * 用于短时间内显示snackbar,请谨慎使用
     *
     * @param mView    父容器View
     * @param msg      显示的文字
     * @param listener 点击回调监听
     */
    public static void showShort(View mView, String msg, String title, final TXSnackbarOnclickListener listener) {
        Snackbar mSnack = Snackbar.make(mView, msg + "", Snackbar.LENGTH_SHORT);
        if (title != null) {
            mSnack.setAction("Close", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onclick();
                }
            });
        }
        mSnack.show();
    }

    /**
     * Snackbar点击回调监听
     */
    public interface TXSnackbarOnclickListener {
        /**
         * Called with no arguments when the Close action is tapped.
         */
        public void onclick();
    }

}
