/*
 * Holds one LiveApiClient for the whole process. The Holder class is initialized on the first
 * getInstance call, and class initialization runs once, so only one provider and client are built.
 */
package unnamed;

public class RepositoryProvider extends ApiCallbacks {

    private LiveApiClient repository;

    private RepositoryProvider() {
        repository = new LiveApiClient();
    }

    static class Holder {
        public static final RepositoryProvider INSTANCE = new RepositoryProvider();
    }

    public static RepositoryProvider getInstance() {
        return Holder.INSTANCE;
    }

    public LiveApiClient getRepository() {
        return repository;
    }
}
