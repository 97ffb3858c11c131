package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks for the email address an export is sent to. The listener hears position 1 with the address
 * when it is confirmed, and position 0 when the dialog is cancelled.
 */
public class EmailEnrollDialog extends DialogFragment {

    public interface OnEmailEnrollListener {
        void onEnrolled(int position, String email);
    }

    private OnEmailEnrollListener listener;

    public void setOnEnrollListener(OnEmailEnrollListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint("请输入邮箱地址");
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("发送到邮箱")
                .setView(input)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onEnrolled(0, input.getText().toString().trim());
                        }
                    }
                })
                .setPositiveButton("发送", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        String email = input.getText().toString().trim();
                        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            Toast.makeText(getActivity(), "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onEnrolled(1, email);
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
