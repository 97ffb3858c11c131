/*
 * Chooses the system push channel for the device: Xiaomi when its system package meets a version
 * floor, otherwise Huawei when both the EMUI API level and the Huawei ID package are new enough,
 * otherwise TXPushChannel.NULL. Every probe failure is caught and counts as unavailable, so
 * detection never throws.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baijiahulian.tianxiao.push.model.TXPushChannel;

import java.lang.reflect.Method;

/**
 * 负责检测用户系统所适合使用的推送通道
 */
class PushChannelDetector {
    @SuppressWarnings("all")
    private static final String TAG = PushChannelDetector.class.getName();

    /**
     * Joins brand and model as "BRAND:MODEL" and cuts the result to 30 characters. A 35-character
     * result loses its last 5 characters.
     */
    static String getDeviceName() {
        String name = Build.BRAND + ":" + Build.MODEL;
        if (name.length() > 30) {
            name = name.substring(0, 30);
        }

        return name;
    }

    /**
     * Xiaomi is checked first, and Huawei is probed only if Xiaomi fails. A device passing both
     * checks therefore gets XIAOMI.
     */
    static TXPushChannel detectChannel(Context context) {
        TXPushChannel pushChannel = TXPushChannel.NULL;
        boolean isXiaomi = isXiaomiPushAvailable(context);
        if (isXiaomi) {
            pushChannel = TXPushChannel.XIAOMI;
        } else {
            boolean isHuawei = isHuaweiPushAvailable(context);
            if (isHuawei) {
                pushChannel = TXPushChannel.HUAWEI;
            }
        }

        return pushChannel;
    }

    /**
     * 小米机器的系统push是否可用
     */
    private static boolean isXiaomiPushAvailable(Context context) {
        boolean huaweiXiaomiFlag = false;
        try {
            // GET_SERVICES only selects what the PackageInfo carries. The check itself is the
            // installed package's versionCode of at least 105.
            PackageInfo info = context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
            if (info != null && info.versionCode >= 105) {
                huaweiXiaomiFlag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ChunkedLogger.error(TAG, "check Xiaomi system push error=" + e);
            huaweiXiaomiFlag = false;
        }

        ChunkedLogger.debug(TAG, "check Xiaomi system push flag=" + huaweiXiaomiFlag);
        return huaweiXiaomiFlag;
    }

    /**
     * 华为机器的系统push是否可用
     * 备注: 通过反射机制, 访问隐藏接口
     */
    private static boolean isHuaweiPushAvailable(Context context) {
        boolean isPushAvailable = false;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Its
            // static get is invoked with the class object as the ignored receiver.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getDeclaredMethod("get", String.class);

            //emui版本号
            String hwEmuiProperties = "ro.build.hw_emui_api_level";
            Object hwEmuiObject = get.invoke(cls, hwEmuiProperties);
            // An empty or non-numeric property makes parseInt throw NumberFormatException. The
            // catch below turns that into false.
            int hwEmuiVersion = Integer.parseInt((String) hwEmuiObject);

            PackageInfo info = context.getPackageManager().getPackageInfo("com.huawei.hwid", PackageManager.GET_SERVICES);
            ChunkedLogger.error(TAG, "emui api level = " + hwEmuiVersion);
            ChunkedLogger.error(TAG, "com.huawei.hwid version = " + (info == null ? "null" : info.versionCode));
            // All three must hold: EMUI API level at least 10, the package present, and
            // versionCode at least 20401300.
            if (hwEmuiVersion >= 10 && info != null && info.versionCode >= 20401300) {
                isPushAvailable = true;
            }
        } catch (Exception e) {
            isPushAvailable = false;
            ChunkedLogger.error(TAG, "check Huawei system push error=" + e);
        }

        ChunkedLogger.debug(TAG, "check Huawei system push flag=" + isPushAvailable);
        return isPushAvailable;
    }
}
