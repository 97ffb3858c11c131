/*
 * Turns a PullUpMenuParams bundle into a PullUpMenuDialog and shows it at once. createDialog picks
 * the constructor by heightRatio, copies each text, color id, visibility flag, listener and icon
 * into the dialog, then calls showDialog. The dialog is returned so the caller can dismiss or
 * change it later. All setters run before the dialog's views exist, so the dialog applies their
 * values in its onCreateView.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class PullUpMenuFactory {

    public static PullUpMenuDialog createDialog(FragmentActivity activity, View customContent, PullUpMenuParams params) {
        PullUpMenuDialog dialog;
        // A ratio of zero or less falls back to the three-argument constructor and its 0.6 ratio.
        // E.g. height 0 with ratio 0 gives 60 percent of the screen height, and height 0 with
        // ratio 0.1 gives a wrap_content height.
        if (params.heightRatio > 0) {
            dialog = new PullUpMenuDialog(activity, customContent, params.height, params.heightRatio);
        } else {
            dialog = new PullUpMenuDialog(activity, customContent, params.height);
        }
        dialog.setTitle(params.getTitle());
        dialog.setLeftText(params.getLeftText());
        dialog.setConfirmText(params.getConfirmText());
        // The hidden flags map to GONE, so a hidden bar takes no space.
        dialog.setTopVisibility(params.isTopHidden() ? View.GONE : View.VISIBLE);
        dialog.setBottomVisibility(params.isBottomHidden() ? View.GONE : View.VISIBLE);
        // The dialog's views do not exist yet here. So a null or empty right text keeps the right
        // icon, and the right button then closes the dialog.
        dialog.setRightText(params.getRightText());
        dialog.setLeftTextColor(params.getLeftTextColor());
        dialog.setRightTextColor(params.getRightTextColor());
        dialog.setTopBackgroundColor(params.getTopBackgroundColor());
        dialog.setLeftClickListener(params.getLeftClickListener());
        dialog.setConfirmClickListener(params.getConfirmClickListener());
        dialog.setRightClickListener(params.getRightClickListener());
        // An icon id of 0 leaves the layout's title icon unchanged.
        dialog.setIconResId(params.getIconResId());
        dialog.showDialog();
        return dialog;
    }


    /**
     * Holds the dialog's settings; each field starts at null, zero or false. Null texts keep the
     * layout's own texts, zero colors keep the layout's colors, and zero height with zero ratio
     * gives the default height.
     */
    public static class PullUpMenuParams {
        private String title;
        private String leftText;
        private String rightText;
        private String confirmText;
        private boolean bottomHidden; // default is false
        private boolean topHidden; // default is false
        private double heightRatio;
        private int height;//pixels
        private int iconResId;
        private View.OnClickListener leftClickListener;
        private View.OnClickListener confirmClickListener;
        private View.OnClickListener rightClickListener;
        /**
         * Color resource ids, later resolved by ContextCompat.getColor; zero means unset.
         */
        private int leftTextColor;
        private int rightTextColor;
        private int topBackgroundColor;

        public int getLeftTextColor() {
            return leftTextColor;
        }

        public int getRightTextColor() {
            return rightTextColor;
        }

        public void setRightTextColor(int rightTextColor) {
            this.rightTextColor = rightTextColor;
        }

        public int getTopBackgroundColor() {
            return topBackgroundColor;
        }

        public void setTopBackgroundColor(int topBackgroundColor) {
            this.topBackgroundColor = topBackgroundColor;
        }

        public PullUpMenuParams() {
        }

        public PullUpMenuParams(String title, String leftText, String rightText, String confirmText) {
            // Zero colors mean none of the three colors is overridden.
            this(title, leftText, rightText, confirmText, 0, 0, 0);
        }

        public PullUpMenuParams(String title, String leftText, String rightText, String confirmText,
                                int leftTextColor, int rightTextColor, int topBackgroundColor) {
            this.title = title;
            this.leftText = leftText;
            this.rightText = rightText;
            this.confirmText = confirmText;
            this.leftTextColor = leftTextColor;
            this.rightTextColor = rightTextColor;
            this.topBackgroundColor = topBackgroundColor;
            this.bottomHidden = false;
            this.topHidden = false;
        }

        public void setTopHidden(boolean topHidden) {
            this.topHidden = topHidden;
        }

        public boolean isTopHidden() {
            return topHidden;
        }

        public void setBottomHidden(boolean bottomHidden) {
            this.bottomHidden = bottomHidden;
        }

        public boolean isBottomHidden() {
            return bottomHidden;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }

        public String getRightText() {
            return rightText;
        }

        public void setLeftText(String leftText) {
            this.leftText = leftText;
        }

        public String getLeftText() {
            return leftText;
        }

        public String getConfirmText() {
            return confirmText;
        }

        public View.OnClickListener getConfirmClickListener() {
            return confirmClickListener;
        }

        public View.OnClickListener getLeftClickListener() {
            return leftClickListener;
        }

        public View.OnClickListener getRightClickListener() {
            return rightClickListener;
        }

        public void setLeftClickListener(View.OnClickListener leftClickListener) {
            this.leftClickListener = leftClickListener;
        }

        public void setRightClickListener(View.OnClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public double getHeightRatio() {
            return heightRatio;
        }

        /**
         * Only values above zero are used by createDialog; 0.1 with height 0 makes the dialog wrap
         * its content.
         */
        public void setHeightRatio(double heightRatio) {
            this.heightRatio = heightRatio;
        }
    }
}
