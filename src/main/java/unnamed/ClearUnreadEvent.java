package unnamed;


/**
 * Posted on EventUtils when the unread student messages were read; the student list reloads.
 */
public class ClearUnreadEvent {
}
