package unnamed;

/**
 * Build flag and shared constants of the org screens: order status names, tab titles, and
 * the web addresses the server hands out at run time.
 */
public class DebugConfig {

    public static boolean isRelease = EnvConfig.isRelease;

    /** Tab titles of the enrol record screen, by the status each tab lists. */
    public static class TitleProvider {
        private static final String[] TITLES = {"全部", "待缴费", "已缴费", "已关闭"};

        public static CharSequence getTitle(int index) {
            return index >= 0 && index < TITLES.length ? TITLES[index] : "";
        }
    }

    /** Order status: 0 unpaid, 10 paid, -1 closed. */
    public static class OrderStatus {
        public static final int CLOSED = -1;
        public static final int UNPAID = 0;
        public static final int PAID = 10;

        public static String getName(int status) {
            switch (status) {
                case UNPAID:
                    return "待支付";
                case PAID:
                    return "已支付";
                case CLOSED:
                    return "已关闭";
                default:
                    return "";
            }
        }
    }

    /** Addresses the server gives; null until given. */
    public static class Urls {
        public static String enrollCharge;
    }
}
