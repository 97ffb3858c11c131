/*
 * Routes messages arriving over a Jockey web bridge to handlers registered by action name, and
 * builds replies sent back over the same bridge. Handlers live in a concurrent map keyed by
 * action. dispatchJockey looks up the handler and passes the fragment to it wrapped in a
 * WeakReference. sendCallback packs the action, callback id, token and optional data into a
 * "callback" event.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jockeyjs.Jockey;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JockeyManager {
    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile JockeyManager instance = null;

    private ConcurrentHashMap<String, JockeyHandler2> actionHandlers = new ConcurrentHashMap<>();

    public interface JockeyHandler2 {

        void doJockey(WeakReference<Fragment> fragment, WebView webView, Jockey jockey, String action, String token, Map<String, Object> message);
    }

    public static JockeyManager getInstance() {
        if (instance == null) {
            synchronized (JockeyManager.class) {
                if (instance == null) {
                    instance = new JockeyManager();
                }
            }
        }
        return instance;
    }

    private JockeyManager() {
    }

    public void dispatchJockey(Fragment fragment, WebView webView, Jockey jockey, String action, String token, Map<String, Object> message) {
        // Messages with a null or empty token are dropped silently and never reach a handler.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Unknown actions are ignored. ConcurrentHashMap rejects null keys, so a null action
        // throws here.
        if (actionHandlers.containsKey(action)) {
            JockeyHandler2 handler = actionHandlers.get(action);
            // The handler gets only a weak reference, so holding onto it does not keep the
            // fragment alive.
            handler.doJockey(new WeakReference<>(fragment), webView, jockey, action, token, message);
        }
    }

    public void registerAction(String action, JockeyHandler2 handler) {

        // The first registration wins: a second handler for the same action is logged and
        // discarded, not swapped in.
        if (actionHandlers.containsKey(action)) {
            ChunkedLogger.debug("TXJockeyManager", "register containsKey action " + action);
            return;
        }
        actionHandlers.put(action, handler);
    }

    /**
     * 向WebView发送回调函数响应
     */
    public void sendCallback(Fragment fragment, WebView webView, Jockey jockey, String action, long callbackId, String token, Map<String, Object> data) {
        // The fragment is required here even though the reply never uses it.
        if (fragment == null || webView == null || jockey == null) {
            return;
        }

        // Example: action "share", callbackId 7 and token "t" give {name: "share", code: 7, token:
        // "t"}; "data" is added only when non-null.
        Map<String, Object> response = new HashMap<>();
        response.put("name", action);
        response.put("code", callbackId);
        response.put("token", token);
        if (data != null) {
            response.put("data", data);
        }

        jockey.send("callback", webView, response);
    }
}
