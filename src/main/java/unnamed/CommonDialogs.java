/*
 * Builds a TXDialog from a common layout with an optional title, an optional message and up to two
 * buttons. A text that is null or empty hides its view, so callers choose between a one-button and
 * a two-button dialog just by which labels they pass.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.marketing.sdk.R;

public class CommonDialogs {

    /**
     * A button click hands the dialog to the matching listener and does not dismiss it here, so a
     * listener that wants the dialog closed must close it. A null listener leaves its button doing
     * nothing.
     */
    public static TXDialog createCommonDialog(Context context,
                               String title,
                               String message,
                               boolean cancelable,
                               String left,
                               final TXDialog.TXDialogOnclickListener leftLisrener,
                               String right,
                               final TXDialog.TXDialogOnclickListener rightLisrener) {

        // Declared final so the click handlers below can capture it and pass it to the listeners.
        final TXDialog dialog = new TXDialog(context);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.txm_dialog_common, null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView messageText = (TextView) dialogView.findViewById(R.id.tv_message);
        TextView leftText = (TextView) dialogView.findViewById(R.id.tv_left);
        TextView rightText = (TextView) dialogView.findViewById(R.id.tv_right);
        View line = dialogView.findViewById(R.id.line);
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }

        // The divider is hidden when either label is empty, so it stays visible only when both
        // buttons show.
        if (TextUtils.isEmpty(left)) {
            leftText.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(left);
            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftLisrener != null) {
                        leftLisrener.onclick(dialog);
                    }
                }
            });
        }

        if (TextUtils.isEmpty(right)) {
            rightText.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(right);
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightLisrener != null) {
                        rightLisrener.onclick(dialog);
                    }
                }
            });
        }

        // The caller's cancelable flag is applied here. The dialog is returned without being
        // shown, so the caller must show it.
        dialog.setView(dialogView).setCancelable(cancelable);
        return dialog;
    }
}
