/*
 * Singleton that creates the push-binding, file-upload and auth request managers once, in its
 * private constructor, and returns those same instances on every call.
 */
package unnamed;

import android.support.annotation.Nullable;

public class ApiRegistry {

    private PushBindManager primaryApi;
    private FileUploadManager secondaryApi;
    private AuthRequestManager accountApi;

    public static ApiRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ApiRegistry() {
        primaryApi = new PushBindManager();
        secondaryApi = new FileUploadManager();
        accountApi = new AuthRequestManager();
    }

    @Nullable
    public AuthRequestManager getAccountApi() {
        return accountApi;
    }

    public PushBindManager getPrimaryApi() {
        return primaryApi;
    }

    public FileUploadManager getSecondaryApi() {
        return secondaryApi;
    }

    static final class InstanceHolder {
        private static final ApiRegistry INSTANCE = new ApiRegistry();
    }
}
