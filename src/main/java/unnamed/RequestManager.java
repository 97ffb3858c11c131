package unnamed;

/**
 * Handle names used by the data services for a sent request.
 */
public class RequestManager {

    public interface RequestHandle extends unnamed.RequestHandle {
    }

    public interface CallHandle extends unnamed.RequestHandle {
    }
}
