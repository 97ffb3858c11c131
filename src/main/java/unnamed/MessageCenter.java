package unnamed;

import android.os.Handler;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers of the org chat screens, registered under the kind of message they take (2: chat
 * messages) while the screen is open.
 */
public class MessageCenter {

    private static final SparseArray<List<Handler>> HANDLERS = new SparseArray<>();

    public static synchronized void register(int what, Handler handler) {
        List<Handler> handlers = HANDLERS.get(what);
        if (handlers == null) {
            handlers = new ArrayList<>();
            HANDLERS.put(what, handlers);
        }
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregister(int what, Handler handler) {
        List<Handler> handlers = HANDLERS.get(what);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }
}
