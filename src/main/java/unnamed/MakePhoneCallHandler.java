package unnamed;

import android.content.Intent;
import android.net.Uri;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "toMakePhoneCall": opens the dialer with payload "phone".
 */
public class MakePhoneCallHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public MakePhoneCallHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Object phone = payload.get("phone");
        if (phone != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            activity.startActivity(intent);
        }
    }
}
