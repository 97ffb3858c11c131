/*
 * Callback that receives a single calendar date each time it changes.
 */
package unnamed;

import java.util.Calendar;

public interface CalendarListener {

    void onCalendarChanged(Calendar date);
}
