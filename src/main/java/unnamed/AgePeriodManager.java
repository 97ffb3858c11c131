/*
 * Tracks when each key was last saved and checks whether that time is still within a
 * TXAgePeriodModel's age. saveTimestamp stores the current time in a static in-memory Hashtable,
 * or in SharedPreferences for Disk periods. getTimestamp reads memory first, then falls back to
 * preferences. isValid compares the stored time plus the age against now. Disk storage needs init
 * first, and init empties the memory cache.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.tianxiao.base.network.model.TXAgePeriodModel;

import java.util.Hashtable;

public class AgePeriodManager {

    private static SharePreferenceUtil prefs = null;
    private static Hashtable<String, Long> memoryCache;

    static {
        memoryCache = new Hashtable<>();
    }

    public static void init(Context context, String name) {
        memoryCache.clear();

        prefs = new SharePreferenceUtil(context, name);
        return;
    }

    public static void saveTimestamp(String key, TXAgePeriodModel period) {
        final Long timestamp = System.currentTimeMillis();

        if (period.periodType == TXAgePeriodModel.PeriodType.Disk) {
            if (null != prefs) {
                prefs.putLong(key, timestamp);
            }
            // Dropping the memory entry makes the next getTimestamp reload the fresh disk value
            // instead of an older cached one.
            memoryCache.remove(key);
        }
        else {
            memoryCache.put(key, timestamp);
        }

        return;
    }

    public static long getTimestamp(String key) {
        long value = 0;

        if (memoryCache.containsKey(key)) {
            value = memoryCache.get(key);
        }
        else {
            if (null != prefs) {
                value = prefs.getLongValue(key, 0L);

                // Zero is the not-found default and is not cached, so a later disk write is still
                // picked up.
                if (value != 0) {
                    memoryCache.put(key, value);
                }
            }
        }

        return value;
    }

    /**
     * Verify age
     *
     * @return true - valid, false - invalid
     */
    public static boolean isValid(String key, TXAgePeriodModel period) {
        boolean valid = false;

        if (null != period) {
            long age = getTimestamp(key);
            if (0 == age) {
                ChunkedLogger.debug("TXAgePeriodManager", "verifyaAge > age : " + age);
            } else if (period.age + age <= System.currentTimeMillis()) {
                ChunkedLogger.debug("TXAgePeriodManager", "verifyAge > age : " + age + "age + period.age <= System.currentTimeMillis()");
            } else {
                valid = true;
                ChunkedLogger.debug("TXAgePeriodManager", "verifyAge > age : " + age);
            }
        }

        return valid;
    }
}
