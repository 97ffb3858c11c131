package unnamed;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 桌面图标角标。系统没有统一接口，按厂商方式设置，不支持的桌面忽略。
 */
public class AppBadgeHelper {

    public static void setBadgeCount(Context context, Notification notification, int count) {
        if (context == null) {
            return;
        }
        int badge = Math.max(count, 0);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        // Huawei / Honor
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", component.getClassName());
            extra.putInt("badgenumber", badge);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception ignored) {
            // not a Huawei launcher
        }
        // Samsung, LG, Sony and other launchers listening to the common broadcast
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", badge);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", component.getClassName());
            context.sendBroadcast(intent);
        } catch (Exception ignored) {
        }
        // Xiaomi shows the count of the given notification
        if (notification != null) {
            try {
                Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extraNotification, badge);
            } catch (Exception ignored) {
            }
        }
    }
}
