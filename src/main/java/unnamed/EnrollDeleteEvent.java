package unnamed;

/**
 * Posted when an enroll purchase was deleted.
 */
public class EnrollDeleteEvent {
    public long purchaseId;
}
