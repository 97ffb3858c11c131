package unnamed;

import android.view.View;

import com.dralania.org.sdk.views.calendar.MonthCalendarView;

/**
 * Tap on a day of the month calendar: selects it.
 */
public class MonthDayClickListener implements View.OnClickListener {

    private final MonthCalendarView view;
    private final CalendarDay day;

    public MonthDayClickListener(MonthCalendarView view, CalendarDay day) {
        this.view = view;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        view.getManager().selectDay(day);
    }
}
