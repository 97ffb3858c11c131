/*
 * Configures and shows an arrow tip popup with text next to an anchor view. The setters only store
 * values. The popup is built from them on the first show or update and reused afterwards, so
 * changes made after that are not applied. show and update differ only in which ArrowPopupWindow
 * display method they call.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

public class MessageMenu {
    private ArrowPopupWindow tips;
    private View anchorView;
    private String text;
    private int arrowPosition; // 气泡上的小箭头位置
    private int offsetX, offsetY;
    private OnTipsDismissListener dismissListener;
    private View.OnClickListener clickListener;

    public MessageMenu(@NonNull View v, @NonNull String text) {
        anchorView = v;
        this.text = text;
    }

    public MessageMenu setDismissListener(OnTipsDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public MessageMenu setArrowPosition(int arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }

    public MessageMenu setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public MessageMenu setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public MessageMenu setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public void show() {
        // Empty or null text shows nothing and builds no popup.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // A popup that is already built is closed and shown again; otherwise it is built here.
        if (tips != null) {
            tips.dismiss();
        } else {
            buildTips();
        }

        tips.showLeftRight();
    }

    public void update() {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (tips != null) {
            tips.dismiss();
        } else {
            buildTips();
        }

        tips.showUpDown();
    }

    private void buildTips() {
        // Text, offsets, arrow position and click listener are read at this moment. The dismiss
        // callback reads dismissListener only when it fires, so a later setDismissListener still
        // takes effect.
        tips = new ArrowPopupWindow(anchorView)
                .setText(text)
                .setVerticalOffset(arrowPosition)
                .setClickListener(clickListener)
                .setFlags(offsetX)
                .setHorizontalOffset(offsetY)
                .setDismissListener(new ArrowPopupWindow.DismissListener() {
                    @Override
                    public void onDismiss() {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                });
    }

    @Deprecated
    public static void showTips(Context c, View anchor, String text, int offsetX, int arrowPosition, int offsetY, OnTipsDismissListener listener) {
        new MessageMenu(anchor, text)
                .setDismissListener(listener)
                .setArrowPosition(arrowPosition)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .show();
        return;
    }

    @Deprecated
    public static void updateTips(Context c, View anchor, String text, int offsetX, int arrowPosition, int offsetY, OnTipsDismissListener listener) {
        new MessageMenu(anchor, text)
                .setDismissListener(listener)
                .setArrowPosition(arrowPosition)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .update();
        return;
    }


    public interface OnTipsDismissListener {
        void onDismiss();
    }
}
