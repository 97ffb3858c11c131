/*
 * Routes URLs with protocol bjhltx and host o.c to handlers registered per action, where the
 * action is the query parameter a. parseSchemeUrl validates protocol and host, then copies every
 * query parameter into a model. openUrl adds an account check for push-originated links and calls
 * the matching handler. Handlers sit in a concurrent map filled by registerHandler.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.model.TXSchemeUrlModel;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SchemeRouter {
    private static final String TAG = SchemeRouter.class.getSimpleName();

    private ConcurrentHashMap<String, SchemeHandler> schemeHandlers = new ConcurrentHashMap<>();

    private SchemeRouter() {
    }

    public static SchemeRouter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The first registration for a key wins. A later handler for the same key is ignored with only
     * a debug log and never replaces the first.
     */
    public void registerHandler(@NonNull String scheme, @NonNull SchemeHandler schemeHandler) {
        if (schemeHandlers.containsKey(scheme)) {
            ChunkedLogger.debug(TAG, "register containsKey scheme " + scheme);
            return;
        }
        schemeHandlers.put(scheme, schemeHandler);
    }

    /**
     * 打开scheme url，已处理时返回true
     */
    public boolean openUrl(Context context, String urlSting) {
        // Returns false for an empty or invalid URL, an empty action, a failed account check or an
        // action with no handler; it returns true only after a handler has run.
        boolean isConcern = false;
        if (!TextUtils.isEmpty(urlSting)) {
            TXSchemeUrlModel schemeUrl = parseSchemeUrl(urlSting);
            if (schemeUrl != null) {
                if (TextUtils.isEmpty(schemeUrl.action)) {
                    ChunkedLogger.error(TAG, "action is empty");
                    return isConcern;
                }
            } else {
                return isConcern;
            }
            // Links with f=push must belong to the logged-in, non-experience account. A u value
            // naming another account stops them, while a missing u passes.
            if ("push".equals(schemeUrl.from)) {
                // 判断是不是一个账号
                if (!AccountManager.getInstance().isLoggedIn()
                        || AccountManager.getInstance().isExperienceAccount()) {
                    return isConcern;
                }
                if (!TextUtils.isEmpty(schemeUrl.fullAccountId) &&
                        !schemeUrl.fullAccountId.equals(AccountManager.getInstance().getFullAccountId())) {
                    return isConcern;
                }
            }
            // The handler is found by the a parameter, not by the scheme, and it receives every
            // query parameter, including a, f and u.
            if (schemeHandlers.containsKey(schemeUrl.action)) {
                SchemeHandler schemeHandler = schemeHandlers.get(schemeUrl.action);
                schemeHandler.handle(context, schemeUrl.action, schemeUrl.params);
                isConcern = true;
            } else {
                ChunkedLogger.debug(TAG, "openUrl not containsKey action " + schemeUrl.action);
            }
        }
        return isConcern;
    }

    @Nullable
    public TXSchemeUrlModel parseSchemeUrl(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }
        if (!isValidSchemeUrl(urlStr)) {
            return null;
        }
        Uri uri = Uri.parse(urlStr);
        TXSchemeUrlModel schemeUrl = new TXSchemeUrlModel();
        // Example: query a=open, f=push, u=7, id=3 gives action "open", from "push", fullAccountId
        // "7", and params holding all four keys.
        schemeUrl.action = uri.getQueryParameter("a");
        schemeUrl.from = uri.getQueryParameter("f");
        schemeUrl.fullAccountId = uri.getQueryParameter("u");
        Set<String> names = uri.getQueryParameterNames();
        if (names != null) {
            for (String key : names) {
                schemeUrl.params.put(key, uri.getQueryParameter(key));
            }
        }
        ChunkedLogger.debug(TAG, "action=" + schemeUrl.action + " from=" + schemeUrl.from
                + "orgId_useId = " + schemeUrl.fullAccountId + " params=" + schemeUrl.params);
        return schemeUrl;
    }


    /**
     * 判断url是否属于自有域名
     */
    public boolean isInternalUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // A match is any occurrence of these substrings in the URL's host.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Example: any host containing exl, even inside an unrelated word, returns true.
        if (host.contains("examplecorp") || host.contains("examplelearn")
                || host.contains("exl") || host.contains("exampleapp100")) {
            return true;
        }
        return false;
    }


    /**
     * A URL that BJUrl.parse rejects with IllegalArgumentException is logged and treated as
     * invalid. Otherwise only protocol bjhltx with host o.c passes, so an http link returns false.
     */
    private boolean isValidSchemeUrl(String urlString) {
        if (StringUtils.isEmpty(urlString)) {
            return false;
        }
        BJUrl bjUrl = null;
        try {
            bjUrl = BJUrl.parse(urlString);
        } catch (IllegalArgumentException e) {
            ChunkedLogger.debug(TAG, "isValidSchemeUrl IllegalArgumentException " + e.getMessage());
        }
        if (bjUrl != null && "bjhltx".equals(bjUrl.getProtocol()) && "o.c".equals(bjUrl.getHost())) {
            return true;
        }
        return false;
    }

    public interface SchemeHandler {
        void handle(Context context, String action, Map<String, String> params);
    }

    static class SingletonHolder {
        public static final SchemeRouter INSTANCE = new SchemeRouter();
    }
}
