package unnamed;

/**
 * Posted on EventUtils when the org login screens are done: after signing in, after a password
 * was reset, or when a screen needs the user to sign in again.
 */
public class LoginEvent {
}
