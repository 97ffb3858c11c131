package unnamed;

import com.baidu.location.BDLocation;

import java.util.HashMap;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "getLocation": answers where the user is (latitude, longitude), at once when known, else at the next fix.
 */
public class GetLocationHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public GetLocationHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        BDLocation location = AccountManager2.getInstance().getLastLocation();
        if (location != null) {
            answer(location);
            return;
        }
        AccountManager2.getInstance().addLocationListener(new LocationCallback(new LocationReceiver() {
            @Override
            public void onLocationReceived(BDLocation location) {
                answer(location);
            }
        }));
    }

    private void answer(BDLocation location) {
        Map<String, Object> info = new HashMap<>();
        info.put("lat", location.getLatitude());
        info.put("lng", location.getLongitude());
        activity.jockey.send("getLocation", activity.webView, info);
    }
}
