package unnamed;

import com.dralania.org.sdk.api.model.CouponInfoModel;
import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 新建优惠券的结果：成功后记下优惠券页面地址，从聊天或名单进入时确认发送，否则显示分享/发送框；
 * 失败时提示
 */
public class CreateCallback implements ApiClient.Callback<CouponInfoModel> {

    private final CreateCouponActivity activity;

    public CreateCallback(CreateCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CouponInfoModel model) {
        LoadingDialog.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        if (model != null && model.data != null) {
            activity.shareUrl = model.data.url;
        }
        if (activity.returnResult) {
            activity.showSendConfirmDialog();
        } else {
            activity.showSuccessDialog(model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        LoadingDialog.dismiss();
        ToastHelper.showText(activity, msg == null ? ErrorMessageMapper.getMessage(code) : msg);
    }
}
