package unnamed;

/**
 * Carries an edited enroll bill (as JSON) of a purchase back to the enroll screens.
 */
public class EnrollBillEvent {
    public long purchaseId;
    public String json;
}
