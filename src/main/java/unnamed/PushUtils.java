/*
 * Push helper functions backed by PushPreferences and the platform. It checks whether the calling
 * process is the app's main process, stores and restores the name of a custom IntentService class,
 * and stores or reads one token per push channel under a key derived from the channel name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.push.model.TXPushChannel;

import java.util.List;

public class PushUtils {

    @SuppressWarnings("all")
    private static final String TAG = PushUtils.class.getName();

    /**
     * True only when the current pid's entry has exactly the package name. A secondary process
     * such as "pkg:push" has a different name and gets false.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存自定义的 IntentService 类名
     */
    public static void saveIntentServiceName(String className) {
        PushPreferences.getInstance().putString("push.intent.service.name", className);
    }

    /**
     * 获取自定义的 IntentService 类
     */
    public static Class loadIntentServiceClass(Context context) {
        // Defaults to null rather than "", so an unset name and an empty one both skip the lookup
        // below and yield null.
        String className = PushPreferences.getInstance().getString("push.intent.service.name", null);
        Class intentSrvcClass = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                // Class.forName resolves the stored fully qualified name. If the class is missing,
                // the stack trace is printed and null is returned.
                intentSrvcClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return intentSrvcClass;
    }

    /**
     * 保存TOKEN
     */
    public static void saveToken(TXPushChannel channel, String token) {
        // One key per channel: channel.getName() followed by ".push.token".
        String key = channel.getName() + ".push.token";

        // Writes only when the stored token differs; an unset token compares as "".
        if (!PushPreferences.getInstance().getString(key, "").equals(token)) {
            PushPreferences.getInstance().putString(key, token);
        }
    }

    /**
     * 加载TOKEN
     */
    public static String loadToken(TXPushChannel channel) {
        String key = channel.getName() + ".push.token";

        // Returns null when no token has been saved, unlike the "" default used when comparing in
        // saveToken.
        return PushPreferences.getInstance().getString(key, null);
    }
}
