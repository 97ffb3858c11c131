package unnamed;

/**
 * Holder-class singleton that owns a single DataManager, created together with the provider.
 */
public class DataManagerProvider {

    private DataManager manager = new DataManager();

    private DataManagerProvider() {

    }

    public static DataManagerProvider getInstance() {
        return InstanceHolder.instance;
    }


    static class InstanceHolder {
        public static final DataManagerProvider instance = new DataManagerProvider();
    }



    public DataManager getManager() {
        return manager;
    }

}
