package unnamed;

import java.util.HashMap;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "getVersionInfo": answers the app version and platform.
 */
public class GetVersionInfoHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public GetVersionInfoHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Map<String, Object> info = new HashMap<>();
        info.put("version", com.baijiahulian.common.utils.AppUtils.getAppVersion(activity));
        info.put("platform", "android");
        activity.jockey.send("getVersionInfo", activity.webView, info);
    }
}
