package unnamed;

/**
 * TODO
 */
public class AppServiceManager {
    private static final AppServiceManager INSTANCE = new AppServiceManager();

    public static AppServiceManager getInstance() {
        return INSTANCE;
    }
}
