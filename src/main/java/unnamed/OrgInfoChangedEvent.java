package unnamed;

/**
 * Posted by PersonEventDispatcher when the org info of the signed-in account changed.
 */
public class OrgInfoChangedEvent {
}
