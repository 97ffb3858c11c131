package unnamed;

/**
 * Handle name used by the repositories for a sent request.
 */
public class NetworkClient {

    public interface RequestHandle extends unnamed.RequestHandle {
    }
}
