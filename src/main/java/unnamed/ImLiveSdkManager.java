package unnamed;

/**
 * The IM session (AccountSession) under the name IMManager uses; both names give the one
 * instance.
 */
public class ImLiveSdkManager extends AccountSession {

    private static final ImLiveSdkManager INSTANCE = new ImLiveSdkManager();

    private ImLiveSdkManager() {
    }

    public static ImLiveSdkManager getInstance() {
        return INSTANCE;
    }
}
