/*
 * Date-and-time picker built on the wheel picker base class. The constructor inflates the wheel
 * layout, wires the two buttons, and starts the wheels at the current minute, with years limited
 * to 1900 through 2100. Callers set the title, the date, and a text plus listener for each button.
 * A click reads the wheels' current text, parses it with the wheel's date format, and passes the
 * resulting Date to the listener of the button pressed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.pickerview.TimePickerView;
import com.baijiahulian.common.pickerview.view.BasePickerView;
import com.baijiahulian.common.pickerview.view.WheelTime;
import com.baijiahulian.tianxiao.base.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickerView extends BasePickerView implements View.OnClickListener {
    WheelTime wheelTime;

    private TextView submitButton;
    private TextView cancelButton;
    private TextView titleView;

    private OnTimeSelectListener submitListener;
    private OnTimeSelectListener cancelListener;

    public DateTimePickerView(Context context, TimePickerView.Type type) {
        super(context);
        LayoutInflater.from(context)
                .inflate(R.layout.tx_pickerview_datetime, contentContainer);

        submitButton = (TextView) findViewById(R.id.btnSubmit);
        // The string tags are how onClick tells the buttons apart, so they must match the strings
        // compared there.
        submitButton.setTag("submit");
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        // Long titles stay on one line and end with an ellipsis.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        View wheelView = findViewById(R.id.timepicker);

        wheelTime = new WheelTime(wheelView, type);

        Calendar
                calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), and setPicker receives it in that form.
        // setDate passes it the same way.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setPicker(year, month, day, hour, minute);
        // Bounds the year wheel after the initial position has been set.
        setYearRange(1900, 2100);
    }

    public void setYearRange(int start, int end) {
        wheelTime.setStartYear(start);
        wheelTime.setEndYear(end);
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date resets the wheels to the current time instead of leaving them as they were.
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setPicker(year, month, day, hour, minute);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }


    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Any tag other than "cancel" falls through to the submit branch.
        if (tag.equals("cancel")) {
            if (cancelListener != null) {
                try {
                    // The listener is called only if the wheel text parses. A ParseException is
                    // printed, and the click then has no further effect. With no listener set, no
                    // parsing happens at all.
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    cancelListener.onTimeSelect(this, date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (submitListener != null) {
                try {
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    submitListener.onTimeSelect(this, date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCancelButton(String text, OnTimeSelectListener listener) {
        // Passing null as the listener keeps the label but makes a click on the button do nothing.
        cancelButton.setText(text);
        cancelListener = listener;
    }

    public void setSubmitButton(String text, OnTimeSelectListener listener) {
        submitButton.setText(text);
        submitListener = listener;
    }

    /** The button on the left, the cancel button. */
    public void setLeftButton(String text, OnTimeSelectListener listener) {
        setCancelButton(text, listener);
    }

    /** The button on the right, the submit button. */
    public void setRightButton(String text, OnTimeSelectListener listener) {
        setSubmitButton(text, listener);
    }

    /**
     * Receives the picker itself, so one listener can serve several pickers.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(DateTimePickerView picker, Date date);
    }
}
