package unnamed;

/**
 * Build flag and shared constants of the org screens: course type and order status names, and
 * the web addresses the server hands out at run time.
 */
public class DebugConfig {

    public static boolean isRelease = EnvConfig.isRelease;

    public static class CourseType {
        public static final int ONE_TO_ONE = 1;
        public static final int CLASS = 2;
        public static final int VIDEO = 3;

        public static String getName(int type) {
            switch (type) {
                case ONE_TO_ONE:
                    return "一对一";
                case CLASS:
                    return "班课";
                case VIDEO:
                    return "视频课";
                default:
                    return "";
            }
        }
    }

    public static class OrderStatus {
        public static final int UNPAID = 0;
        public static final int PAID = 1;
        public static final int FINISHED = 2;
        public static final int CANCELED = 3;
        public static final int REFUNDED = 4;

        public static String getName(int status) {
            switch (status) {
                case UNPAID:
                    return "待支付";
                case PAID:
                    return "已支付";
                case FINISHED:
                    return "已完成";
                case CANCELED:
                    return "已取消";
                case REFUNDED:
                    return "已退款";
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
