package unnamed;

import com.baidu.location.BDLocation;

/**
 * Receives the location fixes of AccountManager2.
 */
public interface LocationReceiver {
    void onLocationReceived(BDLocation location);
}
