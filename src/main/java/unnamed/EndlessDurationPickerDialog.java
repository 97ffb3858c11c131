/*
 * Picks a duration with hour and minute wheels like a plain duration picker, but fills the hour
 * list in pages of pageSize hours so that a large upper bound does not build every item at once.
 * onCreateDialog loads whole pages up to the one holding the starting hour. A fling listener then
 * appends the next page when the wheel nears the end of what is loaded, moving pageIndex and
 * nextHour forward together. Both wheels and both buttons read the value through
 * getSelectedMinutes. Bounds given through setMaxDuration count only if set before the dialog is
 * built.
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

import com.baijiahulian.common.pickerview.adapter.ArrayWheelAdapter;
import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;
import com.baijiahulian.tianxiao.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 时长选择控件
 */

public class EndlessDurationPickerDialog extends DialogFragment implements View.OnClickListener {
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
     * Holds every hour loaded so far; each later page is appended to this same adapter.
     */
    private ArrayWheelAdapter<TimeItem> hourAdapter;
    private NumericWheelAdapter minuteAdapter;
    private TimeItem.TimeFormatter hourFormatter;
    private final int pageSize = 100;
    /**
     * Number of pages loaded, so pageIndex * pageSize is the count of hour slots they cover.
     */
    private int pageIndex = 1;
    /**
     * Next hour value to append; it carries over between pages so no hour is repeated or skipped.
     */
    private int nextHour = 0;
    private int initialMinutes = 60;
    private int minHour = 0;
    private int maxHour = 12;
    private int minMinute = 0;
    private int maxMinute = 55;
    private int minuteStep = 5;

    public interface DurationCallback {
        void onDurationPicked(int minutes);
    }

    public interface DurationChangeListener {
        void onDurationChanged(EndlessDurationPickerDialog dialog, int minutes);
    }

    public static EndlessDurationPickerDialog newInstance(String title, int minuteOfDay) {
        EndlessDurationPickerDialog dialog = new EndlessDurationPickerDialog();
        Bundle args = new Bundle();
        args.putString("intent.in.string.title", title);
        args.putInt("intent.in.init.duration.minute", minuteOfDay);
        dialog.setArguments(args);
        return dialog;
    }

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
        // Neither wheel wraps here, unlike the plain duration picker where wrapping is a setting.
        hourWheel.setCyclic(false);
        minuteWheel.setCyclic(false);
        // Kept in a field because the fling listener formats every later page with it too.
        hourFormatter = new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : getString(R.string.tx_duration_hour_format, item.value);
            }
        };
        // hours are loaded page by page
        List<TimeItem> hourItems = new ArrayList<>();
        nextHour = minHour;
        // Whole pages are loaded up to the one holding the initial hour, capped at
        // maxHour - minHour + 1 hours. With the defaults that is 13, all of them, so no further
        // page ever loads.
        int length = 0;
        // Position of the starting hour in the list; for 90 minutes with minHour 0 it is 1, so one
        // page of up to 100 hours loads.
        int initialHourIndex = initialMinutes / 60 - minHour;
        // For a starting hour index of 250 the first bound is 100 * (2 + 1) = 300, so three pages
        // load before the wheel is shown, if maxHour allows that many.
        while (length < pageSize * (initialHourIndex / pageSize + 1) && length < maxHour - minHour + 1) {
            length++;
            hourItems.add(new TimeItem(nextHour, hourFormatter));
            nextHour++;
        }
        hourAdapter = new ArrayWheelAdapter<>(hourItems, hourItems.size());
        hourWheel.setAdapter(hourAdapter);
        // Rounds the loaded count up to whole pages: 13 hours give (13 + 99) / 100 = 1, and 300
        // hours give 3.
        pageIndex = (length + pageSize - 1) / pageSize;
        hourWheel.setOnFlingListener(new WheelView.OnFlingListener() {
            @Override
            public void onFling(int position) {
                // load the next page when close to the end of the loaded hours
                if (pageIndex * pageSize - position < pageSize / 2
                        && pageIndex * pageSize < maxHour - minHour + 1) {
                    // With one page loaded, a fling settling at position 60 gives 100 - 60 = 40,
                    // below 50, so a second page is added if the range holds more than 100 hours.
                    // At position 40 the gap is 60 and nothing loads.
                    pageIndex += 1;
                    List<TimeItem> hourItems = new ArrayList<>();
                    int length = 0;
                    // The second test stops the last page at the range end; with minHour 0 and
                    // maxHour 250, page three adds only hours 200 to 250.
                    while (length < pageSize && ((pageIndex - 1) * pageSize + length) < maxHour - minHour + 1) {
                        length++;
                        hourItems.add(new TimeItem(nextHour, hourFormatter));
                        nextHour++;
                    }
                    hourAdapter.addAll(hourItems);
                    hourWheel.setAdapter(hourAdapter);
                }
            }
        });
        // Minute items run from minMinute to maxMinute in minuteStep steps and are never paged.
        minuteAdapter = new NumericWheelAdapter(minMinute, maxMinute, minuteStep, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : getString(R.string.tx_duration_minute_format, item.value);
            }
        });
        minuteWheel.setAdapter(minuteAdapter);
        // Each item selection on either wheel reports the combined total, not only the part that
        // moved.
        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (changeListener != null)
                    changeListener.onDurationChanged(EndlessDurationPickerDialog.this, getSelectedMinutes());
            }
        });
        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (changeListener != null)
                    changeListener.onDurationChanged(EndlessDurationPickerDialog.this, getSelectedMinutes());
            }
        });
        // Must follow the wheel lookups; setDuration does nothing while either wheel is null. At
        // this point the pages up to the initial hour are loaded.
        setDuration(initialMinutes);
        return dialog;
    }

    /**
     * Reads each wheel's item value rather than its index; hour 3 and minute 45 give 60 * 3 + 45 =
     * 225.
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
        // Either button passes the current total to its callback when one is set, and the dialog
        // closes in both cases.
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

    /**
     * Clamps hour and minute to their bounds before turning them into indexes: 125 gives hour
     * index 2 and minute index 1, and a minute of 7 rounds down to index 1. The hour index points
     * at a loaded item only if that hour's page is already in the adapter.
     */
    public void setDuration(int minuteOfDay) {
        if (hourWheel == null || minuteWheel == null) return;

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

    /**
     * Only the hour bound changes and leftover minutes are dropped, so 6000 gives maxHour 100;
     * negative values are ignored. This bound also sets how far the paging may reach.
     */
    public void setMaxDuration(int maxMinutes) {
        if (maxMinutes >= 0) this.maxHour = maxMinutes / 60;
    }

}
