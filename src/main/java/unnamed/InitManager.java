/*
 * Runs app start-up through a lazily created singleton. init stores the context and starts an
 * InitHandlerThread, whose two completion callbacks are passed to any registered InitCallback and
 * then recorded in two flags that callers can read later. initCoreModules, initSubModules and
 * initPushModule all read the stored context, so init must run before them. Each sub-module is
 * started through startModule, which calls init and then start.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewJockeyRegister;

import java.io.File;

public class InitManager {

    private Context context;

    private boolean mustGlobalInitDone;
    private boolean normalInitDone;
    private InitCallback initCallback;


    public static InitManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization makes that creation thread-safe without locking.
     */
    static final class InstanceHolder {

        private static final InitManager INSTANCE = new InitManager();
    }

    private InitManager() {
    }

    @MainThread
    public void init(@NonNull Context context) {
        // Every later init method reads this field, so calling any of them before init passes them
        // a null context.
        this.context = context;

        new InitHandlerThread(this.context, new InitCallback() {
            @Override
            public void onMustGlobalInitCompleted() {
                ChunkedLogger.debug("TXInitManager", "@@@@ onMustGlobalInitCompleted");
                // The listener is called before the flag is set, so isMustGlobalInitDone still
                // returns false inside it. A listener registered after this event gets no call and
                // must check the flag instead.
                if (initCallback != null) {
                    initCallback.onMustGlobalInitCompleted();
                }
                mustGlobalInitDone = true;
            }

            @Override
            public void onNormalInitCompleted() {
                ChunkedLogger.debug("TXInitManager", "@@@@ onNormalInitCompleted");
                if (initCallback != null) {
                    initCallback.onNormalInitCompleted();
                }
                normalInitDone = true;
            }
        }).startInit();
    }

    public void initSubModules() {
        long start = System.currentTimeMillis();
        /* 初始化登陆模块 */
        AccountLauncher.initAccount(context);

        /* 启动SessionController */
        startModule(SessionController.getInstance(context));

        /* IM　模块 */
        IMManager.getInstance().init2(context);

        /* 启动SessionRefreshHelper */
        startModule(SessionRefreshHelper.getInstance(context));

        /* 启动同步 */
        startModule(SyncStarter.getInstance(context));

        /* 启动监听 */
        startModule(PersonEventDispatcher.getInstance(context));

        /* App服务初始化 */
        startModule(AppStartupInitializer.getInstance(context));

        /* 启动App初始化 */
        startModule(AppInitializer.getInstance(context));

        /* 直播相关 */
        LiveRoomManager.init(context);
        // Logs the elapsed milliseconds for the whole sequence above, measured from the start
        // timestamp.
        ChunkedLogger.debug("TXInitManager", "@@@@ initSubModules duration " + (System.currentTimeMillis() - start));
    }

    /**
     * Every module passed here gets init immediately followed by start, in the call order of
     * initSubModules.
     */
    private void startModule(AppLifecycleListener module) {
        module.init();
        module.start();
    }

    public void initCoreModules() {
        WebSessionManager.getInstance().init(context, new WebViewConfig());
        /* JockeyJS */
        TXWebViewJockeyRegister.registerCommonHandler();

        HandlerRegistry.getInstance().register(new FrescoImageLoader(), new UCropImageCropper());


        StatisticsManager.getInstance().init(context);
        CrashHandler.getInstance().setVersionInfo("DEFAULT", "DEFAULT");

        //Log文件初始化
        File logDir = StorageUtils.getDir(context, "Logs");
        // If StorageUtils.getDir returns null, logger setup is skipped entirely. A failed mkdirs
        // is only logged, and ChunkedLogger.init still runs with that directory. Its flag is true
        // only when the deploy channel equals "test".
        if (logDir != null) {
            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    ChunkedLogger.error("TXInitManager", "create log dir error");
                }
            }
            ChunkedLogger.init(logDir, "test".equals(TXDeployManager.getChannel()));
        }

        //配置文件加载
        SdkConfig.getInstance().init();
        // load runs after init on the same SdkConfig instance.
        SdkConfig.getInstance().load();
    }

    public void initPushModule() {
        PushManager3.getInstance().startPushService(context, PushConfigProvider.getInstance(context));
    }

    public void setInitCallback(InitCallback initCallback) {
        // Replaces any earlier callback; null stops forwarding of later completion events.
        this.initCallback = initCallback;
    }

    public boolean isMustGlobalInitDone() {
        return mustGlobalInitDone;
    }

    public boolean isNormalInitDone() {
        return normalInitDone;
    }

}
