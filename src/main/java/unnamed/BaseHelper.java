package unnamed;

public class BaseHelper {
    /**
     * Subclasses read the version through this; nothing is cached, each call reads the app version code.
     */
    protected static int getVersion() {
        return com.baijiahulian.common.utils.AppUtils.getAppVersionCode(AppContextHolder.getInstance().getAppContext());
    }
}
