package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small dark tip bubble shown above an anchor view. A tap outside closes it; a tap on it goes to
 * the click listener (and closes it). arrowPosition is the horizontal distance of the tip's
 * pointing end from the anchor's left edge; the offsets move the bubble further.
 */
public class TipsBuilder {

    public interface OnTipsDismissListener {
        void onDismiss();
    }

    private final View anchor;
    private final String text;
    private int arrowPosition;
    private int offsetX;
    private int offsetY;
    private View.OnClickListener clickListener;
    private OnTipsDismissListener dismissListener;

    public TipsBuilder(View anchor, String text) {
        this.anchor = anchor;
        this.text = text;
    }

    public TipsBuilder setArrowPosition(int arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }

    public TipsBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public TipsBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public TipsBuilder setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public TipsBuilder setDismissListener(OnTipsDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /** Shows the tip for anchor, then returns the window. */
    public PopupWindow update() {
        Context context = anchor.getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        final TextView tipView = new TextView(context);
        tipView.setText(text);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(padding / 2f);
        tipView.setBackground(background);

        final PopupWindow window = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(anchor);
                }
            }
        });
        tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = arrowPosition + offsetX;
        int y = -(anchor.getHeight() + tipView.getMeasuredHeight()) + offsetY;
        window.showAsDropDown(anchor, x, y);
        return window;
    }

    public PopupWindow show() {
        return update();
    }

    public static PopupWindow showTips(Context context, View anchor, String text, int arrowPosition,
                                       int offsetX, int offsetY, OnTipsDismissListener dismissListener) {
        return updateTips(context, anchor, text, arrowPosition, offsetX, offsetY, dismissListener);
    }

    /** Shows text in a tip above anchor; dismissListener hears when it closes. */
    public static PopupWindow updateTips(Context context, View anchor, String text, int arrowPosition,
                                         int offsetX, int offsetY, OnTipsDismissListener dismissListener) {
        return new TipsBuilder(anchor, text)
                .setArrowPosition(arrowPosition)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .setDismissListener(dismissListener)
                .update();
    }
}
