package unnamed;

/**
 * Posted after the group SMS receiver selection changed.
 */
public class SelectionChangedEvent {
}
