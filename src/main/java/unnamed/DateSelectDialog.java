package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker of the to-do screen. Days before today cannot be chosen.
 */
public class DateSelectDialog extends DatePickerDialog {

    public DateSelectDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }
}
