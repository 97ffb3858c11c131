package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when each chat was last opened (per customer id and type), for sorting and for the
 * "new since last visit" marks.
 */
public class ConversationTracker {

    private static final String PREFS = "txc_conversation_tracker";

    public static void report(Context context, long userId, int userType) {
        if (context == null || userId == 0) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putLong(userId + "_" + userType, System.currentTimeMillis()).apply();
    }

    /**
     * Epoch milliseconds of the last report for the chat, 0 when never opened.
     */
    public static long lastOpened(Context context, long userId, int userType) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(userId + "_" + userType, 0);
    }
}
