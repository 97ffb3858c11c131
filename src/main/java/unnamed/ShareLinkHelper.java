package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

/**
 * Shares a link to one platform. Copying puts the link on the clipboard; SMS opens the messaging
 * app with the text; every other platform hands the text to that platform's app through the
 * system share, falling back to the share chooser when the app is not installed. The callback
 * hears code 0 once the share was handed over.
 */
public class ShareLinkHelper {

    private static final long ERROR_NO_CONTENT = 1012020008L;
    private static final long ERROR_NO_APP = 1012020010L;

    private ShareLinkHelper() {
    }

    public static void share(Context context, TXSharePlatform platform, ShareContent content, ShareCallback callback) {
        if (content == null) {
            notify(callback, platform, ApiError2.create(ERROR_NO_CONTENT, "分享内容为空"));
            return;
        }
        String link = firstNonEmpty(content.url, content.linkUrl, content.siteUrl);
        String text = joinText(firstNonEmpty(content.title, content.text, content.content), link);
        try {
            if (platform == TXSharePlatform.COPY) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("link", link == null ? "" : link));
            } else if (platform == TXSharePlatform.SMS) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", text);
                start(context, intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                String target = packageOf(platform);
                if (target != null) {
                    intent.setPackage(target);
                }
                if (target != null && intent.resolveActivity(context.getPackageManager()) == null) {
                    intent.setPackage(null);
                    intent = Intent.createChooser(intent, null);
                }
                start(context, intent);
            }
            notify(callback, platform, ApiError2.create(0L, ""));
        } catch (RuntimeException e) {
            notify(callback, platform, ApiError2.create(ERROR_NO_APP, "没有可以分享的应用"));
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String packageOf(TXSharePlatform platform) {
        switch (platform) {
            case WECHAT:
            case FRIEND_CIRCLE:
                return "com.tencent.mm";
            case QQ:
                return "com.tencent.mobileqq";
            case QZONE:
                return "com.qzone";
            case WEIBO:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    private static void notify(ShareCallback callback, TXSharePlatform platform, ApiError2 error) {
        if (callback != null) {
            callback.onShareResult(platform, error);
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    private static String joinText(String title, String link) {
        if (TextUtils.isEmpty(title)) {
            return link == null ? "" : link;
        }
        return link == null ? title : title + " " + link;
    }
}
