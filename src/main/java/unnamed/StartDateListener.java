package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;

/**
 * 开始日期 picked for the course: shown in the form as yyyy-MM-dd; the form reads it back when
 * saving.
 */
public class StartDateListener implements DatePickerDialog.OnDateSetListener {
    private final TXAddCourseActivity activity;

    public StartDateListener(TXAddCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        activity.startDateText.setText(activity.dateFormat.format(calendar.getTime()));
    }
}
