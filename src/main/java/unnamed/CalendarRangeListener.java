/*
 * Callback that receives the new start and end dates of a range.
 */
package unnamed;

import java.util.Calendar;

public interface CalendarRangeListener {
    void onRangeChanged(Calendar startDate, Calendar endDate);
}
