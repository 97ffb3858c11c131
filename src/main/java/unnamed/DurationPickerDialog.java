/*
 * Shows a dialog pinned to the bottom of the screen with two wheels, hours and minutes, and
 * reports the chosen length as a total number of minutes. newInstance packs a title and a starting
 * minute count into the arguments, show keeps the listeners in fields and adds the fragment, and
 * onCreate reads the arguments back. onCreateDialog then builds the wheels and places them with
 * setDuration. Both wheel listeners and both buttons read the value through getSelectedMinutes.
 * The range and cyclic settings are read only in onCreateDialog, so their setters count only if
 * called before the dialog is built.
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

/**
 * 时长选择控件
 */

public class DurationPickerDialog extends DialogFragment implements View.OnClickListener {
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private String leftText;
    private String rightText;
    private String title;
    private DurationCallback leftCallback;
    private DurationCallback rightCallback;
    private DurationChangeListener changeListener;
    /**
     * Starting value in minutes when the arguments carry none; 60 puts the wheels on 1 hour 0
     * minutes.
     */
    private int initialMinutes = 60;
    private int minHour = 0;
    private int maxHour = 12;
    private int minMinute = 0;
    private int maxMinute = 55;
    /**
     * setDuration maps minute m to index (m - minMinute) / minuteStep, so 55 lands on index 11 and
     * 30 on index 6.
     */
    private int minuteStep = 5;
    private boolean cyclic = true;

    public interface DurationCallback {
        void onDurationPicked(int minutes);
    }

    public interface DurationChangeListener {
        void onDurationChanged(DurationPickerDialog dialog, int minutes);
    }

    /**
     * Puts the title and starting minute count in the arguments bundle, which is the only state
     * onCreate reads back.
     */
    public static DurationPickerDialog newInstance(String title, int minuteOfDay) {
        DurationPickerDialog dialog = new DurationPickerDialog();
        Bundle args = new Bundle();
        args.putString("intent.in.string.title", title);
        args.putInt("intent.in.init.duration.minute", minuteOfDay);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The listeners live only in fields, not in the arguments, so a fragment the system recreates
     * has none. The commit is allowed even after the host's state has been saved.
     */
    public void show(FragmentManager fm, String tag, DurationChangeListener changeListener, DurationCallback rightCallback) {
        this.changeListener = changeListener;
        this.rightCallback = rightCallback;
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialMinutes = getArguments().getInt("intent.in.init.duration.minute", initialMinutes);
            title = getArguments().getString("intent.in.string.title");
        }
        // Restored by the system (the screen turned), it has no listeners to give the duration to.
        if (savedInstanceState != null) dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_duration_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);
        leftButton = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_left);
        rightButton = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(leftText)) leftButton.setText(leftText);
        if (!TextUtils.isEmpty(rightText)) rightButton.setText(rightText);
        titleView = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_title);
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        hourWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_duration_picker_wv_hour);
        minuteWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_duration_picker_wv_minute);
        // Wrapping lets a wheel scroll from its last item round to its first; setCyclic must run
        // before this line for its value to apply.
        hourWheel.setCyclic(cyclic);
        minuteWheel.setCyclic(cyclic);
        // Hour items run one by one from minHour, so an item's index is its hour minus minHour,
        // which setDuration relies on.
        hourWheel.setAdapter(new NumericWheelAdapter(minHour, maxHour, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : getString(R.string.tx_duration_hour_format, item.value);
            }
        }));
        minuteWheel.setAdapter(new NumericWheelAdapter(minMinute, maxMinute, minuteStep, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : getString(R.string.tx_duration_minute_format, item.value);
            }
        }));
        // Each item selection on either wheel reports the combined total, not only the part that
        // moved.
        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (changeListener != null)
                    changeListener.onDurationChanged(DurationPickerDialog.this, getSelectedMinutes());
            }
        });
        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (changeListener != null)
                    changeListener.onDurationChanged(DurationPickerDialog.this, getSelectedMinutes());
            }
        });
        // Comes last because setDuration returns early while either wheel is null.
        setDuration(initialMinutes);
        return dialog;
    }

    /**
     * Reads the value held by each wheel's current item, not the index, and combines them: hour 1
     * and minute 30 give 60 * 1 + 30 = 90.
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
        // Either button hands the current total to its callback when one is set, then closes the
        // dialog; a missing callback still closes it.
        if (v.getId() == R.id.tx_dialog_duration_picker_tv_left) {
            if (leftCallback != null)
                leftCallback.onDurationPicked(getSelectedMinutes());
            dismiss();
        } else if (v.getId() == R.id.tx_dialog_duration_picker_tv_right) {
            if (rightCallback != null)
                rightCallback.onDurationPicked(getSelectedMinutes());
            dismiss();
        }
    }

    public void setDuration(int minuteOfDay) {
        if (hourWheel == null || minuteWheel == null) return;

        // Splits the total, clamps hour and minute to their bounds, then turns them into indexes.
        // For 125, hour 2 and minute 5 give indexes 2 and 1. For 800, hour 13 is lowered to 12 and
        // minute 20 gives index 4. A minute between steps rounds down, so 7 selects index 1, shown
        // as 5.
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

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * Only the hour bound changes and leftover minutes are dropped, so 150 gives maxHour 2;
     * negative values are ignored.
     */
    public void setMaxDuration(int maxMinutes) {
        if (maxMinutes >= 0) this.maxHour = maxMinutes / 60;
    }
}
