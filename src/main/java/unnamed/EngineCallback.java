package unnamed;

import com.baijiahulian.hermes.AppDetector;
import com.baijiahulian.hermes.engine.BJIMEngineInterface;

/**
 * Passes the engine's answer on to the detector's callback while the detector screen is open.
 */
public class EngineCallback implements BJIMEngineInterface.PostDbFileCallback {

    private final AppDetector detector;
    private final BJIMEngineInterface.PostDbFileCallback callback;

    public EngineCallback(AppDetector detector, BJIMEngineInterface.PostDbFileCallback callback) {
        this.detector = detector;
        this.callback = callback;
    }

    @Override
    public void onPostDbFile(int code, String message) {
        if (!detector.isFinishing() && callback != null) {
            callback.onPostDbFile(code, message);
        }
    }
}
