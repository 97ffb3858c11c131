package unnamed;

import android.view.View;

import com.dralania.org.sdk.views.calendar.WeekCalendarView;

/**
 * Tap on a day of the week calendar: selects it.
 */
public class WeekDayClickListener implements View.OnClickListener {

    private final WeekCalendarView view;
    private final CalendarDay day;

    public WeekDayClickListener(WeekCalendarView view, CalendarDay day) {
        this.view = view;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        view.getManager().selectDay(day);
    }
}
