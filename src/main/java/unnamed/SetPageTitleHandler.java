package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "setPageTitle": payload "title" becomes the screen's title.
 */
public class SetPageTitleHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public SetPageTitleHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Object title = payload.get("title");
        if (title != null) {
            activity.setTitleText(String.valueOf(title));
        }
    }
}
