/*
 * Routes one result back to whoever registered for a string key. register stores a callback under
 * the key, and dispatch removes it and runs it through a Handler, so each registration fires at
 * most once.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class EventDispatcher {
    private static final String TAG = EventDispatcher.class.getSimpleName();

    public static EventDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    public interface Callback {
        public void onResult(String tempPath, Object result);
    }

    private ConcurrentHashMap<String, EventDispatcher.Callback> callbacks = new ConcurrentHashMap<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that first creates the singleton,
     * so callbacks run on that thread, and that thread must have a Looper.
     */
    private Handler handler = new Handler();

    /**
     * A null or empty key is ignored, and registering the same key again replaces the earlier
     * callback.
     */
    public void register(final String key, Callback callback) {
        if (!TextUtils.isEmpty(key))
            callbacks.put(key, callback);
    }

    public void dispatch(final String key, final Object event) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Using remove instead of get makes delivery one-shot: a key that has no callback, or one
        // already dispatched, does nothing.
        final EventDispatcher.Callback callback = callbacks.remove(key);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onResult(key, event);
                    } catch (Exception e) {
                        ChunkedLogger.error(TAG, "do event e:" + e.getLocalizedMessage());
                    }
                }
            });
        }
    }

    static class InstanceHolder {
        public final static EventDispatcher instance = new EventDispatcher();
    }
}
