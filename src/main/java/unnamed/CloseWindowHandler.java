package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "closeWindow": closes the web screen.
 */
public class CloseWindowHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public CloseWindowHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        activity.finish();
    }
}
