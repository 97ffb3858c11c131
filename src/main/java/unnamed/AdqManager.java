package unnamed;

/**
 * TODO
 */
public class AdqManager {
    private static final AdqManager INSTANCE = new AdqManager();

    public static AdqManager getInstance() {
        return INSTANCE;
    }
}
