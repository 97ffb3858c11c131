package unnamed;

/**
 * Posted after a group SMS was sent or changed, so the record list reloads.
 */
public class GroupSmsChangedEvent {
}
