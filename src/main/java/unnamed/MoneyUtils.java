package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * 金额计算与格式化，四舍五入
 */
public class MoneyUtils {

    private static final int DEFAULT_SCALE = 2;

    public static double divide(double value, double divisor, int scale) {
        if (divisor == 0) {
            return 0;
        }
        return new BigDecimal(Double.toString(value))
                .divide(new BigDecimal(Double.toString(divisor)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    public static double divide(double value, double divisor) {
        return divide(value, divisor, DEFAULT_SCALE);
    }

    public static double compute(double value, double divisor, int scale) {
        return divide(value, divisor, scale);
    }

    public static double compute(double value, double divisor) {
        return divide(value, divisor, DEFAULT_SCALE);
    }

    /**
     * 固定 scale 位小数
     */
    public static String format(double money, int scale) {
        return new BigDecimal(Double.toString(money)).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoney(double money, int scale) {
        return format(money, scale);
    }

    public static String formatMoney(double money) {
        return String.format(Locale.US, "%.2f", money);
    }
}
