package unnamed;

/**
 * Course and lesson constants of the org screens: course type and lesson status names, lesson
 * ways, and the web page of a lesson.
 */
public class CourseConstants {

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

    public static class LessonStatus {
        public static final int NOT_STARTED = 0;
        public static final int IN_PROGRESS = 1;
        public static final int FINISHED = 2;
        public static final int CANCELED = 3;

        public static String getName(int status) {
            switch (status) {
                case NOT_STARTED:
                    return "未开始";
                case IN_PROGRESS:
                    return "进行中";
                case FINISHED:
                    return "已结束";
                case CANCELED:
                    return "已取消";
                default:
                    return "";
            }
        }
    }

    /** How a course is given. */
    public static class LessonWay {
        public static final int ONLINE = 1;
        public static final int STUDENT_HOME = 2;
        public static final int TEACHER_HOME = 4;
        public static final int ORG = 8;

        public static String toText(int way) {
            switch (way) {
                case ONLINE:
                    return "在线授课";
                case STUDENT_HOME:
                    return "学生上门";
                case TEACHER_HOME:
                    return "老师上门";
                case ORG:
                    return "机构上课";
                default:
                    return "";
            }
        }
    }

    /** Web page of a lesson (not a class course) of teacher tid. */
    public static String getLessonUrl(String lessonId, String tid) {
        return WebConfig.Entry.homeUrl + "lesson/detail?lesson_id=" + lessonId + "&tid=" + tid;
    }
}
