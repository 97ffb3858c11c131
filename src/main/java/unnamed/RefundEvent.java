package unnamed;

/**
 * Posted when a refund was made on an enroll record; record lists reload.
 */
public class RefundEvent {
}
