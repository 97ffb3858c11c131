/*
 * Formats and parses dates with SimpleDateFormat and turns a timestamp into a relative Chinese
 * label. formatFriendlyTime drives the main path: parse tries each TimeFormatter pattern in order,
 * getDayLabel steps a Calendar back from now one day at a time and asks isSameTimeUnit whether the
 * date falls on that day, and the label chosen picks the output format. Each format or parse call
 * builds its own SimpleDateFormat in the default time zone. isSameCyclePeriod instead works on raw
 * epoch millis with fixed UTC+8 day boundaries and a four-year leap cycle.
 */
package com.baijiahulian.tianxiao.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TXTimeUtils {
    /**
     * Of these, only MINUTE_MILLIS is read outside the definitions, as the 60000 ms cutoff for 刚刚
     * in formatFriendlyTime.
     */
    private static long SECOND_MILLIS = 1000l;
    private static long MINUTE_MILLIS = SECOND_MILLIS * 60l;
    private static long HOUR_MILLIS = MINUTE_MILLIS * 60l;
    private static long DAY_MILLIS = HOUR_MILLIS * 24l;

    //1970年起始点日期
    public static final Date EPOCH_DATE = new Date(0L);
    //最大时间，无穷大
    public static final Date MAX_DATE = new Date(Long.MAX_VALUE);


    /**
     * Built by parse during class initialization, so its instant follows the default time zone at
     * load time.
     */
    public static final Date DATE_2100 = TXTimeUtils.parse("2100-01-01 00:00:00");
    //毫秒数
    public static final long ONE_SECOND = TimeUnit.SECONDS.toMillis(1);
    public static final long ONE_MINUTE = TimeUnit.MINUTES.toMillis(1);
    public static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1);

    /**
     * Adding this to epoch millis moves day boundaries to midnight UTC+8; isSameCyclePeriod also
     * divides by it to get 8-hour blocks.
     */
    public static final long EIGHT_HOURS = TimeUnit.HOURS.toMillis(8);//8 hours
    public static final long SIXTEEN_HOURS = TimeUnit.HOURS.toMillis(16);

    /**
     * Despite the _DAYS names, these and the year constants below all hold milliseconds from
     * TimeUnit.toMillis.
     */
    public static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
    public static final long ONE_DAY_COPY = TXTimeUtils.ONE_DAY;
    public static final long ONE_WEEK = TimeUnit.DAYS.toMillis(7);
    public static final long ONE_WEEK_COPY = TXTimeUtils.ONE_WEEK;
    public static final long TWENTY_EIGHT_DAYS = TimeUnit.DAYS.toMillis(28);
    public static final long TWENTY_NINE_DAYS = TimeUnit.DAYS.toMillis(29);
    public static final long THIRTY_DAYS = TimeUnit.DAYS.toMillis(30);
    public static final long THIRTY_ONE_DAYS = TimeUnit.DAYS.toMillis(31);
    public static final long ONE_YEAR_DAYS = TimeUnit.DAYS.toMillis(365);
    public static final long LEAP_YEAR_DAYS = TimeUnit.DAYS.toMillis(366);

    public static final long YEAR_MILLIS = TXTimeUtils.ONE_YEAR_DAYS;
    public static final long TWO_YEARS_MILLIS = TXTimeUtils.YEAR_MILLIS * 2l;
    public static final long LEAP_YEAR_MILLIS = TXTimeUtils.LEAP_YEAR_DAYS;
    /**
     * Spans 366 + 3 × 365 = 1461 days; counted from the epoch, the third year of each cycle is the
     * leap year.
     */
    public static final long FOUR_YEAR_CYCLE_MILLIS = TXTimeUtils.LEAP_YEAR_MILLIS + TXTimeUtils.YEAR_MILLIS * 3l;

    /**
     * Day 789 of the cycle (730 for two plain years, plus 31 + 28) starts the leap day and day 790
     * starts the day after it, so a cycle offset between the two falls on February 29.
     */
    public static final long FIRST_CYCLE_BOUNDARY = TXTimeUtils.TWO_YEARS_MILLIS + TXTimeUtils.THIRTY_ONE_DAYS + TXTimeUtils.TWENTY_EIGHT_DAYS;
    public static final long SECOND_CYCLE_BOUNDARY = TXTimeUtils.TWO_YEARS_MILLIS + TXTimeUtils.THIRTY_ONE_DAYS + TXTimeUtils.TWENTY_NINE_DAYS;

    public TXTimeUtils() {
    }

    /**
     * A fresh instance per call means no formatter state is shared between callers.
     */
    private static SimpleDateFormat createFormat(String template) {
        return new SimpleDateFormat(template);
    }

    public static String format2(String template,Date data){
        return createFormat(template).format(data);
    }

    public static String formatDateTime(Date data){
        return format2("yyyy-MM-dd HH:mm:ss",data);
    }

    public static String formatMillis(String template,long millis){
        return format2(template,new Date(millis));
    }

    /**
     * Trims first, so null throws NullPointerException, then tries each TimeFormatter pattern in
     * declaration order with leniency off. parse(String, ParsePosition) returns null on failure
     * instead of throwing and accepts a prefix match, so the first pattern matching the start
     * wins: text with trailing milliseconds is taken by the earlier seconds-only pattern and loses
     * them. Returns null if nothing matches.
     */
    public static Date parse(String dateString) {
        dateString = dateString.trim();
        Date date = null;
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat();
        simpleDateFormat.setLenient(false);
        for (TimeFormatter formatter : TimeFormatter.values()) {
            simpleDateFormat.applyPattern(formatter.pattern);
            // A new ParsePosition per pattern restarts each attempt at index 0.
            ParsePosition pp = new ParsePosition(0);
            date = simpleDateFormat.parse(dateString, pp);
            if (date != null) {
                break;
            }
        }
        return date;
    }

    public static boolean isSameTimeUnit(Date date0, Date date1, boolean ignoreYear) {
        // Always uses calendar-day mode, never the cycle mode.
        return isSameTimeUnitWithMode(date0, date1, ignoreYear, true);
    }

    public static boolean isSameTimeUnitWithMode(Date date0, Date date1, boolean ignoreYear, boolean isUseTimeUnitInToday) {
        if (isUseTimeUnitInToday) {
            return isSameCalendarDay(date0, date1, ignoreYear);
        } else {
            return isSameCyclePeriod(date0, date1, ignoreYear);
        }
    }

    /**
     * Compares year, month and day of month in the default time zone; with ignoreYear the year
     * check is dropped, so the same month and day in different years count as equal.
     */
    private static boolean isSameCalendarDay(Date date0, Date date1, boolean ignoreYear) {
        boolean isSame = false;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date0);
        int oldYear = cal.get(Calendar.YEAR);
        int oldMonth = cal.get(Calendar.MONTH);
        int oldDay = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(date1);
        int newYear = cal.get(Calendar.YEAR);
        int newMonth = cal.get(Calendar.MONTH);
        int newDay = cal.get(Calendar.DAY_OF_MONTH);
        isSame = ((!ignoreYear && oldYear == newYear) || ignoreYear) && (oldMonth == newMonth) && (oldDay == newDay);
        return isSame;
    }

    /**
     * With ignoreYear, both instants are shifted to UTC+8, reduced to their offset within the
     * four-year cycle, and compared by day index modulo 365 days; a date after the leap day is
     * moved back one day first so the years line up. Without ignoreYear, 8-hour blocks are
     * compared instead.
     */
    private static boolean isSameCyclePeriod(Date date0, Date date1, boolean ignoreYear) {
        boolean isSame = false;
        long oldMillis = date0.getTime();
        long newMillis = date1.getTime();
        if (ignoreYear) {
            oldMillis += TXTimeUtils.EIGHT_HOURS;
            newMillis += TXTimeUtils.EIGHT_HOURS;
            oldMillis %= TXTimeUtils.FOUR_YEAR_CYCLE_MILLIS;
            newMillis %= TXTimeUtils.FOUR_YEAR_CYCLE_MILLIS;
            // 以四年为周期，闰年的2月29日单独处理
            if (oldMillis < TXTimeUtils.FIRST_CYCLE_BOUNDARY) {
                // Both before the leap day: day indexes compare directly, e.g. cycle days 31 and
                // 396 both give index 31.
                if (newMillis < TXTimeUtils.FIRST_CYCLE_BOUNDARY) {
                    // 1 - 1月
                    if (oldMillis % TXTimeUtils.ONE_YEAR_DAYS / TXTimeUtils.ONE_DAY == newMillis % TXTimeUtils.ONE_YEAR_DAYS / TXTimeUtils.ONE_DAY) {
                        isSame = true;
                    }
                } else {
                    // 2 - 1月
                    if (newMillis >= TXTimeUtils.SECOND_CYCLE_BOUNDARY && (oldMillis % TXTimeUtils.ONE_YEAR_DAYS / TXTimeUtils.ONE_DAY == (newMillis - TXTimeUtils.ONE_DAY) % TXTimeUtils.ONE_YEAR_DAYS / TXTimeUtils.ONE_DAY)) {
                        isSame = true;
                    }
                }
            } else {
                // Old after the leap day is shifted back one day when new is before it; a new date
                // on the leap day gives false.
                if (oldMillis >= TXTimeUtils.SECOND_CYCLE_BOUNDARY) {
                    // 2 - 2月
                    if (newMillis < TXTimeUtils.FIRST_CYCLE_BOUNDARY) {
                        // 1
                        if ((oldMillis - TXTimeUtils.ONE_DAY) % TXTimeUtils.ONE_YEAR_DAYS / TXTimeUtils.ONE_DAY == newMillis % TXTimeUtils.ONE_YEAR_DAYS / TXTimeUtils.ONE_DAY) {
                            isSame = true;
                        }
                    } else if (newMillis >= TXTimeUtils.SECOND_CYCLE_BOUNDARY) {
                        // 2
                        if (oldMillis % TXTimeUtils.ONE_YEAR_DAYS / TXTimeUtils.ONE_DAY == newMillis % TXTimeUtils.ONE_YEAR_DAYS / TXTimeUtils.ONE_DAY) {
                            isSame = true;
                        }
                    }
                } else {
                    // 1 - 2月
                    if (newMillis >= TXTimeUtils.FIRST_CYCLE_BOUNDARY && newMillis < SECOND_CYCLE_BOUNDARY) {
                        isSame = true;
                    }
                }
            }
        } else {
            // Integer division gives 8-hour UTC blocks; (block + 1) / 3 groups blocks 2–4, 5–7 and
            // so on, i.e. 24-hour windows starting at midnight UTC+8. Example: blocks 2 and 4 give
            // 1 and 1, so they match; blocks 4 and 5 give 1 and 2, so they do not.
            oldMillis = oldMillis / TXTimeUtils.EIGHT_HOURS;
            newMillis = newMillis / TXTimeUtils.EIGHT_HOURS;
            // 旧数据的'今天'跟新数据的'今天','昨天'匹配
            if (oldMillis != newMillis && (oldMillis + 1)/3 != (newMillis + 1)/3) {
                isSame = false;
            } else {
                isSame = true;
            }
        }
        return isSame;
    }

    /**
     * @param date 需要计算的日期
     * @return 今天、昨天、星期几 或 far---除了上面3种形式的返回值，均返回该字符串
     */
    public static String getDayLabel(Date date) {
        return getRelativeDayLabel(date, false);
    }

    /**
     * @param day        需要计算的日期
     * @param ignoreYear 是否忽略年份
     * @return 今天、昨天、星期几 或 far---除了上面3种形式的返回值，均返回该字符串
     */
    private static String getRelativeDayLabel(Date day, boolean ignoreYear) {
        // Walks a Calendar back from now: today, yesterday, then six more days (two to seven days
        // ago), which get a weekday name, so a date exactly seven days back shows today's weekday.
        // A future date other than today falls through to far.
        String dayLabel;
        Date toady = new Date();
        Calendar calendar = Calendar.getInstance();
        if (isSameTimeUnit(toady, day, ignoreYear)) {
            dayLabel = "今天";
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date yesterday = calendar.getTime();
            if (isSameTimeUnit(day, yesterday, ignoreYear)) {
                dayLabel = "昨天";
            } else {
                int lastIndex = 6;
                boolean isFound = false;
                for (int i = 0; i < lastIndex; i++) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    if (isSameTimeUnit(day, calendar.getTime(), ignoreYear)) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound) {
                    dayLabel = getWeekdayName(day);
                } else {
                    dayLabel = "far";
                }
            }
        }

        return dayLabel;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); a null date gives an empty
     * string.
     */
    public static String getWeekdayName(Date date) {
        String label = "";
        if (date == null) return label;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                label += "星期日";
                break;
            case 2:
                label += "星期一";
                break;
            case 3:
                label += "星期二";
                break;
            case 4:
                label += "星期三";
                break;
            case 5:
                label += "星期四";
                break;
            case 6:
                label += "星期五";
                break;
            case 7:
                label += "星期六";
                break;
        }
        return label;
    }

    /**
     * @param time 时间字符串
     * @return 刚刚、HH:mm、昨天 HH:mm、星期几 HH:mm、yyyy年M月d日 HH:mm；解析失败时返回原字符串
     */
    public static String formatFriendlyTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // If no pattern matches, parse returns null and the NullPointerException from getTime
        // lands in the catch, which returns the input unchanged.
        try {
            Date parseDate = parse(time);
            long diff = System.currentTimeMillis() - parseDate.getTime();
            StringBuilder friendlyTime = new StringBuilder();
            // A future time gives a negative diff, which is also under one minute, so it shows as
            // 刚刚.
            if (diff < MINUTE_MILLIS) {
                friendlyTime.append("刚刚");
            } else {
                String dayLabel = getDayLabel(parseDate);
                if (dayLabel.equals("今天")) {
                    friendlyTime.append(format2("HH:mm", parseDate));
                } else if (dayLabel.equals("昨天")) {
                    friendlyTime.append("昨天").append(" ").append(format2("HH:mm", parseDate));
                } else if (dayLabel.equals("far")) {
                    friendlyTime.append(format2("yyyy年M月d日 HH:mm", parseDate));
                } else {
                    friendlyTime.append(dayLabel).append(" ").append(format2("HH:mm", parseDate));
                }
            }
            return friendlyTime.toString();
        } catch (Exception e) {
            return time;
        }
    }

    public static boolean isWithinFiveMinutes(long time0, long time1) {
        // 300000 ms is five minutes; the bound is exclusive and argument order does not matter.
        return Math.abs(time0 - time1) < 300000L;
    }

    /**
     * Declaration order is the order parse tries patterns, so adding or moving a constant can
     * change which pattern a string matches first.
     */
    public enum TimeFormatter {
        Y2_M2_D2_H2_MIN2_S2("yy-MM-dd HH:mm:ss"),
        Y4_M2_D2_H2_MIN2_S2("yyyy-MM-dd HH:mm:ss"),
        Y2_M2_D2_H2_MIN2("yy-MM-dd HH:mm"),
        Y4_M2_D2_H2_M2("yyyy-MM-dd HH:mm"),
        Y4_M2_D2_H2_MIN2_S2_MS3("yyyy-MM-dd HH:mm:ss.SSS"),
        Y4M2D2H2MIN2S2MS3("yyyyMMddHHmmssSSS"),
        Y4M2D2("yyyyMMdd"),
        Y4年M2月D2日("yyyy年MM月dd日"),
        Y4_M2_D2_H2_MIN2_S2_URL("yyyy-MM-dd+HH:mm:ss"),
        Y4_M2_D2_H2_m2_s2("yyyy-MM-dd-HH-mm-ss"),
        Y4_M2_D2_H2("yyyy-MM-dd-HH"),
        Y4_M2_D2("yyyy-MM-dd"),
        M2_D2("MM-dd"),
        Y4_M2("yyyy-MM"),
        H2_MIN2("HH:mm"),
        M_D("M.d"),
        H2MIN2("HHmm"),
        ;

        public final String pattern;

        TimeFormatter(String pattern) {
            this.pattern = pattern;
        }

        public String format(Date date) {
            return new SimpleDateFormat(pattern).format(date);
        }

    }

}
