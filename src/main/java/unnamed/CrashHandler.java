/*
 * Installs itself as the process-wide uncaught exception handler and sets up the crash reporting
 * library with a release or debug app id, uploading only from the main process. setVersionInfo and
 * setUserInfo attach build and account data to reports and do nothing before init. On a crash in
 * the main process after startup is marked stable, the app is restarted. Otherwise the exception
 * goes to the previous default handler, or the process is killed if there was none.
 */
package unnamed;

import android.content.Context;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.common.utils.AppUtils;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context appContext;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(@NonNull Context context, boolean isRelease) {
        appContext = context.getApplicationContext();
        // Replaces any earlier default handler; uncaughtException passes the exception on to it
        // when the app is not restarted.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself keeps a second init from making the handler pass crashes back to itself,
        // which would recurse.
        if (previous != this) {
            defaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        //Using Bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setUploadProcess(AppUtils2.isMainProcess(appContext));
        // Each build type uses its own app id and scene tag.
        if (isRelease) {
            CrashReport.initCrashReport(appContext, "<BUGLY_APP_ID_1>", true, strategy);
            CrashReport.setUserSceneTag(appContext, SceneTags.CODE_SECONDARY);
        } else {
            CrashReport.initCrashReport(appContext, "<BUGLY_APP_ID_2>", false, strategy);
            CrashReport.setUserSceneTag(appContext, SceneTags.CODE_PRIMARY);
        }
    }

    public void setVersionInfo(String buildMode, String buildBranch) {
        if (null != appContext) {
            CrashReport.putUserData(appContext, "versionMark", buildMode);
            CrashReport.putUserData(appContext, "buildNum", buildBranch);
            // Version name, then code in parentheses; e.g. name 2.1 with code 45 gives 2.1(45).
            String version = String.format("%1$s(%2$s)", AppUtils.getAppVersion(appContext), AppUtils.getAppVersionCode(appContext));
            CrashReport.putUserData(appContext, "version", version);
        }
    }

    public void setUserInfo() {
        if (null != appContext && AccountManager.getInstance().isLoggedIn()) {
            TXUserAccountDataModel user = AccountManager.getInstance().getUserAccount();
            if (null != user) {
                // The user number and subId are sent as plain text, while the short name and
                // nickname are encrypted first and skipped when empty.
                String orgNumber = String.valueOf(user.userNumber);
                CrashReport.putUserData(appContext, "orgNumber", orgNumber);
                String value = user.shortName;
                if (!TextUtils.isEmpty(value)) {
                    value = Cipher2.getInstance().encrypt(value);
                    CrashReport.putUserData(appContext, "orgName", value);
                }
                value = user.nickName;
                if (!TextUtils.isEmpty(value)) {
                    value = Cipher2.getInstance().encrypt(value);
                    CrashReport.putUserData(appContext, "nickName", value);
                }
                value = String.valueOf(user.subId);
                CrashReport.putUserData(appContext, "roleId", value);
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logs an empty message when e is null.
        ChunkedLogger.error("TXCrashManager", "uncaughtException " + (null != e ? e.getMessage() : ""));
        if (null != appContext) {
            if (AppUtils2.isMainProcess(appContext)) {
                // The foreground state is only logged; it does not affect the restart decision.
                boolean isForeground = AppContextHolder.getInstance().isActive();
                ChunkedLogger.debug("TXCrashManager", "isAppForeground " + isForeground);
                // Returning after the restart skips the previous handler and the kill below.
                if (StartProtectionManager.getInstance().isStartStable()) {
                    AppUtils2.restartApp(appContext);
                    return;
                }
            }
        }
        if (null != defaultHandler) {
            defaultHandler.uncaughtException(t, e);
        } else {
            // With no previous handler, the process ends itself with exit status 1.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    static final class InstanceHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();
    }
}
