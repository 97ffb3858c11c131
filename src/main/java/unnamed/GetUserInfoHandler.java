package unnamed;

import java.util.HashMap;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "getUserInfo": answers the signed-in account (id, number, token) under the same event.
 */
public class GetUserInfoHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public GetUserInfoHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Map<String, Object> info = new HashMap<>();
        info.put("user_id", AccountManager2.getInstance().getUserId());
        info.put("user_number", AccountManager2.getInstance().getUserNumber());
        info.put("auth_token", AccountManager2.getInstance().getOrgAuthToken());
        activity.jockey.send("getUserInfo", activity.webView, info);
    }
}
