package unnamed;

/**
 * Posted on EventUtils when a withdrawal has been made; the money screens on the way close.
 */
public class DrawCashSuccessEvent {
}
