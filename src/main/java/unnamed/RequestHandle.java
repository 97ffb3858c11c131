package unnamed;

/**
 * Handle of a request that was sent; cancel stops it, and its callback is then not called.
 * Every API, service and screen holds its requests under this one type.
 */
public interface RequestHandle {

    boolean cancel();

    /**
     * The same as cancel.
     */
    default boolean dismiss() {
        return cancel();
    }

    /**
     * The handle that cancels every request tracked by NetworkManager.
     */
    static RequestHandle getInstance() {
        return NetworkManager.getInstance();
    }

    interface CallHandle extends RequestHandle {
    }

    /**
     * What every sent request returns (see RequestCanceller).
     */
    interface CancelHandle extends CallHandle, HttpCall.CallHandle, HttpCall.Request,
            RequestManager.RequestHandle, RequestManager.CallHandle, NetworkClient.RequestHandle {
    }
}
