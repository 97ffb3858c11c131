/*
 * Dialog that offers an app update. showUpdate displays it with the version and notice of an
 * AppUpdateModel, and button clicks are passed to the listener it receives. The dialog's views
 * exist only after onCreate, which runs on the first show. For that reason showUpdate shows the
 * dialog first, and only then sets the text and the cancel button's force-update state.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.bjhl.hubble.sdk.upgrade.AppUpdateModel;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView contentView;
    private Button okButton;
    private Button cancelButton;
    private ImageView wifiIndicator;
    private TextView closeButton;
    private UpdateDialogListener listener;
    private AppUpdateModel updateModel;

    /**
     * The constructor is private, so instances come only from here, with the app dialog theme.
     */
    public static UpdateDialog create(Context context) {
        return new UpdateDialog(context, R.style.TXAppDialog);
    }

    private UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_update_dialog);
        contentView = (TextView) findViewById(R.id.umeng_update_content);

        okButton = (Button) findViewById(R.id.umeng_update_id_ok);
        cancelButton = (Button) findViewById(R.id.umeng_update_id_cancel);
        closeButton = (TextView) findViewById(R.id.umeng_update_id_close);

        wifiIndicator = (ImageView) findViewById(R.id.umeng_update_wifi_indicator);
        // The wifi indicator is always hidden, and the close button is always shown and wired.
        wifiIndicator.setVisibility(View.GONE);

        okButton.setOnClickListener(this);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);

        // On the first show the model is still null at this point, so the default tip appears
        // until showUpdate overwrites it.
        contentView.setText(getUpdateTip(updateModel));
    }

    public void showUpdate(AppUpdateModel updateModel, UpdateDialogListener listener) {
        super.show();
        // With a null model or listener, the dialog stays shown with the default tip and no
        // listener. The cancel button is left as the layout declares it, with no click handler.
        if (updateModel == null || listener == null)
            return;
        this.updateModel = updateModel;
        this.listener = listener;
        if (contentView != null) {
            contentView.setText(getUpdateTip(this.updateModel));
        }
        setForceUpdate(updateModel.isForce);
    }

    public String getUpdateTip(AppUpdateModel model) {
        return model == null ? getContext().getString(R.string.tx_update_download_default_tip) :
                String.format(getContext().getString(R.string.tx_update_download_x_x), model.newVersion, model.notice);
    }

    /**
     * Must be called after onCreate, since it uses cancelButton. A forced update hides cancel and
     * drops its handler, so only update and close remain.
     */
    public void setForceUpdate(boolean isForceUpdate) {
        if (isForceUpdate) {
            cancelButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(null);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are ignored until a listener is set, and none of the branches dismisses the
        // dialog.
        if (listener != null) {
            if (id == R.id.umeng_update_id_ok) {
                listener.onUpdate();
                // The toast follows the listener call and is shown whatever onUpdate does.
                ToastHelper.showText(getContext(), getContext().getString(R.string.tx_update_download_tip));
            } else if (id == R.id.umeng_update_id_cancel) {
                listener.onCancel();
            } else if (id == R.id.umeng_update_id_close) {
                listener.onClose();
            }
        }
    }

    public interface UpdateDialogListener {
        void onUpdate();

        void onCancel();

        void onClose();
    }
}
