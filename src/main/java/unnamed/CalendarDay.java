package unnamed;

import org.joda.time.LocalDate;

/**
 * One day cell of a calendar: its date, whether it is in the range the calendar allows (current)
 * and whether it is the selected day.
 */
public class CalendarDay {

    private final LocalDate date;
    private final boolean current;
    private final boolean selected;

    public CalendarDay(LocalDate date, boolean current, boolean selected) {
        this.date = date;
        this.current = current;
        this.selected = selected;
    }

    public LocalDate getDate() {
        return date;
    }

    /** The day of the month, as shown. */
    public String getText() {
        return String.valueOf(date.getDayOfMonth());
    }

    public boolean isCurrent() {
        return current;
    }

    public boolean isSelected() {
        return selected;
    }
}
