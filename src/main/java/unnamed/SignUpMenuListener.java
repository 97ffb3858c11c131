package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.baijiahulian.tianxiao.erp.sdk.signup.ui.TXESignUpActivity;

/**
 * "Remark" of the sign-up screen: asks for a remark and keeps it with the screen's extras
 * ("remark"), prefilled with the one kept before.
 */
public class SignUpMenuListener implements BaseActivity.OnActionItemListener {
    private final TXESignUpActivity activity;

    public SignUpMenuListener(TXESignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        final EditText remarkEdit = new EditText(activity);
        remarkEdit.setText(activity.getIntent().getStringExtra("remark"));
        new AlertDialog.Builder(activity)
                .setTitle("备注")
                .setView(remarkEdit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.getIntent().putExtra("remark", remarkEdit.getText().toString().trim());
                    }
                })
                .show();
    }
}
