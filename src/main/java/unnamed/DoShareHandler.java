package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "doShare": opens the share panel.
 */
public class DoShareHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public DoShareHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        activity.openShare();
    }
}
