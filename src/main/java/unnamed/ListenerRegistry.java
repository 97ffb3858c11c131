package unnamed;

/**
 * Keeps the geofencing set-up listener. Each register replaces the earlier listener and tells the
 * new one at once that set-up is done.
 */
public class ListenerRegistry {

    private static InitListener listener;

    public static synchronized void register(InitListener l) {
        listener = l;
        if (listener != null) {
            listener.onInitialized();
        }
    }
}
