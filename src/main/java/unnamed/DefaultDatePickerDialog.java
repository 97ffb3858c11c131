/*
 * Platform date picker dialog that picks a default theme by Android version and overrides onStop
 * with an empty body.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;

public class DefaultDatePickerDialog extends android.app.DatePickerDialog {

    static int defaultTheme;

    static {
        // Versions newer than API level 10 get the Holo light dialog theme. Level 10 and older get
        // the plain light theme.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            defaultTheme = android.R.style.Theme_Holo_Light_Dialog;
        } else {
            defaultTheme = android.R.style.Theme_Light;
        }
    }

    public DefaultDatePickerDialog(Context context,
                                   OnDateSetListener callBack,
                                   int year,
                                   int monthOfYear,
                                   int dayOfMonth) {
        this(context, defaultTheme, callBack, year, monthOfYear, dayOfMonth);
    }

    public DefaultDatePickerDialog(Context context,
                                   int theme,
                                   OnDateSetListener callBack,
                                   int year,
                                   int monthOfYear,
                                   int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
    }

    /**
     * The superclass onStop is never called, so none of the platform dialog's stop-time handling
     * runs when this dialog stops.
     */
    @Override
    protected void onStop() {
        // intentionally does nothing
    }
}
