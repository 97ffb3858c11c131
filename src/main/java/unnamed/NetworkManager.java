package unnamed;

public class NetworkManager {

    private static final String tag = NetworkManager.class.getSimpleName();

    private static RequestHandle client = null;

    /**
     * Fetched lazily without locking on the first call.
     */
    public static RequestHandle getClient() {
        if (null == client) {
            client = RequestHandle.getInstance();
        }
        return client;
    }

    public interface Cancelable extends RequestHandle.CancelHandle {
    }
}
