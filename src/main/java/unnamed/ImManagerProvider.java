/*
 * Singleton that exposes one TypeListFetcher and one MapDataFetcher. Both are created with the
 * instance, and each getter returns the same object on every call.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class ImManagerProvider {

    private static final ConcurrentHashMap<String, ServiceDataHelper> clients = new ConcurrentHashMap<>();

    private TypeListFetcher databaseHelper = new TypeListFetcher();
    private MapDataFetcher conversationStore = new MapDataFetcher();

    public static ImManagerProvider getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * JVM class initialization builds the instance once, on the first getInstance call.
     */
    static final class Holder {
        public static final ImManagerProvider INSTANCE = new ImManagerProvider();
    }

    public TypeListFetcher getDatabase() {
        return databaseHelper;
    }

    public MapDataFetcher getConversationStore() {
        return conversationStore;
    }

}
