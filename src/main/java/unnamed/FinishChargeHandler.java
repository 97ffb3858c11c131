package unnamed;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.dralania.org.sdk.activity.EnrollActivity;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyHandler;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * "finishCharge" of a charge page, from the org web screen (Jockey event, payload "chargeId" and
 * "chargeCode", handed to the screen's onFinishCharge) or the app's web page (JockeyManager action,
 * the page closes): tells the charge screen waiting under "finishCharge" (EventDispatcher) that
 * the charge is done, with the page's data.
 */
public class FinishChargeHandler extends JockeyHandler implements JockeyManager.JockeyHandler2 {

    private final WebViewWithJockeyActivity webActivity;
    private final EnrollActivity enrollActivity;

    public FinishChargeHandler(WebViewWithJockeyActivity activity) {
        this.webActivity = activity;
        this.enrollActivity = null;
    }

    public FinishChargeHandler(EnrollActivity activity) {
        this.webActivity = null;
        this.enrollActivity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        EventDispatcher.getInstance().dispatch("finishCharge", payload);
        if (webActivity != null) {
            Object chargeId = payload.get("chargeId");
            Object chargeCode = payload.get("chargeCode");
            WebViewWithJockeyActivity.finishCharge(webActivity, chargeId == null ? null : String.valueOf(chargeId),
                    chargeCode == null ? null : String.valueOf(chargeCode));
        }
    }

    @Override
    public void doJockey(WeakReference<Fragment> fragment, WebView webView, Jockey jockey, String action, String token, Map<String, Object> message) {
        EventDispatcher.getInstance().dispatch("finishCharge", message);
        Fragment page = fragment.get();
        if (page != null && page.getActivity() != null) {
            page.getActivity().finish();
        }
    }
}
