package unnamed;

/**
 * The "new" mark of the all-apps tile on the work page: shown while the work apps
 * (MainAppDataService) hold apps newly permitted and not yet opened.
 */
public class AdqManager {

    private static final AdqManager INSTANCE = new AdqManager();

    private final NewMark newMark = new NewMark();

    private AdqManager() {
    }

    public static AdqManager getInstance() {
        return INSTANCE;
    }

    public NewMark getManager() {
        return newMark;
    }

    public static final class NewMark {

        private NewMark() {
        }

        public boolean isEnabled() {
            return AppServiceManager.getInstance().getManager().hasNewPermissions();
        }
    }
}
