/*
 * Drives a pull-up dialog for writing a new quick reply or editing an existing one, capped at 50
 * characters. open stores the context, which must be a FragmentActivity that also implements
 * QuickReplySaveListener, inflates the editor view and then builds the dialog around it. refresh
 * reuses the same view with another item and rebuilds the dialog. The left button clears the text
 * and closes the dialog; the right button runs saveQuickReply. The fields are shared state that
 * open fills in, so refresh, hide and the button handlers all depend on open having run first.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCQuickReplyItemModel;

public class QuickReplyEditor extends PullUpMenuFactory{

    private PullUpMenuDialog dialog;
    private Context context;
    private TXCQuickReplyItemModel quickReply;
    private QuickReplySaveListener listener;
    private PullUpMenuParams params;
    private View rootView;
    private EditText editText;
    private TextView countText;

    public void hide() {
        dialog.showDialog();
    }
    public void show(Context context) {
        // Passing a null item makes the editor start empty, and saving then creates a new reply.
        open(context, null);
    }
    public void open(Context context, TXCQuickReplyItemModel item) {
        this.context = context;
        // The context is cast to the listener, so a context that does not implement
        // QuickReplySaveListener fails here with a ClassCastException.
        this.listener = (QuickReplySaveListener) context;
        quickReply = item;
        // initViews must run before initDialog, because the dialog is built around rootView.
        initViews();
        initDialog();
    }
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.txc_layout_quick_reply_edit, null);
        countText = (TextView) rootView.findViewById(R.id.txc_layout_quick_reply_tv);
        editText = (EditText) rootView.findViewById(R.id.txc_layout_quick_reply_et);
        // The counter starts at the length of the existing content, or at 0 when there is no item
        // or its content is empty.
        if (quickReply != null && !TextUtils.isEmpty(quickReply.content)) {
            editText.setText(quickReply.content);
            editText.setSelection(editText.getText().length());
            countText.setText(String.format(context.getString(R.string.txc_quick_reply_text_count), quickReply.content.length()));
        } else {
            countText.setText(String.format(context.getString(R.string.txc_quick_reply_text_count), 0));
        }
        android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
        // The edit box height is 15% of the screen height; for example, a 1920-pixel-high screen
        // gives 288 pixels.
        params.height = (int) (DisplayUtils.getScreenHeightPixels(context) * 0.15);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text beyond 50 characters is cut off, so pasting 60 characters keeps the first
                // 50. The deletion fires this method again with a length of 50, which passes the
                // check and only updates the counter.
                if (s.length() > 50) {
                    s.delete(50, s.length());
                }
                countText.setText(String.format(context.getString(R.string.txc_quick_reply_text_count), s.length()));
            }
        });
        editText.requestFocus();
    }

    private void initDialog() {
        // The fourth argument is an empty string. The bottom bar is hidden, and the 0.3 height
        // ratio makes buildDialog choose the ratio-based constructor.
        params = new PullUpMenuParams(context.getString(R.string.txc_quick_reply_edit_title), context.getString(R.string.tx_cancel), context.getString(R.string.tx_complete), "");
        params.setBottomHidden(true);
        params.setHeightRatio(0.3d);
        params.setRightTextColor(R.color.TX_CO_BLUEMAJ);
        params.setTopBackgroundColor(R.color.TX_CO_BF8);
        params.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText();
                dialog.dismissAllowingStateLoss();
            }
        });
        params.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQuickReply();
            }
        });

        dialog = buildDialog((FragmentActivity) context, rootView, params);
    }

    public PullUpMenuDialog buildDialog(FragmentActivity activity, View rootView, PullUpMenuParams param) {
        PullUpMenuDialog dialog;
        // A positive height ratio selects the ratio constructor; zero or a negative value falls
        // back to the plain constructor. Every other setting is copied from the params onto the
        // dialog.
        if (param.getHeightRatio() > 0) {
            dialog = new PullUpMenuDialog(activity, rootView, 0, param.getHeightRatio());
        } else {
            dialog = new PullUpMenuDialog(activity, rootView, 0);
        }
        dialog.getCustomContent().setBackgroundColor(ContextCompat.getColor(activity, R.color.tx_color_view_background));
        dialog.setTitle(param.getTitle());
        dialog.setLeftText(param.getLeftText());
        dialog.setTopVisibility(param.isTopHidden() ? View.GONE : View.VISIBLE);
        dialog.setBottomVisibility(param.isBottomHidden() ? View.GONE : View.VISIBLE);
        dialog.setRightText(param.getRightText());
        dialog.setLeftTextColor(param.getLeftTextColor());
        dialog.setRightTextColor(param.getRightTextColor());
        dialog.setTopBackgroundColor(param.getTopBackgroundColor());
        dialog.setLeftClickListener(param.getLeftClickListener());
        dialog.setRightClickListener(param.getRightClickListener());
        dialog.setIconResId(param.getIconResId());
        return dialog;
    }

    /**
     * Works on the rootView and params from open. setText also fires the watcher attached in
     * initViews, which updates the counter. A new dialog replaces the one stored in the field.
     */
    public void refresh(TXCQuickReplyItemModel item) {
        quickReply = item;
        EditText editText = (EditText) rootView.findViewById(R.id.txc_layout_quick_reply_et);
        if (quickReply != null && !TextUtils.isEmpty(quickReply.content)) {
            editText.setText(quickReply.content);
            editText.setSelection(editText.getText().length());
        } else {
            editText.setText("");
        }
        dialog = buildDialog((FragmentActivity) context, rootView, params);
    }

    private void clearText() {
        editText.setText("");
    }

    /**
     * Text that is empty or only whitespace shows a toast and keeps the dialog open. A new item
     * gets the current time in milliseconds as its id, while an existing item is updated in place
     * and the same object is handed to onSave.
     */
    private void saveQuickReply() {
        String content = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (quickReply == null) {
                quickReply = new TXCQuickReplyItemModel();
                quickReply.id = System.currentTimeMillis();
            }
            quickReply.content = content;
            listener.onSave(quickReply);
            clearText();
            dialog.dismissAllowingStateLoss();
        } else {
            ToastHelper.showText(context, "内容为空");
        }
    }

    public interface QuickReplySaveListener {
        void onSave(TXCQuickReplyItemModel item);
    }

}
