package unnamed;

import android.content.Intent;
import android.net.Uri;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "toMap": shows payload "lat", "lng" (named "address") in a map app.
 */
public class MapHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public MapHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Object lat = payload.get("lat");
        Object lng = payload.get("lng");
        if (lat == null || lng == null) {
            return;
        }
        Object address = payload.get("address");
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + (address == null ? "" : "(" + Uri.encode(String.valueOf(address)) + ")"));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ToastHelper.showText(activity, "没有可用的地图应用");
        }
    }
}
