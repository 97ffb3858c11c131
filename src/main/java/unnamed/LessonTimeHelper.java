package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 课节时间的日期/时刻文本
 */
public class LessonTimeHelper {

    private final long millis;

    public LessonTimeHelper(long millis) {
        this.millis = millis;
    }

    public LessonTimeHelper(Date date) {
        this.millis = date == null ? 0 : date.getTime();
    }

    public LessonTimeHelper(DateValue dateValue) {
        this.millis = dateValue == null ? 0 : dateValue.getTime();
    }

    /** yyyy-MM-dd */
    public String getDateText() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** HH:mm */
    public String getTimeText() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
