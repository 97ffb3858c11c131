package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 按天分组用的日期键（yyyy-MM-dd）与星期名
 */
public class DateKeys {

    private static final String[] DAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    public static String keyOf(Calendar calendar) {
        return format(calendar);
    }

    public static String toKey(Calendar calendar) {
        return format(calendar);
    }

    public static String formatDayName(Calendar calendar) {
        return DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }
}
