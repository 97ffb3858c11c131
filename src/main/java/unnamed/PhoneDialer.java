package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 打开系统拨号、短信和浏览器
 */
public class PhoneDialer {

    public static void dial(Context context, String phone) {
        dial(context, phone, null);
    }

    /**
     * 打开拨号盘并填好号码，由用户确认拨出
     */
    public static void dial(Context context, String phone, String name) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
    }

    public static void call(Context context, String phone) {
        dial(context, phone, null);
    }

    public static void sendSms(Context context, String phone, String body) {
        openSmsComposer(context, phone, body);
    }

    public static void openSmsComposer(Context context, String phones, String body) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phones == null ? "" : phones)));
        if (!TextUtils.isEmpty(body)) {
            intent.putExtra("sms_body", body);
        }
        start(context, intent);
    }

    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showText(context, "没有可以打开的应用");
        }
    }
}
