package unnamed;

import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 把优惠券通过聊天发给所选对象的结果：关闭发送中的加载框；失败时提示原因
 */
public class SendResultCallback implements IMManager.SendCallback {

    private final CreateCouponActivity activity;
    private final LoadingDialog loadingDialog;

    public SendResultCallback(CreateCouponActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSendResult(int errorCode, String msg) {
        LoadingDialog.dismiss();
        if (errorCode != 0) {
            ToastHelper.showText(activity, msg);
        }
    }
}
