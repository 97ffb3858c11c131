package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.base.network.TXNetwork;
import com.baijiahulian.tianxiao.core.sdk.config.TXApiConfig;

/**
 * Sets up the network layer at start-up: TXNetwork with the app's request settings
 * (NetworkConfig), the dispatcher that turns answers into ApiResponses (TXApiConfig), and the
 * store of cache ages. initialize runs on the main thread when the app starts; preInit and
 * postInit run on the init thread and only do what has not been done yet.
 */
public class AppInitializer2 {

    private static boolean networkReady;
    private static boolean agesReady;

    private AppInitializer2() {
    }

    public static void initialize(Context context) {
        initNetwork(context);
    }

    public static void preInit(Context context) {
        initAges(context);
    }

    public static void postInit(Context context) {
        initNetwork(context);
    }

    private static synchronized void initNetwork(Context context) {
        if (networkReady) {
            return;
        }
        Context appContext = context.getApplicationContext();
        TXNetwork.getInstance().init(appContext, NetworkConfig.getInstance());
        ImRequestDispatcher.getInstance().init(appContext, TXApiConfig.getInstance());
        networkReady = true;
    }

    private static synchronized void initAges(Context context) {
        if (agesReady) {
            return;
        }
        AgePeriodManager.init(context.getApplicationContext(), "tx_age_period");
        agesReady = true;
    }
}
