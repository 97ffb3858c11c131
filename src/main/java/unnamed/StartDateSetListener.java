package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dralania.org.sdk.activity.CustomTimeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date picked for the start (isStartTime) or the end of the custom range: kept and shown unless
 * it would put the start after the end; the picker opens at it next time.
 */
public class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final CustomTimeActivity activity;
    private final boolean isStartTime;

    public StartDateSetListener(CustomTimeActivity activity, boolean isStartTime) {
        this.activity = activity;
        this.isStartTime = isStartTime;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        Date date = calendar.getTime();
        Date start = isStartTime ? date : CustomTimeActivity.getStartDate(activity);
        Date end = isStartTime ? CustomTimeActivity.getEndDate(activity) : date;
        if (CustomTimeActivity.checkDateRange(activity, start, end)) {
            return;
        }
        CustomTimeActivity.setYear(activity, year);
        CustomTimeActivity.setMonth(activity, month);
        CustomTimeActivity.setDay(activity, dayOfMonth);
        String text = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        if (isStartTime) {
            CustomTimeActivity.setStartDate(activity, date);
            CustomTimeActivity.getStartTextView(activity).setText(text);
        } else {
            CustomTimeActivity.setEndDate(activity, date);
            CustomTimeActivity.getEndTextView(activity).setText(text);
        }
    }
}
