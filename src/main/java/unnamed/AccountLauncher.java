package unnamed;

/**
 * The account module's entry points (initAccount, openLoginPage, openCampusCardPage) under the
 * name these callers use; CampusSwitchHelper does the work.
 */
public class AccountLauncher extends CampusSwitchHelper {

    private AccountLauncher() {
    }
}
