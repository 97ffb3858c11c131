package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device-wide settings that do not follow the signed-in user: push tokens and channel keys, the
 * push intent service, pushed message ids and the hot-fix request counts. Kept in their own
 * SharedPreferences file of the application context from AppContextHolder.
 */
public class PushPreferences {

    private static final String NAME = "tx_push_preferences";
    private static PushPreferences instance;

    private PushPreferences() {
    }

    public static synchronized PushPreferences getInstance() {
        if (instance == null) {
            instance = new PushPreferences();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
