package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * CRM settings of the org screens, kept in their own SharedPreferences file.
 */
public class CrmSdk {

    private static final CrmSdk INSTANCE = new CrmSdk();

    private final Settings settings = new Settings();

    public static CrmSdk getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        private static final String PREFS = "crm_settings";
        private static final String KEY_PUSH_OPEN = "push_open";

        private SharedPreferences prefs() {
            Context context = AppContextHolder.getInstance().getAppContext();
            return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        /** Push and messages are on until turned off. */
        public boolean isPushOpen() {
            SharedPreferences prefs = prefs();
            return prefs == null || prefs.getBoolean(KEY_PUSH_OPEN, true);
        }

        public void setPushOpen(boolean open) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().putBoolean(KEY_PUSH_OPEN, open).apply();
            }
        }
    }
}
