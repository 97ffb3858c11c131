/*
 * Runs app start-up in stages on a dedicated looper thread. startInit queues the first stage,
 * which runs pre-init, reports onInitStart, runs post-init and then starts data migration. When
 * migration finishes, three messages queue the sub-module, push and core initialization, and each
 * of these is handed to the shared thread pool. Only the sub-module task calls onInitFinish, from
 * a pool thread, without waiting for the push or core tasks.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

/**
 * 各模块的初始化操作在这里执行
 * 管理初始化流程
 */

public class InitHandlerThread extends HandlerThread {
    private Handler handler;
    private Context context;
    private InitCallback callback;


    public InitHandlerThread(@NonNull Context context, @NonNull InitCallback callback){
        super("TXInitHandlerThread");
        // Must come before setupHandler, because getLooper() blocks until the started thread has
        // prepared its looper.
        this.start();
        // Keeps only the application context, so the thread holds no reference to a passed
        // Activity.
        this.context = context.getApplicationContext();
        this.callback = callback;

        setupHandler();
    }


    private void setupHandler() {
        handler = new Handler(getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0x1:
                        AppInitializer2.preInit(context);
                        if (callback != null) {
                            // Runs on this handler thread, between pre-init and post-init.
                            callback.onInitStart();
                        }
                        AppInitializer2.postInit(context);
                        registerAppCallback();
                        break;

                    case 0x2:
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                InitManager.getInstance().initSubModules();
                                notifyInitFinished();
                            }
                        });
                        break;

                    case 0x3:
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                InitManager.getInstance().initPushModule();
                            }
                        });
                        break;

                    case 0x4:
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                InitManager.getInstance().initCoreModules();
                            }
                        });
                        break;
                }
                // Returning false lets Handler also call its own handleMessage, which does nothing
                // here.
                return false;
            }
        });
    }

    public void startInit() {
        handler.obtainMessage(0x1).sendToTarget();
    }


    private void registerAppCallback() {
        DataMigrator.getInstance().migrate(new DataMigrator.MigrationCallback() {
            @Override
            public void onMigrationFinished(boolean hasMigrated) {
                // Queued in this order, but each stage only submits work to the pool, so the three
                // initializations can run at the same time and finish in any order.
                handler.obtainMessage(0x2).sendToTarget();
                handler.obtainMessage(0x3).sendToTarget();
                handler.obtainMessage(0x4).sendToTarget();
            }
        });
    }


    private void notifyInitFinished() {
        if(callback != null){
            callback.onInitFinish();
        }
    }
}
