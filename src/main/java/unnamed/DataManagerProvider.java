package unnamed;

/**
 * Holder-class singleton that owns a single MainAppDataService, created together with the provider.
 */
public class DataManagerProvider {

    private MainAppDataService manager = new MainAppDataService();

    private DataManagerProvider() {

    }

    public static DataManagerProvider getInstance() {
        return InstanceHolder.instance;
    }


    static class InstanceHolder {
        public static final DataManagerProvider instance = new DataManagerProvider();
    }



    public MainAppDataService getManager() {
        return manager;
    }

}
