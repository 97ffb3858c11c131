package unnamed;

public class DateTextUtils {
    /**
     * Returns the display text of the given time, or null if it is null.
     */
    public static String formatTime(DateValue time) {
        if (time == null) return null;
        return time.getDisplayText();
    }
}
