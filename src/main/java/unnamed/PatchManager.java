/*
 * Wraps the SophixManager hot-patch SDK. initialize2 configures it with a debug or release
 * credential set and registers a load-status listener that turns status codes into one
 * notification on a single pending LoadingListener. queryAndLoadPatch allows at most one query per
 * 3 seconds and at most 50 per GMT+08:00 day, keeping the count as JSON in PushPreferences.
 * queryAndLoadPatchNoLimit applies only the 3-second gap. The listener may set needRelaunch, which
 * killAppIfNeedRelaunch later reads to end the process.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.baijiahulian.common.utils.AppUtils;
import com.baijiahulian.tianxiao.model.TXHotFixRequestTimesModel;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Desc: Patch热加载manager
 */
public class PatchManager {

    private static final String TAG = PatchManager.class.getSimpleName();

    /**
     * Set only by load status code 12 and never cleared here; once set, killAppIfNeedRelaunch ends
     * the process.
     */
    private boolean needRelaunch = false;

    /**
     * Holds at most one listener. Each onLoad branch that notifies it also clears it, so it hears
     * once. A later query with a non-null callback replaces it.
     */
    private LoadingListener pendingCallback;
    /**
     * Starts at 0, so the first query always passes checkTimeInterval.
     */
    private long lastQueryTime;


    private PatchManager() {
    }

    public static PatchManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static final class InstanceHolder {

        private static final PatchManager INSTANCE = new PatchManager();
    }


