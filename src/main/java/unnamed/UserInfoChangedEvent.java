package unnamed;

/**
 * Posted by PersonEventDispatcher when the signed-in user's info changed.
 */
public class UserInfoChangedEvent {
}
