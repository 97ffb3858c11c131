package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "OrderControlLesson": arranging an order's lessons: opens the page of payload "url" in a new web screen.
 */
public class OrderControlLessonHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public OrderControlLessonHandler(WebViewWithJockeyActivity activity) {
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
