package unnamed;

/**
 * Posted when an enroll purchase was cancelled.
 */
public class EnrollCancelEvent {
    public long purchaseId;
}
