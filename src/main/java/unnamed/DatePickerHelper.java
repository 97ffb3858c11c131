/*
 * Builds a platform date-picker dialog with a transparent window background, optional minimum and
 * maximum dates, and a callback that returns the chosen day as a Calendar at local midnight.
 * showDatePicker only wraps createDatePicker and shows the result, so callers that must adjust the
 * dialog before display call createDatePicker themselves.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper {

    private final static String TAG = DatePickerHelper.class.getSimpleName();

    public interface DateChosenListener {
        void onDateChosen(Calendar date);
    }

    public static DatePickerDialog createDatePicker(final Context context, int year, int month, int dayOfMonth, Date minDate, Date maxDate, final DateChosenListener dateChosenListener){
        DatePickerDialog dialog = new DefaultDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                Calendar cal = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so they pass through
                // unchanged. Hour, minute and second are zeroed, and the next line clears
                // milliseconds, so picking the same day twice yields equal times.
                cal.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);

                if(dateChosenListener != null) {
                    dateChosenListener.onDateChosen(cal);
                }
            }
        }, year, month, dayOfMonth) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            }
        };
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        int apiVersion = Build.VERSION.SDK_INT;
        try {
            // getDatePicker and the range setters exist only from API 11, so older devices get no
            // limits. Any exception from the setters is logged and the dialog is still returned.
            if(apiVersion > 10){
                if(minDate != null) {
                    // Example: a minDate made 400 ms before this call differs from now by 400 <
                    // 1000, so the picker gets minDate plus 3000 ms. A minDate a day back is used
                    // as is.
                    if (Math.abs(minDate.getTime() - new Date().getTime()) < 1000) { // 误差1s内，认为是大致相同的时间
                        dialog.getDatePicker().setMinDate(minDate.getTime() + 3000);
                    } else {
                        dialog.getDatePicker().setMinDate(minDate.getTime());
                    }
                }
                if(maxDate != null) {
                    dialog.getDatePicker().setMaxDate(maxDate.getTime());
                }
            }
        }catch (Exception e){
            Log.e(TAG, "set min max date error, e:"+e.getLocalizedMessage());
        }

        return dialog;
    }

    public static void showDatePicker(Context context, int year, int month, int dayOfMonth, Date minDate, Date maxDate, final DateChosenListener dateChosenListener){
        DatePickerDialog dialog = createDatePicker(context, year, month, dayOfMonth, minDate, maxDate, dateChosenListener);
        dialog.show();
    }


}
