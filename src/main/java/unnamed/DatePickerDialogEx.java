package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker of an activity: owned by it (closed with it), and the date is reported only when
 * the user confirms, not again when the dialog stops.
 */
public class DatePickerDialogEx extends DatePickerDialog {

    public DatePickerDialogEx(Context context, Activity owner, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
        setOwnerActivity(owner);
    }

    @Override
    protected void onStop() {
        // Older platforms report the date again from onStop; the confirm button has reported it.
    }
}
