/*
 * Tells whether a URL carries any parameters by parsing it with BJUrl and checking for a non-empty
 * parameter collection.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.baijiahulian.common.tools.url.BJUrl;

public class UrlUtils {

    private static final String TAG = UrlUtils.class.getSimpleName();

    public static boolean hasUrlParams(@NonNull String url) {
        boolean hasParams = false;
        try {
            BJUrl bjUrl = BJUrl.parse(url);
            if (bjUrl != null && bjUrl.getParameters() != null && !bjUrl.getParameters().isEmpty()) {
                hasParams = true;
            }
        } catch (Exception e) {
            // Any exception from parsing is logged and the result stays false, so a malformed url
            // counts as having no parameters.
            ChunkedLogger.error(TAG, "url has Params, e:" + e.getLocalizedMessage());
        }
        return hasParams;
    }
}
