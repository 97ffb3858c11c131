package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "action": a named app action (payload "action", other keys its parameters) run by ActionRouter.
 */
public class ActionHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public ActionHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Object action = payload.get("action");
        if (action == null) {
            return;
        }
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        for (Map.Entry<Object, Object> e : payload.entrySet()) {
            if (e.getValue() != null) {
                params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        ActionRouter.getInstance().dispatch(activity, String.valueOf(action), null, params);
    }
}
