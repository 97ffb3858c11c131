package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间值：以毫秒时间戳保存，提供各处显示用的格式。JSON 中为毫秒数。
 */
@JsonAdapter(DateValue.JsonTypeAdapter.class)
public class DateValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String PATTERN_DATE = "yyyy-MM-dd";
    private static final String PATTERN_TIME = "HH:mm";
    private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String PATTERN_FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_MONTH = "yyyy-MM";

    private final long millis;

    public DateValue(long millis) {
        this.millis = millis;
    }

    public DateValue(Date date) {
        this.millis = date == null ? 0 : date.getTime();
    }

    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    // ---- millisecond value ----

    public long getTime() {
        return millis;
    }

    public long getMillis() {
        return millis;
    }

    public long getMilliseconds() {
        return millis;
    }

    public long getTimeMillis() {
        return millis;
    }

    public long getTimeInMillis() {
        return millis;
    }

    public long getTimeValue() {
        return millis;
    }

    public long getTimestamp() {
        return millis;
    }

    public long toMillis() {
        return millis;
    }

    // ---- Date ----

    public Date getDate() {
        return new Date(millis);
    }

    public Date toDate() {
        return new Date(millis);
    }

    // ---- yyyy-MM-dd ----

    public String formatDate() {
        return format(PATTERN_DATE);
    }

    public String toDateString() {
        return format(PATTERN_DATE);
    }

    public String getDateString() {
        return format(PATTERN_DATE);
    }

    public String toDayString() {
        return format(PATTERN_DATE);
    }

    public String toDisplayText() {
        return format(PATTERN_DATE);
    }

    public String formatDeadline() {
        return format(PATTERN_DATE);
    }

    public String toDeadlineString() {
        return format(PATTERN_DATE);
    }

    // ---- HH:mm ----

    public String formatTime() {
        return format(PATTERN_TIME);
    }

    public String getTimeString() {
        return format(PATTERN_TIME);
    }

    public String toTimeString() {
        return format(PATTERN_TIME);
    }

    /**
     * HH:mm-HH:mm，从本时间到 end
     */
    public String formatTimeRange(DateValue end) {
        return format(PATTERN_TIME) + "-" + (end == null ? "" : end.format(PATTERN_TIME));
    }

    // ---- yyyy-MM-dd HH:mm ----

    public String format() {
        return format(PATTERN_DATE_TIME);
    }

    public String formatDateTime() {
        return format(PATTERN_DATE_TIME);
    }

    public String toDateTimeString() {
        return format(PATTERN_DATE_TIME);
    }

    public String getDisplayText() {
        return format(PATTERN_DATE_TIME);
    }

    public String getDisplayTime() {
        return format(PATTERN_DATE_TIME);
    }

    public String toDisplayTime() {
        return format(PATTERN_DATE_TIME);
    }

    public String toDisplayString() {
        return format(PATTERN_DATE_TIME);
    }

    // ---- yyyy-MM-dd HH:mm:ss ----

    public String toFullDateString() {
        return format(PATTERN_FULL);
    }

    // ---- yyyy-MM ----

    public String formatMonth() {
        return format(PATTERN_MONTH);
    }

    public String toMonthText() {
        return format(PATTERN_MONTH);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DateValue)) return false;
        return millis == ((DateValue) o).millis;
    }

    @Override
    public int hashCode() {
        return (int) (millis ^ (millis >>> 32));
    }

    /**
     * JSON 中的时间是毫秒数（也接受数字字符串），null 保持为 null。
     */
    public static class JsonTypeAdapter extends TypeAdapter<DateValue> {
        @Override
        public void write(JsonWriter out, DateValue value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.millis);
            }
        }

        @Override
        public DateValue read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (in.peek() == JsonToken.STRING) {
                String text = in.nextString();
                try {
                    return new DateValue(Long.parseLong(text.trim()));
                } catch (NumberFormatException e) {
                    return new DateValue(0L);
                }
            }
            return new DateValue(in.nextLong());
        }
    }
}
