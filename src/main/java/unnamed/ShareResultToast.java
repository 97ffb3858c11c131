package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

/**
 * 分享结果提示：成功（复制链接单独提示）、取消、失败
 */
public class ShareResultToast {

    /** 用户取消分享 */
    private static final long CODE_CANCEL = 1012020009L;

    public static void showResultToast(Context context, TXSharePlatform platform, ApiResult error) {
        if (context == null) {
            return;
        }
        if (error == null || error.code == 0L) {
            if (platform == TXSharePlatform.COPY) {
                ToastHelper.showText(context, context.getString(R.string.tx_error_wv_copy_success));
            } else {
                ToastHelper.showText(context, context.getString(R.string.tx_error_wv_share_success));
            }
        } else if (error.code == CODE_CANCEL) {
            ToastHelper.showText(context, context.getString(R.string.tx_error_wv_share_cancel));
        } else if (!TextUtils.isEmpty(error.msg)) {
            ToastHelper.showText(context, error.msg);
        } else {
            ToastHelper.showText(context, context.getString(R.string.tx_error_wv_share_failed));
        }
    }
}
