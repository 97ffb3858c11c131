package unnamed;

/**
 * Posted by PersonEventDispatcher when the signed-in account's permissions changed.
 */
public class AuthChangedEvent {
}
