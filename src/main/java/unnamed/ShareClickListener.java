package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dralania.org.sdk.activity.CreateCouponActivity;
import com.dralania.org.sdk.activity.ShareActivity;
import com.dralania.org.sdk.activity.StatisticsInfoActivity;
import com.dralania.org.sdk.api.model.CouponInfoModel;
import com.dralania.org.sdk.api.model.ShareContentModel;

/**
 * "分享" of the figures screen: opens the share panel with the org's share content; "分享" of
 * the new coupon's success dialog: shares the coupon on every channel.
 */
public class ShareClickListener implements View.OnClickListener {

    private final StatisticsInfoActivity activity;

    public ShareClickListener(StatisticsInfoActivity activity) {
        this.activity = activity;
    }

    /** The new coupon's success dialog: shares the coupon on every channel. */
    private CreateCouponActivity couponActivity;
    private CouponInfoModel couponInfo;
    private Dialog dialog;

    public ShareClickListener(CreateCouponActivity activity, CouponInfoModel couponInfo, Dialog dialog) {
        this.activity = null;
        this.couponActivity = activity;
        this.couponInfo = couponInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (couponActivity == null) {
            ShareActivity.start(activity, null);
            return;
        }
        dialog.dismiss();
        CouponInfoModel.InnerShareInfo info = couponInfo != null && couponInfo.data != null ? couponInfo.data.shareInfo : null;
        if (info == null) {
            return;
        }
        ShareContentModel model = new ShareContentModel();
        model.data = new ShareContentModel.Result();
        model.data.title = info.title;
        model.data.content = info.content;
        model.data.pic = info.img;
        model.data.url = info.url;
        model.data.weixin_friend = new ShareContentModel.ShareContent();
        model.data.weixin_circle = new ShareContentModel.ShareContent();
        model.data.qq = new ShareContentModel.ShareContent();
        model.data.qzone = new ShareContentModel.ShareContent();
        model.data.sina_weibo = new ShareContentModel.ShareContent();
        model.data.sms = new ShareContentModel.ShareContent();
        couponActivity.copyShareContent(model.data.weixin_friend, info);
        couponActivity.copyShareContent(model.data.weixin_circle, info);
        couponActivity.copyShareContent(model.data.qq, info);
        couponActivity.copyShareContent(model.data.qzone, info);
        couponActivity.copyShareContent(model.data.sina_weibo, info);
        couponActivity.copyShareContent(model.data.sms, info);
        ShareActivity.start(couponActivity, model);
    }
}
