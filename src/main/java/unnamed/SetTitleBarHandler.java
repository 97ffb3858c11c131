package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "setTitleBar": shows or hides the title bar (payload "show") and sets its title.
 */
public class SetTitleBarHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public SetTitleBarHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Object show = payload.get("show");
        if (show != null && !Boolean.parseBoolean(String.valueOf(show))) {
            activity.hideTitleBar();
        } else {
            activity.showTitleBar();
        }
        Object title = payload.get("title");
        if (title != null) {
            activity.setTitleText(String.valueOf(title));
        }
    }
}
