package unnamed;

/**
 * Holds the work page's app service (MainAppDataService), created once, so the work page and
 * the all-apps screen share one selection of apps.
 */
public class AppServiceManager {

    private static final AppServiceManager INSTANCE = new AppServiceManager();

    private MainAppDataService manager;

    private AppServiceManager() {
    }

    public static AppServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized MainAppDataService getManager() {
        if (manager == null) {
            manager = new MainAppDataService();
        }
        return manager;
    }
}
