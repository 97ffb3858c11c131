package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Whether the device can run the app: it needs at least MIN_FREE_BYTES free in the app's data
 * directory. App start-up stops early when this is not the case, and the welcome screen then
 * tells the user to free space.
 */
public class SdkConfig {

    private static final long MIN_FREE_BYTES = 20L * 1024 * 1024;

    private static final SdkConfig INSTANCE = new SdkConfig();

    private Context context;
    private volatile long freeBytes = -1L;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        load();
    }

    /**
     * Uses the context given to init(Context), or the app context held by AppContextHolder.
     */
    public void init() {
        if (context == null) {
            context = AppContextHolder.getInstance().getAppContext();
        }
    }

    /**
     * Measures the free space again.
     */
    public void load() {
        Context ctx = context != null ? context : AppContextHolder.getInstance().getAppContext();
        if (ctx == null) {
            return;
        }
        File dir = ctx.getFilesDir();
        if (dir == null) {
            dir = ctx.getCacheDir();
        }
        freeBytes = dir == null ? -1L : dir.getUsableSpace();
    }

    /**
     * True until a measurement has shown too little space.
     */
    public boolean hasEnoughSpace() {
        return freeBytes < 0 || freeBytes >= MIN_FREE_BYTES;
    }

    public boolean isEnabled() {
        return hasEnoughSpace();
    }
}
