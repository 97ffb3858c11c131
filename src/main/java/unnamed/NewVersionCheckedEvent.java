package unnamed;

/**
 * Posted on EventUtils once the user has seen the result of a version check, so screens drop
 * their "new version" dot.
 */
public class NewVersionCheckedEvent {
}
