/*
 * Initializes the map SDK at most once per process, and only on devices that TXDeployManager
 * reports as ARM.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.mapapi.SDKInitializer;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class MapManager {

    private boolean initialized = false;

    private MapManager() {
    }

    public static MapManager getInstance() {
        return InstanceHolder.instance;
    }

    static final class InstanceHolder {
        private static final MapManager instance = new MapManager();
    }

    public void init(@NonNull Context context) {
        if (initialized) {
            ChunkedLogger.debug("TXMapManager", "had init");
            return;
        }

        // On other devices initialized stays false, so each later init call repeats this check;
        // the application context is passed rather than the caller's context.
        if (TXDeployManager.isArmDevice()) {
            SDKInitializer.initialize(context.getApplicationContext());
            initialized = true;
        }
    }
}
