/*
 * Counts launches that fail within three seconds of start and keeps the count in the cache for the
 * current app version. Below three recorded failures, start reports a safe start. From three on,
 * it queries a patch and either kills the process when a patch exists or clears local login data
 * once and restarts. isStartStable is where failures are counted: a call inside the three-second
 * window adds a failure and restarts the app. A launch that outlives the window has its stored
 * count removed by a timer.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.baijiahulian.common.utils.AppUtils;
import com.baijiahulian.common.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 应用启动保护：启动后短时间内连续崩溃3次时，尝试热修复，没有补丁或失败时清除一次登录信息并重启应用。
 */

public class StartProtectionManager {
    private static final String TAG = "TXStartProtectionManager";

    /**
     * In-memory copy of the count persisted under tx.core.start.protection. It is not reset when
     * the timer removes the stored value.
     */
    private int crashCount;
    private long launchTime;
    private boolean hotFixFailed;
    private StartSafeCallback callback;
    private Context appContext;
    private Timer protectionTimer;

    private StartProtectionManager() {
    }

    public static StartProtectionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 做一次防止崩溃处理
     */
    public void start(@NonNull Context context, @NonNull StartSafeCallback callback) {
        this.appContext = context;
        launchTime = System.currentTimeMillis();
        this.callback = callback;
        // The current version is stored before the comparison, so the next start compares against
        // this one.
        String lastVersion = CacheManager.getInstance().getString("tx.core.app.version", "");
        String newVersion = AppUtils.getAppVersion(this.appContext);
        CacheManager.getInstance().putString("tx.core.app.version", newVersion);
        if (!StringUtils.isEmpty(lastVersion)) {
            if (lastVersion.equals(newVersion)) {
                ChunkedLogger.debug(TAG, "version is equal");
                crashCount = CacheManager.getInstance().getInt("tx.core.start.protection", 0);
            } else {
                ChunkedLogger.debug(TAG, "version is updated");
                crashCount = 0;
                clearCrashCount();
                CacheManager.getInstance().remove("tx.core.login.cache.cleared");
            }
        } else {
            crashCount = 0;
        }
        ChunkedLogger.debug(TAG, "mCrashCount is " + crashCount);
        // Example: two stored early failures give a count of 2 and a normal start. A third early
        // failure stores 3, and the next launch takes the patch path.
        if (crashCount < 3) {
            if (this.callback != null) {
                this.callback.onStartSafe();
            }
        } else {
            ChunkedLogger.debug(TAG, "start protection...");
            ChunkedLogger.debug(TAG, "start hot fix...");
            hotFixFailed = false;
            // Both listener methods may arrive on another thread, so their work is posted to the
            // main looper when needed. onReload marks the hot fix as failed and falls back to
            // clearing login data.
            PatchManager.getInstance().queryAndLoadPatchNoLimit(new LoadingListener() {
                @Override
                public void onReload() {
                    ChunkedLogger.debug(TAG, "hot fix onFailed");
                    hotFixFailed = true;
                    if (AppUtils2.isMainThread()) {
                        clearLoginCache();
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                clearLoginCache();
                            }
                        });
                    }
                }

                @Override
                public void setLoading(final boolean hasPatch) {
                    ChunkedLogger.debug(TAG, "hot fix onSuccess hasPatch " + hasPatch);
                    hotFixFailed = false;
                    if (AppUtils2.isMainThread()) {
                        applyHotFix(hasPatch);
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                applyHotFix(hasPatch);
                            }
                        });
                    }
                }
            });
        }
        // Any launch with a nonzero count arms a three-second timer. If isStartStable has not
        // cancelled it by then, the stored count is removed. An IllegalStateException from
        // schedule is only logged.
        if (crashCount > 0) {
            protectionTimer = new Timer();
            try {
                protectionTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ChunkedLogger.debug(TAG, "timer CRASH_DURATION_TIME done");
                        clearCrashCount();
                    }
                }, TimeUnit.SECONDS.toMillis(3L));
            } catch (IllegalStateException e) {
                ChunkedLogger.error(TAG, "mTimer.schedule IllegalStateException e " + e.getMessage());
            }
        }
    }

    /**
     * Cancels the reset timer first, so a failing launch keeps its count. A call less than three
     * seconds after start increments and persists the count, schedules a restart 50 ms later and
     * returns false. That restart is skipped when the count has reached 4 and the hot fix has not
     * been marked failed. A later call returns true and leaves the count unchanged.
     */
    public boolean isStartStable() {
        if (protectionTimer != null) {
            protectionTimer.cancel();
        }
        if (System.currentTimeMillis() - launchTime < TimeUnit.SECONDS.toMillis(3L)) {
            ChunkedLogger.debug(TAG, "reachCrashCount duration < CRASH_DURATION_TIME");
            crashCount = crashCount + 1;
            CacheManager.getInstance().putInt("tx.core.start.protection", crashCount);
            final Timer crashTimer = new Timer();
            crashTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (crashCount >= 4 && !hotFixFailed) {
                        return;
                    }
                    AppUtils2.restartApp(appContext);
                }
            }, 50L);
            return false;
        }
        return true;
    }

    private void clearCrashCount() {
        ChunkedLogger.debug(TAG, "clearCrashCount");
        CacheManager.getInstance().remove("tx.core.start.protection");
    }

    private void clearLoginCache() {
        // The flag allows clearing only once, until a version change or a found patch removes it.
        // When the flag is already set, onStartSafe is called instead, so the app goes on
        // starting.
        boolean isLoginCacheCleared = CacheManager.getInstance().getBoolean("tx.core.login.cache.cleared", false);
        if (!isLoginCacheCleared) {
            ChunkedLogger.debug(TAG, "clear login cache...");
            CacheManager.getInstance().putBoolean("tx.core.login.cache.cleared", true);
            AccountManager.getInstance().clearLocalData();
            clearCrashCount();
            Timer restartTimer = new Timer();
            restartTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppUtils2.restartApp(appContext);
                }
            }, 50L);
        } else if (callback != null) {
            callback.onStartSafe();
        }
    }

    private void applyHotFix(boolean hasPatch) {
        // When a patch is found, the count and flag are reset and the process is killed after 50
        // ms. With no patch, it falls back to clearing login data.
        if (hasPatch) {
            clearCrashCount();
            CacheManager.getInstance().remove("tx.core.login.cache.cleared");
            Timer restartTimer = new Timer();
            restartTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PatchManager.getInstance().killProcess();
                }
            }, 50L);
        } else {
            clearLoginCache();
        }
    }

    public interface StartSafeCallback {
        void onStartSafe();
    }

    static final class SingletonHolder {
        private static final StartProtectionManager INSTANCE = new StartProtectionManager();
    }
}
