/*
 * Boots the application and reports when it moves between foreground and background. onCreate
 * initializes the patch manager and SDK config first, and stops there if the config reports it is
 * disabled; otherwise it installs the crash handler. Only in the main process does it initialize
 * the context and cache holders, and it defers the rest of startup (deployment environment, init,
 * account, feedback, foreground monitor) to the StartProtectionManager callback. The install
 * channel, read lazily, decides whether the deployment environment can be switched: only the
 * "test" channel reads and writes it in the "app" preferences under "version_type". onShow and
 * onHide are the AppStateListener callbacks.
 */
package com.baijiahulian.tianxiao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;

import unnamed.AccountManager;
import unnamed.AppForegroundMonitor;
import unnamed.AppInitializer2;
import unnamed.AppContextHolder;
import unnamed.AppStateListener;
import unnamed.AppUtils2;
import unnamed.CacheManager;
import unnamed.ChunkedLogger;
import unnamed.CrashHandler;
import unnamed.EnvironmentConfig;
import unnamed.IMManager;
import unnamed.InitManager;
import unnamed.ModelCacheManager;
import unnamed.PatchManager;
import unnamed.SdkConfig;
import unnamed.StartProtectionManager;
import unnamed.StatisticsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class App extends MultiDexApplication implements EnvironmentConfig, AppStateListener {

    /**
     * Set to this at the start of onCreate, after the patch manager has been initialized.
     */
    public Context context;
    /**
     * Filled lazily by isTestEnvironment, which runs before the explicit assignment in onCreate.
     */
    private String channel;
    /**
     * Assigned only when getEnvironmentType runs on the test channel, so setEnvironment relies on
     * getEnvironmentType having run first.
     */
    private SharedPreferences prefs;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the SDK-enabled check, so patching is set up even when the rest of startup
        // is skipped. Channel is still null here, so isTestEnvironment loads it itself.
        PatchManager.getInstance().initialize2(this,  isTestEnvironment());
        context = this;
        SdkConfig.getInstance().init(this);
        // When disabled, neither the crash handler nor any main-process initialization runs.
        if (!SdkConfig.getInstance().isEnabled()) {
            return;
        }
        channel = TXDeployManager.getUmengChannel(App.this);
        CrashHandler.getInstance().init(this, isTestEnvironment());
        // Other processes get only the crash handler and a log line.
        if (AppUtils2.isMainProcess(this)) {
            AppContextHolder.getInstance().init(this);
            ModelCacheManager.getInstance().init(this);
            CacheManager.getInstance().init(this);
            // Everything in onStartSafe waits until the protection manager invokes the callback,
            // and it never runs if the callback is not called.
            StartProtectionManager.getInstance().start(this, new StartProtectionManager.StartSafeCallback() {

                @Override
                public void onStartSafe() {
                    TXDeployManager.init(App.this, getEnvironmentType());
                    InitManager.getInstance().init(App.this);
                    AccountManager.getInstance().init(App.this);
                    AppInitializer2.initialize(App.this);
                    initFeedback();
                    // Registered last, so foreground tracking starts only after account and other
                    // managers are initialized.
                    registerActivityLifecycleCallbacks(new AppForegroundMonitor(App.this));
                }
            });
        } else {
            ChunkedLogger.debug("App", "in service process");
        }

    }

    /**
     * Runs the feedback SDK init on a new background-priority thread so it does not block
     * onStartSafe.
     */
    private void initFeedback() {
        // 反馈初始化放到后台线程执行
        new Thread() {
            @Override
            public void run() {
                super.run();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                FeedbackAPI.init(App.this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
            }
        }.start();
    }

    /**
     * True only when the channel is exactly "test". An empty channel triggers a fresh lookup,
     * which is logged.
     */
    private boolean isTestEnvironment() {
        if (TextUtils.isEmpty(channel)) {
            ChunkedLogger.info("Sophix", "mChannel isEmpty");
            channel = TXDeployManager.getUmengChannel(this);
        }
        return "test".equals(channel);
    }

    /**
     * Non-test channels always get TYPE_ONLINE and ignore preferences. On the test channel a
     * stored 2 gives valueOf(2); with no stored value (-1) it falls back to online by way of its
     * numeric value.
     */
    public TXDeployManager.EnvironmentType getEnvironmentType() {
        TXDeployManager.EnvironmentType environmentType;
        if (isTestEnvironment()) {
            prefs = getSharedPreferences("app", MODE_PRIVATE);
            int valueType = prefs.getInt("version_type", -1);
            if (valueType != -1) {
                environmentType = TXDeployManager.EnvironmentType.valueOf(valueType);
            } else {
                environmentType = TXDeployManager.EnvironmentType.valueOf(TXDeployManager.EnvironmentType.TYPE_ONLINE.getValue());
            }
        } else {
            environmentType = TXDeployManager.EnvironmentType.TYPE_ONLINE;
        }

        return environmentType;
    }

    @Override
    public void setEnvironment(TXDeployManager.EnvironmentType environmentType) {
        if (isTestEnvironment()) {
            prefs.edit().putInt("version_type", environmentType.getValue()).commit();
            TXDeployManager.setEnvironmentField(environmentType);

            AccountManager.getInstance().logout(new AccountManager.LogoutCallback() {
                @Override
                public void onLogout() {
                }
            });
            AppUtils2.restartApp(this);
        }
    }

    @Override
    public String getBaseUrl() {
        // Fixed value regardless of environment.
        return "DEFAULT";
    }

    @Override
    public String getH5Url() {
        return "DEFAULT";
    }

    /**
     * Version name and code of the installed package, e.g. "3.2.0(320)".
     */
    @Override
    public String getBuildInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName + "(" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Time the installed package was last updated, e.g. "2017-06-01 10:20".
     */
    @Override
    public String getBuildExtraInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // lastUpdateTime is epoch milliseconds. It is formatted with Chinese locale
            // conventions in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(info.lastUpdateTime));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onShow() {
        // Re-registers network monitoring, resumes IM and records a foreground statistics event.
        TXNetworkChangeManager.getInstance(this).register();
        IMManager.getInstance().resume();
        AppContextHolder.getInstance().activate();
        StatisticsManager.getInstance().onEvent(this, "tianxiao_app_foreground");
    }

    @Override
    public void onHide() {
        // Gives the patch manager its chance to kill the app before IM is paused and the context
        // holder deactivated.
        PatchManager.getInstance().killAppIfNeedRelaunch();
        IMManager.getInstance().pause();
        AppContextHolder.getInstance().deactivate();
    }
}
