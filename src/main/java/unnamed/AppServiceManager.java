package unnamed;

/**
 * The work page's app service under the name its callers use: the one MainAppDataService that
 * DataManagerProvider holds, so the work page and the all-apps screen share one selection of apps.
 */
public class AppServiceManager {

    private static final AppServiceManager INSTANCE = new AppServiceManager();

    private AppServiceManager() {
    }

    public static AppServiceManager getInstance() {
        return INSTANCE;
    }

    public MainAppDataService getManager() {
        return DataManagerProvider.getInstance().getManager();
    }
}
