/*
 * Callback that decides whether a given calendar date is accepted.
 */
package unnamed;

import java.util.Calendar;

public interface CalendarFilter {
    boolean accept(Calendar selectedDate);
}
