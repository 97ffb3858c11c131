/*
 * Decides which listener ListenerRegistry receives once a caller supplies an InitListener.
 * setListener stores the listener in shared static state and then runs initService, which may pair
 * it with a StorageListener. The pairing happens only when the app's manifest requests
 * external-storage write access; hasStoragePermission inspects the permissions the package
 * requests, not whether they were granted.
 */
package unnamed;

import android.content.Context;

public class GeoFencingInitializer {
    private static boolean initialized = false;
    private static InitListener listener = null;

    private static void initService(Context context) {
        boolean useListener;
        if (listener != null) {
            useListener = true;
        } else {
            useListener = false;
        }
        StorageListener amsListener = new StorageListener(context);
        // There are three outcomes. When not initialized, with the permission and with a listener,
        // both are registered together in one CompositeListener. When not initialized, with the
        // permission but no listener, only the StorageListener is registered. Otherwise the stored
        // listener is registered, or an empty CompositeListener when none is set.
        if (initialized || !hasStoragePermission(context) || !useListener) {
            if (initialized || !hasStoragePermission(context)) {
                if (useListener) {
                    ListenerRegistry.register(listener);
                } else {
                    ListenerRegistry.register(new CompositeListener(null, null));
                }
            } else {
                ListenerRegistry.register(amsListener);
            }
        } else {
            ListenerRegistry.register(new CompositeListener(listener, amsListener));
        }
    }

    public static void setListener(Context context, InitListener l) {
        listener = l;
        initService(context);
    }

    // 4096 = PackageManager.GET_PERMISSIONS
    private static boolean hasStoragePermission(Context ctx) {
        boolean z = false;
        try {
            // A null permission array or any lookup exception leaves the result false.
            String[] permissions = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 4096).requestedPermissions;
            if (permissions != null) {
                for (String p : permissions) {
                    if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(p)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return z;
    }
}
