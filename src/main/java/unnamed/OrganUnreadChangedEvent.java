package unnamed;

/**
 * Posted by the IM layer when the unread count of the org notice conversation (type 100) changed.
 */
public class OrganUnreadChangedEvent {
}
