package unnamed;

/**
 * The app's key-value cache (CacheManager) under the name these callers use; both names give the
 * one instance.
 */
public class ObjectCache extends CacheManager {

    private static final ObjectCache INSTANCE = new ObjectCache();

    private ObjectCache() {
    }

    public static ObjectCache getInstance() {
        return INSTANCE;
    }
}
