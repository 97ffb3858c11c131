package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * Bottom choice of the export screens: option 0 sends the list to an email address, option 1
 * cancels. The chosen option goes to the listener.
 */
public class EnrollBottomMailDialog extends DialogFragment {

    public interface OnMailOptionListener {
        void onOptionSelected(int position, View v);
    }

    private static final String[] OPTIONS = {"发送到邮箱", "取消"};

    private OnMailOptionListener listener;

    public void setListener(OnMailOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(OPTIONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            View view = getDialog() == null ? null : getDialog().getWindow().getDecorView();
                            listener.onOptionSelected(which, view);
                        }
                    }
                })
                .create();
    }
}
