package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "finishCharge" of a charge page: tells the charge screen waiting under
 * "finishCharge" (EventDispatcher) that the charge is done, with the payload, and closes the page.
 */
public class FinishChargeHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public FinishChargeHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        EventDispatcher.getInstance().dispatch("finishCharge", payload);
        activity.finish();
    }
}
