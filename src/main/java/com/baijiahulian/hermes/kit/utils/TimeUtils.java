/*
 * Formats, parses and compares dates for display, using a new SimpleDateFormat or Calendar in the
 * default time zone on each call. parseDate tries the TimeFormatter patterns in declaration order.
 * formatSmartTime chains parseDate, formatDay and isSameYear to turn a timestamp string into a
 * label such as 刚刚, 昨天 or a full date. Day comparison has two paths. One compares Calendar fields.
 * The other works on raw milliseconds, using either a fixed-length four-year cycle or eight-hour
 * blocks. No formatter or calendar is kept between calls.
 */
package com.baijiahulian.hermes.kit.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 时间相关的工具类
 * 时间格式化、解析
 * 时段区分
 */
public class TimeUtils {

    /**
     * This is the threshold in formatSmartTime: anything newer than one minute, including any
     * future time, is shown as 刚刚.
     */
    private static long minuteMillis = 60 * 1000;

    public static final Date epoch = new Date(0);
    public static final Date maxDate = new Date(Long.MAX_VALUE);
    /**
     * Parsed once at class load by parseDate, which tries each TimeFormatter pattern until one
     * reads this string.
     */
    public static final Date year2100 = parseDate("2100-01-01 00:00:00");

    /**
     * 毫秒数代表的时长
     */
    public static final long oneSecond = TimeUnit.SECONDS.toMillis(1);
    public static final long oneMinute = TimeUnit.MINUTES.toMillis(1);
    public static final long oneHour = TimeUnit.HOURS.toMillis(1);
    /**
     * isSameShift adds this before cutting time into days, so day boundaries fall at 16:00 UTC,
     * which is midnight at UTC+8.
     */
    public static final long eightHours = TimeUnit.HOURS.toMillis(8);
    public static final long sixteenHours = TimeUnit.HOURS.toMillis(16);
    public static final long oneDay = TimeUnit.DAYS.toMillis(1);
    public static final long dayLength = oneDay;
    public static final long oneWeek = TimeUnit.DAYS.toMillis(7);
    public static final long weekLength = oneWeek;
    public static final long twentyEightDays = TimeUnit.DAYS.toMillis(28);
    public static final long twentyNineDays = TimeUnit.DAYS.toMillis(29);
    public static final long thirtyDays = TimeUnit.DAYS.toMillis(30);
    public static final long thirtyOneDays = TimeUnit.DAYS.toMillis(31);
    public static final long oneYear = TimeUnit.DAYS.toMillis(365);
    public static final long leapYear = TimeUnit.DAYS.toMillis(366);
    public static final long yearLength = oneYear;
    public static final long twoYears = yearLength * 2;
    public static final long leapYearLength = leapYear;
    /**
     * This is 1461 days: three 365-day years plus one 366-day year. isSameShift reduces
     * millisecond values modulo this length, counting from the epoch 1970-01-01.
     */
    public static final long fourYearCycle = 3 * yearLength + leapYearLength;
    /**
     * This is 789 days: two plain years plus January and February of the cycle's leap year, so
     * everything before the leap day (for the first cycle, 1970 through 28 February 1972).
     */
    public static final long firstSectionLength = 2 * yearLength
            + thirtyOneDays + twentyEightDays;
    /**
     * This is 790 days, one more than firstSectionLength, so the span between the two section ends
     * is exactly the leap day, 29 February.
     */
    public static final long secondSectionLength = 2 * yearLength
            + thirtyOneDays + twentyNineDays;

    private static long dayMillis = 86400000L;
    private static long hourMillis = 3600000L;
    private static long secondMillis = 1000L;

    /**
     * 时间格式
     */
    public enum TimeFormatter {
        /**
         * parseDate tries these patterns top to bottom and keeps the first that yields a date, so
         * a pattern placed earlier wins over a later one that would also match.
         */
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
        H2MIN2("HHmm");

