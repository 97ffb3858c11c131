/*
 * Process-wide registry that groups cancellable requests by the object that sent them and can
 * cancel every one of them at once. track and cancel synchronize on the single instance. getClient
 * fetches a RequestHandle on first use and keeps it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the requests sent for each origin (the screen or object that sent them); cancel stops all
 * of them.
 */
public class NetworkManager implements RequestHandle {

    private static final NetworkManager INSTANCE = new NetworkManager();

    /**
     * Weak keys let an origin that is otherwise unreachable be dropped along with its list; a null
     * origin is filed under the class object, which stays reachable.
     */
    private final Map<Object, List<Cancelable>> tracked = new WeakHashMap<>();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void track(Object origin, Cancelable request) {
        Object key = origin == null ? NetworkManager.class : origin;
        List<Cancelable> requests = tracked.get(key);
        if (requests == null) {
            requests = new ArrayList<>();
            tracked.put(key, requests);
        }
        requests.add(request);
    }

    @Override
    public synchronized boolean cancel() {
        for (List<Cancelable> requests : tracked.values()) {
            for (Cancelable request : requests) {
                request.cancel();
            }
        }
        // Clearing after cancelling means each tracked request is cancelled once; the method
        // always returns true.
        tracked.clear();
        return true;
    }

    private static final String tag = NetworkManager.class.getSimpleName();

    private static RequestHandle client = null;

    public static RequestHandle getClient() {
        if (null == client) {
            client = RequestHandle.getInstance();
        }
        return client;
    }

    public interface Cancelable extends RequestHandle.CancelHandle {
    }
}
