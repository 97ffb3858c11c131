package unnamed;

/**
 * Posted when the signed-in account switched to another user or campus; SessionRefreshHelper
 * reloads the session data on it.
 */
public class ChangeUserEvent {
}
