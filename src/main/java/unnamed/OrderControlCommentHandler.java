package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "OrderControlComment": commenting an order: opens the page of payload "url" in a new web screen.
 */
public class OrderControlCommentHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public OrderControlCommentHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Object url = payload.get("url");
        if (url != null) {
            Object title = payload.get("title");
            WebViewWithJockeyActivity.start(activity, String.valueOf(url), title == null ? "" : String.valueOf(title), null);
        }
    }
}
