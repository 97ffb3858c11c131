/*
 * Shows a tip popup with an optional title and body under an anchor view, plus a small pointer
 * image aimed at the anchor. createTipsWindow builds and configures the window, and showGuideTips
 * places it from the anchor's screen position and measured size.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;

public class GuideTipsHelper {

    /**
     * anchor must be non-null and already measured, because its measured size sets the position. A
     * null context shows nothing.
     */
    public static void showGuideTips(Context context, View anchor, String title, String content, int offsetX, int offsetY1, int offsetY2, PopupWindow.OnDismissListener listener) {
        if (context == null) return;

        PopupWindow window = createTipsWindow(context, title, content, offsetX, listener);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);

        // Example: an anchor at x 100 with width 80, offsetX 30 and offsetY1 0 gives a left edge
        // of 100 + 40 - 30 = 110. The top is the anchor's bottom edge plus offsetY2.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + anchor.getMeasuredWidth()/2 - offsetX + offsetY1, loc[1] + anchor.getMeasuredHeight() + offsetY2);
        window.update();
    }

    private static PopupWindow createTipsWindow(Context context, String title, String content, int offset, final PopupWindow.OnDismissListener dismissListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tx_layout_bottom_guide_tips, null, false);
        ImageView ivStick = (ImageView) contentView.findViewById(R.id.tx_layout_guide_tips_iv_stick);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tx_layout_guide_tips_tv_title);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tx_layout_guide_tips_tv_content);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivStick.getLayoutParams();
        // The window's left edge subtracts the same offset, so the two cancel. The pointer's left
        // edge lands 3.5 dp left of the anchor's center, moved by offsetY1.
        params.leftMargin = offset - DisplayUtils.dip2px(context, 3.5f);
        ivStick.setLayoutParams(params);

        // An empty or null title or content hides its view instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }

        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a background drawable lets a touch outside,
        // or the back key, close the popup.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        window.setAnimationStyle(R.style.tx_anim_quick_fade_in);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // A tap anywhere on the tip also closes it, and that still runs the dismiss listener.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        return window;
    }

}
