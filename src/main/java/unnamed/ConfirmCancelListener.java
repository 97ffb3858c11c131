package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 发送确认框的“取消”：只关闭确认框
 */
public class ConfirmCancelListener implements View.OnClickListener {

    private final CreateCouponActivity activity;
    private final Dialog dialog;

    public ConfirmCancelListener(CreateCouponActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
