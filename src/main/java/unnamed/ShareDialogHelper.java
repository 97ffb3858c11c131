package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

/**
 * The share dialog: the platforms to share a link to. A picked platform shares at once; closing
 * the dialog without a pick reports a cancelled share (code 1012020009).
 */
public class ShareDialogHelper {

    private static final long CODE_CANCELLED = 1012020009L;

    private static final TXSharePlatform[] PLATFORMS = {TXSharePlatform.WECHAT, TXSharePlatform.FRIEND_CIRCLE,
            TXSharePlatform.QZONE, TXSharePlatform.QQ, TXSharePlatform.WEIBO, TXSharePlatform.SMS, TXSharePlatform.COPY};

    private ShareDialogHelper() {
    }

    public static void showShareDialog(final Activity activity, final ShareContent content, final ShareCallback callback) {
        String[] names = new String[PLATFORMS.length];
        for (int i = 0; i < PLATFORMS.length; i++) {
            names[i] = activity.getString(PLATFORMS[i].getNameId());
        }
        final boolean[] picked = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picked[0] = true;
                        d.dismiss();
                        ShareLinkHelper.share(activity, PLATFORMS[which], content, callback);
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!picked[0] && callback != null) {
                    callback.onShareResult(TXSharePlatform.UNKNOWN, ApiError2.create(CODE_CANCELLED, ""));
                }
            }
        });
        dialog.show();
    }
}
