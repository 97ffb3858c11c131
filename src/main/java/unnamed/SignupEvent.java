package unnamed;

/**
 * Carries an enroll backup (TXEEnrollBakUpModel as JSON) of a sign-up purchase.
 */
public class SignupEvent {
    public long purchaseId;
    public String json;
}
