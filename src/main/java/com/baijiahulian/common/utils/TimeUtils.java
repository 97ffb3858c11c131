package com.baijiahulian.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatTime(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTime2(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    /** yyyy-MM-dd */
    public static String formatTime3(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** yyyy-MM-dd */
    public static String formatTime3(long millis) {
        return formatTime3(new Date(millis));
    }

    /** MM-dd HH:mm */
    public static String formatTime5(Date date) {
        return format("MM-dd HH:mm", date);
    }

    /**
     * @param dayOfWeek Calendar.DAY_OF_WEEK 的值，1 为周日
     */
    public static String getWeekChineseName(int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return "";
        }
        return WEEK_NAMES[dayOfWeek - Calendar.SUNDAY];
    }
}
