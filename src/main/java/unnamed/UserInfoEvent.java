package unnamed;


/**
 * Posted on EventUtils when the signed-in user's info was loaded or changed.
 */
public class UserInfoEvent {
}
