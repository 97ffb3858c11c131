package unnamed;

/**
 * Status of an invited teacher as the first-task screen shows it.
 */
public class TeacherStatusHelper {

    public static class Status {
        public static final int INVITED = 0;
        public static final int ACCEPTED = 1;
        public static final int REFUSED = 2;

        public static String getStatusText(int status) {
            switch (status) {
                case ACCEPTED:
                    return "已加入";
                case REFUSED:
                    return "已拒绝";
                default:
                    return "已邀请";
            }
        }
    }
}
