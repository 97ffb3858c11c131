package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a filter panel as a dialog: a title, the caller's filter view, and reset and confirm
 * buttons. The same builder and view can be shown again; the view is taken out of its previous
 * dialog first.
 */
public class FilterDialogHelper {

    public interface OnFilterButtonListener {
        void onClick(Dialog dialog);
    }

    public static class FilterDialogBuilder {
        private final String title;
        private final String resetText;
        private final String subTitle;
        private final String confirmText;
        private OnFilterButtonListener resetListener;
        private OnFilterButtonListener confirmListener;

        public FilterDialogBuilder(String title, String resetText, String subTitle, String confirmText) {
            this.title = title;
            this.resetText = resetText;
            this.subTitle = subTitle;
            this.confirmText = confirmText;
        }

        public void setResetListener(OnFilterButtonListener listener) {
            this.resetListener = listener;
        }

        public void setConfirmListener(OnFilterButtonListener listener) {
            this.confirmListener = listener;
        }
    }

    public static Dialog show(Activity activity, View filterView, final FilterDialogBuilder builder) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);

        TextView titleView = new TextView(activity);
        titleView.setText(builder.subTitle == null || builder.subTitle.length() == 0 ? builder.title : builder.title + " " + builder.subTitle);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView);

        if (filterView.getParent() instanceof ViewGroup) {
            ((ViewGroup) filterView.getParent()).removeView(filterView);
        }
        root.addView(filterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button reset = new Button(activity);
        reset.setText(builder.resetText);
        Button confirm = new Button(activity);
        confirm.setText(builder.confirmText);
        buttons.addView(reset, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.resetListener != null) {
                    builder.resetListener.onClick(dialog);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.confirmListener != null) {
                    builder.confirmListener.onClick(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
