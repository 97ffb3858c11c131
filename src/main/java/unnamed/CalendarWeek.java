package unnamed;

import java.util.List;

/**
 * The seven days of one calendar row, Monday first.
 */
public class CalendarWeek {

    private final List<CalendarDay> days;

    public CalendarWeek(List<CalendarDay> days) {
        this.days = days;
    }

    public List<CalendarDay> getDays() {
        return days;
    }
}
