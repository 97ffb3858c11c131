package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the CRM screens, kept in the "txc_preferences" shared preferences.
 */
public class PreferenceStore {

    private static PreferenceStore instance;

    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("txc_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(AppContextHolder.getInstance().getAppContext());
        }
        return instance;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
