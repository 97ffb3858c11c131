/*
 * Supplies a user id, token and session id, and syncs cookies for a URL.
 */
package unnamed;

import android.webkit.CookieManager;

public interface WebSessionProvider {

    long getUserId();

    String getToken();

    String getSessionId();

    void syncCookies(CookieManager cookieManager, String url);

}
