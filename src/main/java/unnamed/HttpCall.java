package unnamed;

/**
 * Handle names used by the API classes for a sent request.
 */
public class HttpCall {

    public interface CallHandle extends RequestHandle {
    }

    public interface Request extends RequestHandle {
    }
}
