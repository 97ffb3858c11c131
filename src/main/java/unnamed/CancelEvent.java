package unnamed;

/**
 * Posted when an enroll record was cancelled; record lists reload.
 */
public class CancelEvent {
}
