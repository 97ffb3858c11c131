package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * After the end date is chosen, asks for the time (starting at the given hour and minute) and
 * then stores the end time in the to-do screen.
 */
public class EndTimeDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final TXAddTodayToDoActivity activity;
    private final Calendar calendar;
    private final int hour;
    private final int minute;

    public EndTimeDateSetListener(TXAddTodayToDoActivity activity, Calendar calendar, int hour, int minute) {
        this.activity = activity;
        this.calendar = calendar;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hourOfDay, int minuteOfHour) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                activity.endTimeMillis = calendar.getTimeInMillis();
                activity.endTimeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime()));
            }
        }, hour, minute, true).show();
    }
}
