/*
 * Feeds web pages the session values from the account manager and writes WebView cookies for a
 * URL. For a URL on one of three listed domains, or one with no host, it sets the auth token
 * cookie on the URL and on each domain, along with version cookies. When there is no token it
 * blanks that cookie instead. For any other host it always blanks the auth cookie and adds version
 * cookies only when a token exists.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Locale;

public class WebViewConfig implements WebSessionProvider {


    @Override
    public String getSessionId() {
        return AccountManager.getInstance().getAuthToken();
    }

    @Override
    public long getUserId() {
        return AccountManager.getInstance().getUserNumber();
    }

    @Override
    public String getToken() {
        // Returns the account's short name, not a token value.
        return AccountManager.getInstance().getShortName();
    }

    @Override
    public void syncCookies(CookieManager cookieManager, String url) {
        // A missing cookie manager or an empty URL logs a message and writes no cookies.
        if (cookieManager == null) {
            ChunkedLogger.debug("TXWebViewConfig", "setCookies cookieManager == null");
            return;
        }
        if (StringUtils.isEmpty(url)) {
            ChunkedLogger.debug("TXWebViewConfig", "setCookies url isEmpty");
            return;
        }

        ChunkedLogger.debug("TXWebViewConfig", "setCookies url is " + url);
        BJUrl uri = null;
        // A parse failure is logged and leaves uri null, so the method then writes nothing.
        try {
            uri = BJUrl.parse(url);
        } catch (Exception e) {
            ChunkedLogger.error("TXWebViewConfig", "setCookies parse e " + e.getMessage());
        }
        if (uri != null) {
            String domain = uri.getHost();
            // An empty or null host counts as an own host. The short-circuit also keeps null from
            // reaching isOwnHost, which would throw on toLowerCase.
            if (TextUtils.isEmpty(domain) || isOwnHost(domain)) {
                String token = getSessionId();
                if (!StringUtils.isEmpty(token)) {
                    // Setting the cookie on each dot-prefixed domain as well as the page URL lets
                    // pages on sibling subdomains read it too.
                    cookieManager.setCookie(url, "ORG_AUTH_TOKEN=" + token);
                    cookieManager.setCookie(".orgapp.example", "ORG_AUTH_TOKEN=" + token);
                    cookieManager.setCookie(".eduvendor.example", "ORG_AUTH_TOKEN=" + token);
                    cookieManager.setCookie(".learnsite.example", "ORG_AUTH_TOKEN=" + token);

                    cookieManager.setCookie(".orgapp.example", "version=" + TXDeployManager.getAppVersion());
                    cookieManager.setCookie(".orgapp.example", "userNumber=" + String.valueOf(WebSessionManager.getInstance().getTokenExpiry()));
                    cookieManager.setCookie(".eduvendor.example", "version=" + TXDeployManager.getAppVersion());
                    cookieManager.setCookie(".eduvendor.example", "userNumber=" + String.valueOf(WebSessionManager.getInstance().getTokenExpiry()));
                    cookieManager.setCookie(".learnsite.example", "version=" + TXDeployManager.getAppVersion());
                    cookieManager.setCookie(".learnsite.example", "userNumber=" + String.valueOf(WebSessionManager.getInstance().getTokenExpiry()));

                    cookieManager.setCookie(".orgapp.example", "tx_version=" + TXDeployManager.getAppVersion());
                    cookieManager.setCookie(".eduvendor.example", "tx_version=" + TXDeployManager.getAppVersion());
                    cookieManager.setCookie(".learnsite.example", "tx_version=" + TXDeployManager.getAppVersion());
                    ChunkedLogger.debug("TXWebViewConfig", "setCookies token set");
                } else {
                    // Writing an empty value overwrites any token left from an earlier session.
                    cookieManager.setCookie(url, "ORG_AUTH_TOKEN=");
                    cookieManager.setCookie(".orgapp.example", "ORG_AUTH_TOKEN=");
                    cookieManager.setCookie(".eduvendor.example", "ORG_AUTH_TOKEN=");
                    cookieManager.setCookie(".learnsite.example", "ORG_AUTH_TOKEN=");
                    ChunkedLogger.debug("TXWebViewConfig", "setCookies token cleared");
                }
            } else {
                String token = getSessionId();
                // On non-listed hosts the auth cookie is always written empty, so this method
                // never hands them the token.
                cookieManager.setCookie(url, "ORG_AUTH_TOKEN=");
                cookieManager.setCookie(domain, "ORG_AUTH_TOKEN=");
                if (!StringUtils.isEmpty(token)) {
                    cookieManager.setCookie(url, "version=" + TXDeployManager.getAppVersion());
                    cookieManager.setCookie(url, "userNumber=" + String.valueOf(WebSessionManager.getInstance().getTokenExpiry()));
                    cookieManager.setCookie(domain, "version=" + TXDeployManager.getAppVersion());
                    cookieManager.setCookie(domain, "userNumber=" + String.valueOf(WebSessionManager.getInstance().getTokenExpiry()));

                    cookieManager.setCookie(url, "tx_version=" + TXDeployManager.getAppVersion());
                    cookieManager.setCookie(domain, "tx_version=" + TXDeployManager.getAppVersion());
                    ChunkedLogger.debug("TXWebViewConfig", "setCookies version set");
                }
            }
        }
    }

    public static boolean isOwnHost(String host) {
        // Lower-casing with Locale.ROOT makes the match case-insensitive and independent of the
        // device's default locale.
        String h = host.toLowerCase(Locale.ROOT);
        String[] domains = {".orgapp.example", ".eduvendor.example", ".learnsite.example"};
        for (String d : domains) {
            // For each listed domain, a host matches when it equals the domain without its leading
            // dot or ends with the dotted form. So "x." plus a domain matches, but a host that
            // only ends with the same letters, without the dot, does not.
            if (h.equals(d.substring(1)) || h.endsWith(d)) {
                return true;
            }
        }
        return false;
    }
}
