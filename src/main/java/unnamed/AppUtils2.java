package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.baijiahulian.common.utils.AppUtils;

/**
 * 进程、线程、重启与设备判断
 */
public class AppUtils2 {

    public static String getMetaData(Context context, String key) {
        return AppUtils.getMetaData(context, key);
    }

    public static String getMetaValue(Context context, String key) {
        return AppUtils.getMetaData(context, key);
    }

    public static boolean isMainProcess(Context context) {
        return PushUtils.isMainProcess(context);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * 硬件加速的 WebView 在 4.4 以前的系统上有绘制问题
     */
    public static boolean shouldUseSoftwareLayer() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * 重新打开启动页并结束当前进程
     */
    public static void restartApp(Context context) {
        Context appContext = context.getApplicationContext();
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            appContext.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 清除本地账号数据后重启
     */
    public static void resetApp(Context context) {
        AccountManager.getInstance().clearLocalData();
        restartApp(context);
    }
}