        TimeFormatter(String pattern) {
            this.pattern = pattern;
        }

        public final String pattern;

        /**
         * Builds a fresh SimpleDateFormat per call, so no formatter instance is shared between
         * calls or threads.
         */
        public String format(Date date) {
            return new SimpleDateFormat(pattern).format(date);
        }
    }

    private static SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    /**
     * 按照传入的格式格式化日期
     */
    public static String formatDate(String format, Date date) {
        return createFormat(format).format(date);
    }

    //将时间格式化为标准的yyyy-MM-dd HH:mm:ss格式
    public static String formatDateTime(Date date) {
        return formatDate("yyyy-MM-dd HH:mm:ss", date);
    }

    public static String formatMillis(String format, long millis) {
        return formatDate(format, new Date(millis));
    }


    /**
     * 依次按照TimeFormatter中的格式解析字符串
     * @param dateStr   代表时间的字符串
     * @return parse    解析得到的时间，都无法解析时为null
     */
    public static Date parseDate(String dateStr) {
        // Only surrounding whitespace is removed. Null input throws NullPointerException here.
        dateStr = dateStr.trim();
        Date parse = null;
        SimpleDateFormat formatter = new SimpleDateFormat();
        // Non-lenient mode rejects out-of-range fields such as month 13 instead of rolling them
        // into the next year.
        formatter.setLenient(false);
        TimeFormatter[] formatters = TimeFormatter.values();

        for (TimeFormatter t : formatters) {
            formatter.applyPattern(t.pattern);
            // The ParsePosition overload returns null on failure instead of throwing. It does not
            // require the whole string to be consumed, so text after a matching prefix is ignored.
            parse = formatter.parse(dateStr, new ParsePosition(0));
            if (parse != null) {
                break;
            }
        }
        // This is null when no pattern matched.
        return parse;
    }

    /**
     * 对时间进行加减运算
     * @param field Calendar.HOUR等
     */
    public static Date addField(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        // A null date leaves the Calendar at the current time, so addDays(null, 1) yields this
        // moment tomorrow.
        if (date != null) {
            c.setTime(date);
        }
        // Calendar.add carries into larger fields, e.g. adding 1 day to 31 January gives 1
        // February.
        c.add(field, amount);
        return c.getTime();
    }


    public static Date addDays(Date date, int days) {
        return addField(date, Calendar.DATE, days);
    }

    /**
     * 判断两个时刻的日期是否为同一天,传入的时刻应该在同一时区
     * @param strict   为true时不比较年份
     * @param date1,date2 待比较的时刻
     */
    public static boolean isSameDay(final Date date1, final Date date2, final boolean strict) {
        // This uses the Calendar path. With strict=true the year is ignored, so 3 March of any two
        // years counts as the same day.
        return isSameDayIn(date1, date2, strict, true);
    }

    public static boolean isSameDayIn(final Date date1, final Date date2, final boolean strict, final boolean calendarDay) {
        // When calendarDay is false, strict is forwarded as isSameShift's third argument. It then
        // picks the four-year-cycle branch when true and the eight-hour-block branch when false.
        return calendarDay ? isSameCalendarDay(date1, date2, strict) : isSameShift(date1, date2, strict);
    }

    private static boolean isSameCalendarDay(final Date date1, final Date date2, final boolean strict) {
        // One Calendar is reused, so date1's year, month and date are copied out before it is
        // reset to date2. All fields are read in the default time zone.
        final Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);

        final int y1 = c1.get(Calendar.YEAR);
        final int m1 = c1.get(Calendar.MONTH);
        final int d1 = c1.get(Calendar.DATE);

        c1.setTime(date2);

