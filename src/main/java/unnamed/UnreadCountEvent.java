package unnamed;


/**
 * Posted on EventUtils when the unread message count changed: totalCount (when 0 or more) is the new total, else increment is added; count is the unread student messages.
 */
public class UnreadCountEvent {
    public int totalCount = -1;
    public int increment;
    public int count;
}
