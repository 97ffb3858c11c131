package unnamed;

import com.baidu.location.BDLocation;

/**
 * Forwards a location fix to a receiver, once: it takes itself off AccountManager2 after the first
 * fix, so the receiver does not look up its city again on every later fix.
 */
public class LocationCallback implements LocationReceiver {

    private final LocationReceiver target;

    public LocationCallback(LocationReceiver target) {
        this.target = target;
    }

    public LocationReceiver getTarget() {
        return target;
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        AccountManager2.getInstance().removeLocationListener(target);
        if (location != null) {
            target.onLocationReceived(location);
        }
    }
}
