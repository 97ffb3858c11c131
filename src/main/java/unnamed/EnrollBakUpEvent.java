package unnamed;

/**
 * Carries an enroll backup (TXEEnrollBakUpModel as JSON) back to the transfer sign-up screen.
 */
public class EnrollBakUpEvent {
    public String data;
}