        // strict short-circuits the year test, but month and date must always match.
        return (strict || y1 == c1.get(Calendar.YEAR))
                && m1 == c1.get(Calendar.MONTH) && d1 == c1.get(Calendar.DATE);
    }

    /**
     * Works on millisecond values only, with no Calendar or time zone lookup. When the third
     * argument is true, both times are shifted eight hours, reduced into the four-year cycle and
     * compared by day-of-year with the leap day accounted for. When it is false, they are compared
     * by eight-hour blocks.
     */
    private static boolean isSameShift(final Date date1, final Date date2, final boolean calendarDay) {
        boolean isSame = true;

        long time1 = date1.getTime();
        long time2 = date2.getTime();
        if (calendarDay) {
            //时区经过调整后，给定的时刻可能在一个四年周期中的任何位置
            time1 += eightHours;
            time2 += eightHours;
            // Example: 1972-02-29 00:00 at UTC+8 lands 789 days into the shifted cycle, exactly at
            // the start of the second section.
            time1 %= fourYearCycle;
            time2 %= fourYearCycle;
            if (time1 < firstSectionLength) {
                if (time2 < firstSectionLength) {
                    //两个人在第一个时期
                    time1 %= yearLength;
                    // Both values are before the leap day. 400 days into the cycle gives 400 % 365
                    // = 35, the same index as day 35 of the first year, because the year itself is
                    // never compared.
                    time2 %= yearLength;
                    time1 = time1 / dayLength;
                    time2 = time2 / dayLength;
                    isSame = (time1 == time2);
                } else if (time2 < secondSectionLength) {
                    //一个人在第一个、另一个在第二个时期
                    //属于同一天的概率为0
                    isSame = false;
                } else {
                    //一个人在第一个、另一个在第三个时期
                    time1 %= yearLength;
                    // The third-section value drops the leap day first. 1 March of the leap year
                    // is day 790; 790 - 1 = 789 and 789 % 365 = 59, which matches 1 March of a
                    // plain year (day 59).
                    time2 -= dayLength;
                    time2 %= yearLength;
                    time1 = time1 / dayLength;
                    time2 = time2 / dayLength;
                    isSame = (time1 == time2);
                }
            } else if (time1 < secondSectionLength) {
                //只需要判断另一个人在哪个时期
                if (time2 < firstSectionLength || time2 >= secondSectionLength) {
                    //另一个人在第一个时期和第三个时期都是false
                    isSame = false;
                }
                //另一个人在第二个时期都是true
                else {
                    isSame = true;
                }
            } else {
                // This mirrors the first-section case, with time1 giving up the leap day instead.
                if (time2 < firstSectionLength) {
                    //一个人在第三个、另一个在第一个时期
                    time1 -= dayLength;
                    time1 %= yearLength;
                    time2 %= yearLength;
                    time1 = time1 / dayLength;
                    time2 = time2 / dayLength;
                    isSame = (time1 == time2);
                } else if (time2 < secondSectionLength) {
                    //一个人在第三个、另一个在第二个时期
                    //属于同一天的概率为0
                    isSame = false;
                } else {
                    //两个人在第三个时期
                    time1 %= yearLength;
                    // Both values lie after the leap day and carry the same one-day offset. 1
                    // March of the leap year (790) and of the following year (1155) both give
                    // index 60.
                    time2 %= yearLength;
                    time1 = time1 / dayLength;
                    time2 = time2 / dayLength;
                    isSame = (time1 == time2);
                }
            }
        } else {
            //按八小时为单位划分时段
            time1 = time1 / eightHours;
            time2 = time2 / eightHours;
            // Adding one before dividing by three groups blocks 2-4, 5-7 and so on, each running
            // from 16:00 to 16:00 UTC. Blocks 4 and 5 give 5/3=1 and 6/3=2, so they differ.
            isSame = (time1 == time2 || (time1 + 1) / 3 == (time2 + 1) / 3);
        }
        return isSame;
    }

    /**
     * 获取两个时刻是否为同一年
     * @param d1,d2       两个时刻
     */
    public static boolean isSameYear(Date d1, Date d2) {
        // Years are read in the default time zone, so two instants near New Year can compare
        // differently under different zones.
        Calendar c = Calendar.getInstance();
        c.setTime(d1);
        int y1 = c.get(Calendar.YEAR);
        c.setTime(d2);
        int y2 = c.get(Calendar.YEAR);
        return y1 == y2;
    }

    /**
     * 获取时间的日期格式，今天，昨天，明天。
     */
    public static String formatDay(Date date) {
        return formatRelativeDay(date, false);
    }

    /**
     * @param shortFormat 多一个参数：是否返回短格式（MM-dd）
     */
    public static String formatRelativeDay(Date date, boolean shortFormat) {
        String ret = null;
        final Date today = new Date();
        final Calendar calendar = Calendar.getInstance();
        // shortFormat is passed as strict, so in short format only month and day are compared and
        // the same date in another year also counts as 今天.
        if (isSameDay(today, date, shortFormat)) {
            ret = "今天";
        } else {
            // The Calendar starts at now and is stepped -2, +1, +2, +1 days, testing 前天, 昨天, 明天
            // and 后天 in that order.
            calendar.add(Calendar.DATE, -2);
            if (isSameDay(date, calendar.getTime(), shortFormat)) {
                ret = "前天";
            } else {
                calendar.add(Calendar.DATE, 1);
                if (isSameDay(date, calendar.getTime(), shortFormat)) {
                    ret = "昨天";
                } else {
                    calendar.add(Calendar.DATE, 2);
                    if (isSameDay(date, calendar.getTime(), shortFormat)) {
                        ret = "明天";
                    } else {
                        calendar.add(Calendar.DATE, 1);
                        if (isSameDay(date, calendar.getTime(), shortFormat)) {
                            ret = "后天";
                        } else {
                            // This is reached when the date is neither today nor within two days
                            // of it.
                            ret = shortFormat ? formatDate("MM-dd", date) : formatDate("yyyy-MM-dd", date);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 智能格式化时间，比如昨天，前天等等
     * @param originalDateString 时间字符串，必须能被parseDate识别
     * @return 时间格式化后的字符串，解析失败时返回原字符串
     */
    public static String formatSmartTime(String originalDateString) {
        String result = "";

        // Null or empty input returns the empty string.
        if (!TextUtils.isEmpty(originalDateString)) {
            result = originalDateString;
            try {
                // parseDate returns null on an unreadable string. The NullPointerException on the
                // next line is caught below, so the original string is returned.
                Date date = parseDate(originalDateString);
                long timeMillis = date.getTime();
                // A future timestamp gives a negative difference, so it is also shown as 刚刚.
                if (System.currentTimeMillis() - timeMillis < minuteMillis) {
                    result = "刚刚";
                } else {
                    StringBuilder sb = new StringBuilder();
                    final String day = formatDay(date);
                    // Only 今天, 昨天 and 前天 get relative labels. 明天, 后天 and plain dates fall through
                    // to the dated formats.
                    if (day.equals("今天")) {
                        sb.append(formatDate("HH:mm", date));
                    } else if (day.equals("昨天")) {
                        sb.append("昨天").append(formatDate("HH:mm", date));
                    } else if (day.equals("前天")) {
                        sb.append("前天").append(formatDate("HH:mm", date));
                    } else {
                        // Drops the year for dates in the current calendar year, e.g. 03月05日
                        // 14:30.
                        if (isSameYear(date, new Date())) {
                            sb.append(formatDate("MM月dd日 HH:mm", date));
                        } else {
                            sb.append(formatDate("yyyy年MM月dd日 HH:mm", date));
                        }
                    }
                    result = sb.toString();
                }
            } catch (Exception exc) {
            }
        }

        return result;
    }

    /**
     * 判断两个时刻相差是否小于五分钟
     */
    public static boolean isWithinFiveMinutes(long last, long cur) {
        // The limit is 300000 ms. Argument order does not matter, and a gap of exactly 300000 ms
        // returns false.
        return Math.abs(last - cur) < 5 * 60 * 1000;
    }
}
