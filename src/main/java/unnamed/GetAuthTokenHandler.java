package unnamed;

import java.util.HashMap;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "getAuthToken": answers the org's token.
 */
public class GetAuthTokenHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public GetAuthTokenHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Map<String, Object> info = new HashMap<>();
        info.put("auth_token", AccountManager2.getInstance().getOrgAuthToken());
        activity.jockey.send("getAuthToken", activity.webView, info);
    }
}
