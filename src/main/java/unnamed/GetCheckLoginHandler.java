package unnamed;

import java.util.HashMap;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "getCheckLogin": answers whether an account is signed in.
 */
public class GetCheckLoginHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public GetCheckLoginHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Map<String, Object> info = new HashMap<>();
        info.put("isLogin", AccountManager2.getInstance().isLogin());
        activity.jockey.send("getCheckLogin", activity.webView, info);
    }
}