    public void initialize2(final Application context, boolean isDebug) {
        String appVersion = AppUtils.getAppVersion(context);

        String appId;
        String appSecret;
        String rsaSecret;
        // Only the credential set depends on isDebug, which also switches on SDK debug output.
        if (isDebug) {
            appId = "YOUR_DEBUG_APP_ID";
            appSecret = "YOUR_DEBUG_APP_SECRET";
            rsaSecret = "YOUR_DEBUG_RSA_SECRET";
        } else {
            appId = "YOUR_RELEASE_APP_ID";
            appSecret = "YOUR_RELEASE_APP_SECRET";
            rsaSecret = "YOUR_RELEASE_RSA_SECRET";
        }
        // The context is set before the builder chain, and initialize() comes last to apply the
        // configuration.
        SophixManager.getInstance().setContext(context);
        SophixManager.getInstance().setAppVersion(appVersion).setSecretMetaData(appId, appSecret, rsaSecret)
                .setAesKey("YOUR_AES_KEY").setEnableDebug(isDebug)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        // 补丁加载状态通知
                        // 表示补丁加载的模式
                        // 加载补丁的执行情况
                        // 简单说明
                        // 补丁版本号
                        String message = "Mode:" + mode + " Code:" + code + " Info:" + info + " HandlePatchVersion:" + handlePatchVersion;
                        ChunkedLogger.debug(TAG, message);

                        // Code 12 flags a relaunch and reports setLoading(true); 6, 7 and 18
                        // report setLoading(false); 5, 15, 16, 17 and 19 call onReload; 13 clears
                        // stored patches and then calls onReload. Any other code is only logged
                        // and leaves the pending listener waiting.
                        if (code == 12) {
                            needRelaunch = true;
                            if (pendingCallback != null) {
                                pendingCallback.setLoading(true);
                                pendingCallback = null;
                            }

                        } else if (code == 6
                                || code == 7
                                || code == 18) {
                            if (pendingCallback != null) {
                                pendingCallback.setLoading(false);
                                pendingCallback = null;
                            }

                        } else if (code == 5
                                || code == 15
                                || code == 16
                                || code == 17
                                || code == 19) {
                            if (pendingCallback != null) {
                                pendingCallback.onReload();
                                pendingCallback = null;
                            }

                        } else if (code == 13) {
                            SophixManager.getInstance().cleanPatches();
                            if (pendingCallback != null) {
                                pendingCallback.onReload();
                                pendingCallback = null;
                            }
                        }
                    }
                }).initialize();
    }

    public void queryAndLoadPatch(final LoadingListener callback) {
        // Throttled calls return before the callback is stored or called, so that listener gets no
        // notification at all.
        if (!checkTimeInterval()) {
            return;
        }

        // On an emulator, onReload is called directly; pendingCallback and lastQueryTime are left
        // unchanged.
        if (AppUtils2.isEmulator()) {
            ChunkedLogger.debug(TAG, "current device is emulator, not query and load hotfix patch");
            if (callback != null) {
                callback.onReload();
            }
            return;
        }

        // A null callback keeps any earlier pending listener, which then receives this query's
        // outcome.
        if (callback != null) {
            pendingCallback = callback;
        }

        lastQueryTime = System.currentTimeMillis();

        long nowTime = System.currentTimeMillis();
        // Midnight of the current day in a fixed GMT+08:00 zone, whatever the device zone is; this
        // is the key for the daily count.
        Calendar todayMidNight = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        todayMidNight.setTimeInMillis(nowTime);
        todayMidNight.set(Calendar.HOUR_OF_DAY, 0);
        todayMidNight.set(Calendar.MINUTE, 0);
        todayMidNight.set(Calendar.SECOND, 0);
        todayMidNight.set(Calendar.MILLISECOND, 0);

        String requestTimesModelJson = PushPreferences.getInstance().getString("tx.cache.hot.fix.request.times.model", null);
        TXHotFixRequestTimesModel requestTimesModel = JsonUtils.fromJson(requestTimesModelJson, TXHotFixRequestTimesModel.class);

        // With no saved record, or one that parses to null, the query runs and a new record starts
        // the count at 1.
        if (requestTimesModel == null) {
            SophixManager.getInstance().queryAndLoadNewPatch();
            requestTimesModel = new TXHotFixRequestTimesModel();
            requestTimesModel.startTime = todayMidNight.getTimeInMillis();
            requestTimesModel.times = 1;
            requestTimesModel.lastRequestTime = nowTime;
            PushPreferences.getInstance().putString("tx.cache.hot.fix.request.times.model", JsonUtils.toJson(requestTimesModel));

        } else {
            // Same day: times 49 queries and saves 50. The next call that day sees 50, skips the
            // query and sends onReload to the pending listener instead.
            if (todayMidNight.getTimeInMillis() == requestTimesModel.startTime) {
                if (requestTimesModel.times < 50) {
                    SophixManager.getInstance().queryAndLoadNewPatch();
                    requestTimesModel.times = requestTimesModel.times + 1;
                    requestTimesModel.lastRequestTime = nowTime;
                    PushPreferences.getInstance().putString("tx.cache.hot.fix.request.times.model", JsonUtils.toJson(requestTimesModel));

                } else {
                    if (pendingCallback != null) {
                        pendingCallback.onReload();
                        pendingCallback = null;
                    }
                }

            } else {
                // A stored day that differs from today resets the count to 1 after querying, so
                // the cap restarts each GMT+08:00 day.
                SophixManager.getInstance().queryAndLoadNewPatch();

                requestTimesModel.startTime = todayMidNight.getTimeInMillis();
                requestTimesModel.times = 1;
                requestTimesModel.lastRequestTime = nowTime;
                PushPreferences.getInstance().putString("tx.cache.hot.fix.request.times.model", JsonUtils.toJson(requestTimesModel));
            }
        }
    }

    /**
     * Same throttle, emulator path and pending-listener handling as queryAndLoadPatch, but it
     * always queries and never reads or updates the daily count.
     */
    public void queryAndLoadPatchNoLimit(final LoadingListener callback) {
        if (!checkTimeInterval()) {
            return;
        }

        if (AppUtils2.isEmulator()) {
            ChunkedLogger.debug(TAG, "current device is emulator, not query and load hotfix patch");
            if (callback != null) {
                callback.onReload();
            }
            return;
        }

        if (callback != null) {
            pendingCallback = callback;
        }

        lastQueryTime = System.currentTimeMillis();

        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    public void killAppIfNeedRelaunch() {
        if (needRelaunch) {
            ChunkedLogger.debug(TAG, "enter background and need relaunch, kill App");
            killProcess();
        }
    }

    public void killProcess() {
        // MobclickAgent is told about the exit only when an app context is available; the SDK kill
        // runs either way.
        Context context = AppContextHolder.getInstance().getAppContext();
        if (context != null) {
            MobclickAgent.onKillProcess(context);
        }
        SophixManager.getInstance().killProcessSafely();
    }

    private boolean checkTimeInterval() {
        // Example: lastQueryTime 10000 and now 12500 gives 2500 < 3000, so the call is rejected;
        // at 13000 it passes.
        if (System.currentTimeMillis() - lastQueryTime < TimeUnit.SECONDS.toMillis(3L)) {
            ChunkedLogger.debug(TAG, "checkTime < MIN_TIME_INTERVAL");
            return false;
        }
        return true;
    }
}
