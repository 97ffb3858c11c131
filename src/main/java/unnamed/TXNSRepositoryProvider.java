package unnamed;

/**
 * Holds the repositories of the net school part.
 */
public class TXNSRepositoryProvider {

    private static final TXNSRepositoryProvider INSTANCE = new TXNSRepositoryProvider();

    private TXNSGalleryRepository galleryRepository;

    public static TXNSRepositoryProvider getInstance() {
        return INSTANCE;
    }

    private TXNSRepositoryProvider() {
    }

    public synchronized TXNSGalleryRepository getGalleryRepository() {
        if (galleryRepository == null) {
            galleryRepository = new TXNSGalleryRepository();
        }
        return galleryRepository;
    }
}
