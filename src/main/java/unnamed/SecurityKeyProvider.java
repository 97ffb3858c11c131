package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The key this installation encrypts its stored account data with: made at random on first use
 * and kept in the app's private preferences.
 */
public class SecurityKeyProvider {

    private static final SecurityKeyProvider INSTANCE = new SecurityKeyProvider();

    private String key;

    private SecurityKeyProvider() {
    }

    public static SecurityKeyProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getKey() {
        if (key == null) {
            Context context = AppContextHolder.getInstance().getAppContext();
            SharedPreferences prefs = context == null ? null
                    : context.getSharedPreferences("tx.security.key", Context.MODE_PRIVATE);
            String stored = prefs == null ? null : prefs.getString("key", null);
            if (stored == null) {
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                stored = Base64.encodeToString(bytes, Base64.NO_WRAP);
                if (prefs != null) {
                    prefs.edit().putString("key", stored).apply();
                }
            }
            key = stored;
        }
        return key;
    }
}
