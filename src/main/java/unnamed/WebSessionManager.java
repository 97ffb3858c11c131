/*
 * Keeps one process-wide WebSessionProvider and forwards session lookups and cookie syncing to it;
 * a later init replaces the provider. Before init, getToken and getUserId return null,
 * getTokenExpiry returns 0 and syncCookies does nothing. Each getter calls a differently named
 * provider method: getToken uses getSessionId, getTokenExpiry uses getUserId, and getUserId uses
 * getToken.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.CookieManager;

/**
 * 网页鉴权管理
 */
public class WebSessionManager {

    static final class WebSessionHolder {
        private static final WebSessionManager instance = new WebSessionManager();
    }

    private WebSessionProvider sessionProvider;

    public static WebSessionManager getInstance() {
        return WebSessionHolder.instance;
    }

    private WebSessionManager() {}

    public void init(@NonNull Context context, @NonNull WebSessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    @Nullable
    public String getToken() {
        return sessionProvider == null ? null : sessionProvider.getSessionId();
    }

    public long getTokenExpiry() {
        return sessionProvider == null ? 0 : sessionProvider.getUserId();
    }

    @Nullable
    public String getUserId() {
        return sessionProvider == null ? null : sessionProvider.getToken();
    }

    public void syncCookies(CookieManager cookieManager, String url) {
        if (sessionProvider != null) sessionProvider.syncCookies(cookieManager, url);
    }
}
