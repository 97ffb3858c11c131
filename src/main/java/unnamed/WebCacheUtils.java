package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Cache of the web screens: clearCache removes what the web views kept on disk.
 */
public class WebCacheUtils {

    public static void clearCache() {
        Context context = AppContextHolder.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        delete(new File(context.getCacheDir(), "webviewCache"));
        delete(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }

    private static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
