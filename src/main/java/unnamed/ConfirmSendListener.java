package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 发送确认框的“发送”：把优惠券地址带回调用页（聊天或名单）由它发送，并关闭页面
 */
public class ConfirmSendListener implements View.OnClickListener {

    private final CreateCouponActivity activity;

    public ConfirmSendListener(CreateCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
