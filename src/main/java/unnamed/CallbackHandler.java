package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "callback": hands the page's answer (payload "tag" and "data") to the screen.
 */
public class CallbackHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public CallbackHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Object tag = payload.get("tag");
        Object data = payload.get("data");
        activity.onJockeyCallback(tag == null ? null : String.valueOf(tag), data == null ? null : String.valueOf(data));
    }
}
