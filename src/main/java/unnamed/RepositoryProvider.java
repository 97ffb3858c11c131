package unnamed;

public class RepositoryProvider extends ApiCallbacks {

    private MessageRepository repository;

    private RepositoryProvider() {
        repository = new MessageRepository();
    }

    static class Holder {
        /**
         * The holder class creates the instance once, on the first getInstance call, through class
         * initialization.
         */
        public static final RepositoryProvider INSTANCE = new RepositoryProvider();
    }

    public static RepositoryProvider getInstance() {
        return Holder.INSTANCE;
    }

    public MessageRepository getRepository() {
        return repository;
    }
}
