/*
 * Data holder for a connection state number, posted by SocketEngine.
 */
package unnamed;

public class ConnectionStateEvent {

    public int state;
}
