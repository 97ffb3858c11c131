package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "hideTitle": hides the title bar.
 */
public class HideTitleHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public HideTitleHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        activity.hideTitleBar();
    }
}
