package unnamed;

public class BaseHelper {
    /**
     * Subclasses read the version through this; nothing is cached, each call asks VersionInfo.
     */
    protected static int getVersion() {
        return VersionInfo.getVersion();
    }
}
