/*
 * Shows a dialog pinned to the bottom of the screen for picking a clock time as minutes since
 * midnight, with hour and minute wheels plus three fixed one-item wheels. newInstance turns an
 * optional Calendar into a minute-of-day argument, show keeps the listeners in fields and adds the
 * fragment, and onCreate reads the arguments. onCreateDialog builds all five wheels and then
 * places the time with setTime. Both time wheel listeners and both buttons read the time through
 * getSelectedMinutes. Hours are limited to minHour through maxHour and minutes to steps of
 * minuteStep.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;
import com.baijiahulian.tianxiao.base.R;

import java.util.Calendar;

/**
 * 时间选择控件
 */

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private String leftText;
    private String rightText;
    private String title;
    private TimeCallback leftCallback;
    private TimeCallback rightCallback;
    private TimeChangeListener changeListener;
    /**
     * Starting time when no Calendar was given: 6 * 60 = 360, which is 06:00.
     */
    private int initialMinute = 6 * 60;
    /**
     * Hours before 5 cannot be picked; setTime raises earlier times to this hour.
     */
    private int minHour = 5;
    private int maxHour = 23;
    private int minMinute = 0;
    private int maxMinute = 55;
    /**
     * setTime maps minute m to index (m - minMinute) / minuteStep, so 55 lands on index 11.
     */
    private int minuteStep = 5;

    public interface TimeCallback {
        void onTimePicked(int minuteOfDay);
    }

    public interface TimeChangeListener {
        void onTimeChanged(TimePickerDialog dialog, int minuteOfDay);
    }

    public static TimePickerDialog newInstance(String title, Calendar calendar) {
        TimePickerDialog dialog = new TimePickerDialog();
        Bundle args = new Bundle();
        args.putString("intent.in.string.title", title);
        // Without a Calendar the key is left out and onCreate keeps the default of 360; 14:30 is
        // stored as 14 * 60 + 30 = 870.
        if (calendar != null)
            args.putInt("intent.in.init.minute", calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The listeners live only in fields, so after a system restore the fragment has none. The
     * commit is allowed after the host's state is saved.
     */
    public void show(FragmentManager fm, String tag, TimeChangeListener changeListener, TimeCallback rightCallback) {
        this.changeListener = changeListener;
        this.rightCallback = rightCallback;
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialMinute = getArguments().getInt("intent.in.init.minute", initialMinute);
            title = getArguments().getString("intent.in.string.title");
        }
        // Restored by the system (the screen turned), it has no listeners to give the time to.
        if (savedInstanceState != null) dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_time_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);
        leftButton = (TextView) dialog.findViewById(R.id.tx_dialog_time_picker_tv_left);
        rightButton = (TextView) dialog.findViewById(R.id.tx_dialog_time_picker_tv_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(leftText)) leftButton.setText(leftText);
        if (!TextUtils.isEmpty(rightText)) rightButton.setText(rightText);
        titleView = (TextView) dialog.findViewById(R.id.tx_dialog_time_picker_tv_title);
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        hourWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_time_picker_wv_hour);
        minuteWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_time_picker_wv_minute);
        // Unlike in the duration pickers, both time wheels always wrap.
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);
        // Hour items run one by one from minHour, so an item's index is its hour minus minHour,
        // which setTime relies on.
        hourWheel.setAdapter(new NumericWheelAdapter(minHour, maxHour, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : getString(R.string.tx_time_hour_format, item.value);
            }
        }));
        minuteWheel.setAdapter(new NumericWheelAdapter(minMinute, maxMinute, minuteStep, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : getString(R.string.tx_time_minute_format, item.value);
            }
        }));
        // Each item selection on either wheel reports the whole time, not just the part that
        // moved.
        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (changeListener != null)
                    changeListener.onTimeChanged(TimePickerDialog.this, getSelectedMinutes());
            }
        });
        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (changeListener != null)
                    changeListener.onTimeChanged(TimePickerDialog.this, getSelectedMinutes());
            }
        });
        // A one-item wheel that shows only a colon; it has no listener and is never read.
        WheelView dividerWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_time_picker_wv_divider);
        dividerWheel.setCyclic(false);
        dividerWheel.setAdapter(new NumericWheelAdapter(0, 0, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return ":";
            }
        }));
        // Two one-item wheels that show empty text; like the divider, they are never read.
        WheelView leftEmptyWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_time_picker_wv_left_empty);
        WheelView rightEmptyWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_time_picker_wv_right_empty);
        leftEmptyWheel.setCyclic(false);
        rightEmptyWheel.setCyclic(false);
        leftEmptyWheel.setAdapter(new NumericWheelAdapter(0, 0, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return "";
            }
        }));
        rightEmptyWheel.setAdapter(new NumericWheelAdapter(0, 0, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return "";
            }
        }));
        // Must come after both time wheels are found, since setTime returns early while either is
        // null.
        setTime(initialMinute);
        return dialog;
    }

    /**
     * Reads each wheel's item value and combines them; hour 14 and minute 30 give 870.
     */
    private int getSelectedMinutes() {
        int hourIndex = hourWheel.getCurrentItem();
        int hour = ((TimeItem) hourWheel.getAdapter().getItem(hourIndex)).value;

        int minuteIndex = minuteWheel.getCurrentItem();
        int minute = ((TimeItem) minuteWheel.getAdapter().getItem(minuteIndex)).value;

        return 60 * hour + minute;
    }


    @Override
    public void onClick(View v) {
        // Either button passes the time to its callback when one is set, and the dialog closes in
        // both cases.
        if (v.getId() == R.id.tx_dialog_time_picker_tv_left) {
            if (leftCallback != null)
                leftCallback.onTimePicked(getSelectedMinutes());
            dismiss();
        } else if (v.getId() == R.id.tx_dialog_time_picker_tv_right) {
            if (rightCallback != null)
                rightCallback.onTimePicked(getSelectedMinutes());
            dismiss();
        }
    }

    public void setTime(int minuteOfDay) {
        if (hourWheel == null || minuteWheel == null) return;

        // Splits minutes since midnight into hour and minute, clamps both, then turns them into
        // indexes. For 870 the hour index is 14 - 5 = 9 and the minute index is 30 / 5 = 6. For
        // 190 (03:10) the hour is raised to 5, giving index 0, and the minute gives index 2. A
        // minute of 7 rounds down to index 1, shown as 5.
        int hour = minuteOfDay / 60;
        int minute = minuteOfDay % 60;
        //处理上下边界的情形
        if (hour < minHour) hour = minHour;
        if (hour > maxHour) hour = maxHour;
        if (minute < minMinute) minute = minMinute;
        if (minute > maxMinute) minute = maxMinute;
        hourWheel.setCurrentItem(hour - minHour);
        minuteWheel.setCurrentItem((minute - minMinute) / minuteStep);
    }
}
