package unnamed;

import android.content.Context;

/**
 * Listener used when the app requests external storage: once geofencing is set up it makes sure
 * the app's external files directory exists.
 */
public class StorageListener implements InitListener {

    private final Context context;

    public StorageListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onInitialized() {
        // getExternalFilesDir creates the directory when storage is mounted; null otherwise.
        context.getExternalFilesDir(null);
    }
}
