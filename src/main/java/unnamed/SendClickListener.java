package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dralania.org.sdk.activity.SelectStudentActivity;
import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 新建成功框的“发送”：关闭成功框，选择要发给的学员（最多为优惠券张数），结果回到请求 1
 */
public class SendClickListener implements View.OnClickListener {

    private final CreateCouponActivity activity;
    private final Dialog dialog;

    public SendClickListener(CreateCouponActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivityForResult(
                SelectStudentActivity.createIntent(activity, activity.couponCount, activity.couponValue), 1);
    }
}
