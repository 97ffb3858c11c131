package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.baijiahulian.common.utils.TimeUtils;
import com.dralania.org.sdk.activity.CreateCouponActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * 选定开始或结束日期：记下当天零点并显示
 */
public class DateSelectListener implements DatePickerDialog.OnDateSetListener {

    private final CreateCouponActivity activity;
    private final boolean isStart;

    public DateSelectListener(CreateCouponActivity activity, boolean isStart) {
        this.activity = activity;
        this.isStart = isStart;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        String text = TimeUtils.formatTime3(date);
        if (isStart) {
            activity.startDate = date;
            activity.startDateText = text;
            activity.startDateView.setText(text);
        } else {
            activity.endDate = date;
            activity.endDateText = text;
            activity.endDateView.setText(text);
        }
    }
}
