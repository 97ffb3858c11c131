package unnamed;

/**
 * Carries an enroll backup (TXEEnrollBakUpModel as JSON) back to the enroll certificate screen.
 */
public class BakUpEvent {
    public String json;
}
