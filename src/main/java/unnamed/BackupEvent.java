package unnamed;

/**
 * Carries an enroll backup (TXEEnrollBakUpModel as JSON) back to the recharge screens.
 */
public class BackupEvent {
    public String json;
}
