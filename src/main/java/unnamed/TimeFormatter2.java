package unnamed;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * 课时/金额数字格式化。课时以分钟存储，显示为小时数（最多两位小数，去掉末尾的 0）。
 */
public class TimeFormatter2 {

    private static String strip(double value) {
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        if (decimal.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    /** 分钟 -> 小时数文本 */
    public static String format(int minutes) {
        return strip(minutes / 60.0);
    }

    /** 分钟 -> 小时数文本 */
    public static String format(Context context, int minutes) {
        return format(minutes);
    }

    /** 数值文本，最多两位小数 */
    public static String format(double value) {
        return strip(value);
    }

    public static String format(Double value) {
        return value == null ? "0" : strip(value);
    }

    public static String formatMinutes(int minutes) {
        return format(minutes);
    }

    public static String formatMinutesAsHours(int minutes) {
        return format(minutes);
    }

    public static String formatHours(int minutes) {
        return format(minutes);
    }

    public static String formatHours(Context context, int minutes) {
        return format(minutes);
    }

    public static String formatHour(int minutes) {
        return format(minutes);
    }

    public static String formatHourText(Context context, int minutes) {
        return format(minutes);
    }

    /** 金额，固定两位小数 */
    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** 金额，固定两位小数 */
    public static String formatMoney(double money) {
        return String.format(Locale.US, "%.2f", money);
    }
}
