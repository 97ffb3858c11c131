/*
 * Wraps an int shown on a wheel. Its text comes from an optional formatter, or is the plain
 * number; equality compares only the value.
 */
package unnamed;

public class TimeItem {

    public interface TimeFormatter {
        /**
         * build item text
         *
         * @return format text
         */
        String format(TimeItem item);
    }

    public int value;

    /**
     * When null, getDisplayText falls back to String.valueOf(value).
     */
    private TimeFormatter formatter;

    public TimeItem(int value, TimeFormatter formatter) {
        this.value = value;
        this.formatter = formatter;
    }

    public String getDisplayText() {
        if (formatter != null) {
            return formatter.format(this);
        }
        return String.valueOf(this.value);
    }

    @Override
    public String toString() {
        // Returns the display text, so anything that renders items through toString shows the
        // formatted label.
        return getDisplayText();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeItem item = (TimeItem) o;

        return value == item.value;

    }

    @Override
    public int hashCode() {
        return value ^ (value >>> 32);
    }
}
