/*
 * Shows a PopupWindow with an arrow pointing at an anchor view, either beside the anchor
 * (left/right) or above or below it (up/down). Setters store the anchor, the text or custom view,
 * the offsets, the listeners and the flag bits. A show call sets the mode and runs showPopup,
 * which builds the window on first use, computes a position and shows it. Once the window is laid
 * out, a global layout listener reads the real screen positions and moves the visible arrow so it
 * lines up with the anchor's center. The flag bits choose centering, absolute placement and
 * flipping.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;

public class ArrowPopupWindow {

    private static final int MODE_LEFT_RIGHT = 0;
    private static final int MODE_UP_DOWN = 1;

    private View anchor;
    private String text;
    private View customContent;
    /**
     * In up/down mode this is the y offset passed to the window. In left/right mode
     * computeLeftRightPosition uses it as the horizontal gap between anchor and popup.
     */
    private int verticalOffset;
    private int horizontalOffset;
    private View.OnClickListener clickListener;
    private DismissListener dismissListener;
    /**
     * Set by showLeftRight or showUpDown just before showPopup and read again by the layout
     * listener, so it holds the mode of the latest show.
     */
    private int mode;
    /**
     * Created on the first show and reused afterwards. The layout and content inflated then are
     * kept for later shows, even if mode, text or content change.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private int[] position;
    /**
     * Bit set read by isCentered (2), isAbsolutePositioned (4) and isFlipped (8); zero gives the
     * default placement.
     */
    private int flags = 0;

    public ArrowPopupWindow() {
    }

    public ArrowPopupWindow(View anchor) {
        this.anchor = anchor;
    }

    public ArrowPopupWindow setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }
    public ArrowPopupWindow setText(String text) {
        this.text = text;
        return this;
    }

    public ArrowPopupWindow setCustomContent(View customContent) {
        this.customContent = customContent;
        return this;
    }

    public ArrowPopupWindow setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
        return this;
    }

    public ArrowPopupWindow setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public ArrowPopupWindow setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ArrowPopupWindow setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public ArrowPopupWindow setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
        return this;
    }

    public ArrowPopupWindow showLeftRight() {
        // With no anchor nothing is shown; the call only logs and still returns this for chaining.
        if (anchor == null) {
            ChunkedLogger.debug("TXArrowPopupWindow", "anchor view is null");
        } else {
            mode = MODE_LEFT_RIGHT;
            showPopup();
        }
        return this;
    }

    public ArrowPopupWindow showUpDown() {
        if (anchor == null) {
            ChunkedLogger.debug("TXArrowPopupWindow", "anchor view is null");
        } else {
            mode = MODE_UP_DOWN;
            showPopup();
        }
        return this;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showPopup() {
        // Closing a showing window first lets the show below place it again. This close also fires
        // the dismiss listener.
        dismiss();
        if (popupWindow == null) {
            if (mode == MODE_LEFT_RIGHT) {
                popupView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.tx_layout_popup_window_default_left_right, null);
                setupContent(popupView);
            } else {
                popupView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.tx_layout_popup_window_default_up_down, null);
                setupContent(popupView);
            }
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size, which
            // then becomes the fixed window size.
            popupView.measure(0, 0);
            popupWindow = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight(), true);
            // A background drawable with outside touch enabled lets a tap outside the window close
            // it; focusable also lets the back key close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
            // A tap on the popup's root view closes the window first, then passes the view to the
            // client listener.
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
        // Arrow placement needs on-screen positions after the window is laid out, so on each show
        // it runs on a global layout pass, lays the arrow out again and then unregisters. If it
        // throws IllegalStateException, the listener stays registered and tries again on the next
        // layout.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                try {
                    updateArrowPosition(popupWindow, anchor, popupView, mode);
                    popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    popupView.requestLayout();
                } catch (IllegalStateException e) {
                    ChunkedLogger.error("TXArrowPopupWindow", "onGlobalLayout e " + e.getMessage());
                }
            }
        });
        // With absolute placement the window goes to the computed screen point, raised by
        // verticalOffset. Otherwise it hangs from the anchor as a drop-down, shifted by the
        // computed x (zero unless centered) plus horizontalOffset.
        if (mode == MODE_UP_DOWN) {
            int[] pos = computeUpDownPosition(anchor, popupView);
            if (isAbsolutePositioned()) {
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, pos[0] + horizontalOffset, pos[1] - verticalOffset);
            } else {
                popupWindow.showAsDropDown(anchor, pos[0] + horizontalOffset, verticalOffset);
            }
        } else {
            // Left/right mode places the window at screen coordinates from
            // computeLeftRightPosition; horizontalOffset is not added here.
            position = computeLeftRightPosition(anchor, popupView);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], position[1]);
        }
    }

    /**
     * With no custom view the text goes into the layout's TextView; otherwise the custom view is
     * put into the FrameLayout.
     */
    private void setupContent(View popupView) {
        if (customContent == null) {
            TextView tv = (TextView)(popupView.findViewById(R.id.tx_ids_pop_tv_content));
            tv.setText(text);
        } else {
            FrameLayout fl = (FrameLayout)(popupView.findViewById(R.id.tx_ids_pop_fl_content));
            // A View can have only one parent, and addView throws if it already has one. So the
            // custom view is first detached from wherever it sits, such as a previous popup
            // layout.
            ViewParent vp = customContent.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(customContent);
            }
            fl.addView(customContent);
        }
    }

    /**
     * For MODE_UP_DOWN
     */
    private boolean isCentered() {
        return (flags & 2) != 0;
    }

    /**
     * For MODE_UP_DOWN
     */
    private boolean isAbsolutePositioned() {
        return (flags & 4) != 0;
    }

    /**
     * For MODE_LEFT_RIGHT
     */
    private boolean isFlipped() {
        return (flags & 8) != 0;
    }

    /**
     * The margin is the anchor's center minus the popup's origin minus half the arrow's size. It
     * is measured along y in left/right mode and along x in up/down mode.
     */
    private void updateArrowPosition(PopupWindow popupWindow, View anchor, View popupView, int mode) {
        View arrowUp = popupView.findViewById(R.id.tx_ids_pop_arrow_up);
        View arrowDown = popupView.findViewById(R.id.tx_ids_pop_arrow_down);
        View arrowLeft = popupView.findViewById(R.id.tx_ids_pop_arrow_left);
        View arrowRight = popupView.findViewById(R.id.tx_ids_pop_arrow_right);
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        int[] popupLocation = new int[2];
        popupView.getLocationOnScreen(popupLocation);
        switch (mode) {
            case MODE_LEFT_RIGHT:
                // Example: anchor top at y=500 with height 80, popup top at y=400 and arrow height
                // 20 give 500-400+40-10=130 px of top margin. A result of zero or less leaves the
                // margins as they were.
                int margin = anchorLocation[1] - popupLocation[1] + anchor.getHeight() / 2 - arrowLeft.getHeight() / 2;
                if (margin > 0) {
                    ((LinearLayout.LayoutParams) arrowLeft.getLayoutParams()).topMargin = margin;
                    ((LinearLayout.LayoutParams) arrowRight.getLayoutParams()).topMargin = margin;
                }
                break;
            case MODE_UP_DOWN:
                margin = anchorLocation[0] - popupLocation[0] + anchor.getWidth() / 2 - arrowUp.getWidth() / 2;
                // Absolute placement puts the popup above the anchor, so only the down arrow
                // shows. For a drop-down the window decides, and isAboveAnchor reports whether it
                // moved above.
                if (isAbsolutePositioned()) {
                    arrowUp.setVisibility(View.INVISIBLE);
                    arrowDown.setVisibility(View.VISIBLE);
                } else {
                    arrowUp.setVisibility(popupWindow.isAboveAnchor() ? View.INVISIBLE : View.VISIBLE);
                    arrowDown.setVisibility(popupWindow.isAboveAnchor() ? View.VISIBLE : View.INVISIBLE);
                }
                // isShown needs the arrow and all its ancestors visible, so it picks the arrow
                // just made visible. Only that arrow gets the margin, and the margin is set even
                // when it is negative.
                if (arrowUp.isShown()) {
                    ((LinearLayout.LayoutParams) arrowUp.getLayoutParams()).leftMargin = margin;
                } else {
                    ((LinearLayout.LayoutParams) arrowDown.getLayoutParams()).leftMargin = margin;
                }
                break;
        }
    }

    /**
     * Returns the window's top-left screen point for left/right mode and chooses which side's
     * arrow is visible.
     */
    private int[] computeLeftRightPosition(@NonNull View anchor, @NonNull View popupView) {
        View arrowLeft = popupView.findViewById(R.id.tx_ids_pop_arrow_left);
        View arrowRight = popupView.findViewById(R.id.tx_ids_pop_arrow_right);
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int screenWidth = DisplayUtils.getScreenWidthPixels(anchor.getContext());
        int screenHeight = DisplayUtils.getScreenHeightPixels(anchor.getContext());
        int[] position = new int[2];
        popupView.measure(0, 0);
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();
        // left <> right
        position[0] = anchorLocation[0] + anchorWidth + verticalOffset;
        if (isFlipped()) {
            position[0] -= popupWidth + anchorWidth + 2 * verticalOffset;
            arrowLeft.setVisibility(View.INVISIBLE);
            arrowRight.setVisibility(View.VISIBLE);
        } else if (screenWidth - position[0] < popupWidth) {
            position[0] -= popupWidth + anchorWidth + 2 * verticalOffset;
            arrowLeft.setVisibility(View.INVISIBLE);
            arrowRight.setVisibility(View.VISIBLE);
        } else {
            arrowLeft.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.INVISIBLE);
        }
        // up <> down
        if (popupHeight < anchorHeight) {
            position[1] = anchorLocation[1] + anchorHeight / 2 - popupHeight / 2;
        } else {
            int diff = screenHeight - anchorLocation[1] - popupHeight;
            if (diff > 0) {
                position[1] = anchorLocation[1];
            } else {
                position[1] = anchorLocation[1] + diff;
            }
        }
        return position;
    }

    /**
     * Without the centered flag this returns {0, 0}. With it, x centers the popup under or over a
     * wider anchor: as a screen x in absolute mode, or as an offset from the anchor's left for a
     * drop-down. E.g. an anchor 300 wide and a popup 200 wide give an offset of 50; a popup as
     * wide as the anchor or wider aligns to the anchor's left edge.
     */
    private int[] computeUpDownPosition(@NonNull View anchor, @NonNull View popupView) {
        int[] position = new int[] {0, 0};
        if (isCentered()) {
            int[] anchorLocation = new int[2];
            anchor.getLocationOnScreen(anchorLocation);
            int anchorWidth = anchor.getWidth();
            popupView.measure(0, 0);
            int popupWidth = popupView.getMeasuredWidth();
            int popupHeight = popupView.getMeasuredHeight();
            int diff = anchorWidth - popupWidth;
            if (isAbsolutePositioned()) {
                if (diff > 0) {
                    position[0] = anchorLocation[0] + diff / 2;
                } else {
                    position[0] = anchorLocation[0];
                }
            } else {
                if (diff > 0) {
                    position[0] = diff / 2;
                }
            }
            // y puts the popup's bottom on the anchor's top; only the absolute branch of showPopup
            // uses it.
            position[1] = anchorLocation[1] - popupHeight;
        }
        return position;
    }

    /**
     * Called from the window's dismiss listener each time the popup closes, including the close
     * showPopup makes before showing again.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
