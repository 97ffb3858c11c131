package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dralania.org.sdk.activity.WebViewActivity;

/**
 * Turns the link of a message into the intent that opens it: web links open in the app's
 * WebViewActivity, other links go to whatever app handles them.
 */
public class ActionParser {

    public static class ParseResult {
        /** null when nothing can open the link. */
        public Intent intent;
    }

    public static ParseResult parse(Context context, String url) {
        ParseResult result = new ParseResult();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            result.intent = intent;
            return result;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            result.intent = intent;
        }
        return result;
    }
}
