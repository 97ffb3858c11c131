package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picks a month, from the minimum date's month up to the current month. The listener hears the
 * first day of the picked month.
 */
public class MonthPickerDialog extends DialogFragment {

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private OnDateSelectedListener listener;
    private Date minDate;
    private Date selectedDate;

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Date> months = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        Calendar min = Calendar.getInstance();
        if (minDate != null) {
            min.setTime(minDate);
        } else {
            min.add(Calendar.MONTH, -11);
        }
        int checked = 0;
        Calendar selected = Calendar.getInstance();
        if (selectedDate != null) {
            selected.setTime(selectedDate);
        }
        while (!before(month, min)) {
            if (month.get(Calendar.YEAR) == selected.get(Calendar.YEAR)
                    && month.get(Calendar.MONTH) == selected.get(Calendar.MONTH)) {
                checked = months.size();
            }
            months.add(month.getTime());
            labels.add(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
            month.add(Calendar.MONTH, -1);
        }
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(labels.toArray(new String[labels.size()]), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectedDate = months.get(which);
                        if (listener != null) {
                            listener.onDateSelected(selectedDate);
                        }
                    }
                })
                .create();
    }

    /**
     * Whether the month lies before the minimum's month.
     */
    private static boolean before(Calendar month, Calendar min) {
        return month.get(Calendar.YEAR) < min.get(Calendar.YEAR)
                || (month.get(Calendar.YEAR) == min.get(Calendar.YEAR) && month.get(Calendar.MONTH) < min.get(Calendar.MONTH));
    }
}
