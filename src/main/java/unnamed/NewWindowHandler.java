package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "toNewWindow": opens payload "url" (titled "title") in a new web screen.
 */
public class NewWindowHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public NewWindowHandler(WebViewWithJockeyActivity activity) {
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
