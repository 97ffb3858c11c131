package unnamed;

/**
 * Asks the promotion detail screens to close.
 */
public class CloseEvent {
}
