/*
 * Shows a bottom dialog with four wheels for choosing a start and an end time of day, each held as
 * minutes since midnight (hour*60+minute). newInstance packs the title and optional initial times
 * into arguments, and onCreate reads them back. onCreateDialog builds the wheels, hooks up their
 * selection handlers and applies the initial range. Whenever a wheel change leaves the start not
 * earlier than the end, that wheel's handler moves the other side through setSelectedRange and
 * then notifies the change listener. The right button passes the chosen pair to the listener given
 * to show and then dismisses the dialog.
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

public class TimeRangePickerDialog extends DialogFragment implements View.OnClickListener {

    private String leftButtonText;
    private String rightButtonText;
    private OnTimeSelectedListener leftListener;
    private OnTimeSelectedListener rightListener;
    private OnTimeChangedListener changedListener;

    /**
     * 06:00 and 07:00 as minutes, used when newInstance received a null calendar.
     */
    private int initStartMinute = 6 * 60;
    private int initEndMinute = 7 * 60;

    /**
     * Hours 5 to 23 and minutes 0 to 55 in 5-minute steps bound every wheel, and setSelectedRange
     * clamps into these limits.
     */
    private int startHour = 5;
    private int endHour = 23;
    private int startMinute = 0;
    private int endMinute = 55;
    private int minuteStep = 5;

    private TextView titleTextView;
    private TextView leftTextView;
    private TextView rightTextView;
    private WheelView startHourWheel;
    private WheelView endHourWheel;
    private WheelView startMinuteWheel;
    private WheelView endMinuteWheel;

    private String titleText;

    /**
     * Create Time Range Picker Dialog Instance
     * @param title dialog title
     * @param calendar start time
     * @param end end time
     * @return TimeRangePickerDialog
     */
    public static TimeRangePickerDialog newInstance(String title, Calendar calendar, Calendar end) {
        TimeRangePickerDialog dialog = new TimeRangePickerDialog();
        Bundle args = new Bundle();
        args.putString("intent.in.string.title", title);
        if (calendar != null) {
            // Only hour and minute are kept, so 08:30 becomes 510.
            args.putInt("intent.in.init.start.minute", calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
        }
        if (end != null) {
            args.putInt("intent.in.init.end.minute", end.get(Calendar.HOUR_OF_DAY) * 60 + end.get(Calendar.MINUTE));
        }
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * show dialog
     *
     * @param manager  FragmentManager
     * @param tag      dialog tag
     * @param listener called when the right button is clicked
     */
    public void show(FragmentManager manager, String tag, OnTimeSelectedListener listener) {
        this.rightListener = listener;
        // commitAllowingStateLoss lets show work even after the activity has saved its state.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key keeps the field default.
            initStartMinute = getArguments().getInt("intent.in.init.start.minute", initStartMinute);
            initEndMinute = getArguments().getInt("intent.in.init.end.minute", initEndMinute);
            titleText = getArguments().getString("intent.in.string.title");
        }
        // Restored by the system (the screen turned), it has no listener to give the time range to.
        if (savedInstanceState != null) dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // style
        final Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_time_range_picker);
        dialog.setCanceledOnTouchOutside(true);

        // position
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, content height, anchored to the bottom of the screen.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);

        // button
        leftTextView = (TextView) dialog.findViewById(R.id.tx_dialog_time_range_picker_tv_left);
        rightTextView = (TextView) dialog.findViewById(R.id.tx_dialog_time_range_picker_tv_right);
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        if (!TextUtils.isEmpty(leftButtonText)) {
            leftTextView.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightTextView.setText(rightButtonText);
        }

        titleTextView = (TextView) dialog.findViewById(R.id.tx_dialog_time_range_picker_tv_title);
        if (!TextUtils.isEmpty(titleText)) {
            titleTextView.setText(titleText);
        }
        // time wheel
        startHourWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_time_range_picker_wv_start_hour);
        startMinuteWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_time_range_picker_wv_start_minute);
        endHourWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_time_range_picker_wv_end_hour);
        endMinuteWheel = (WheelView) dialog.findViewById(R.id.tx_dialog_time_range_picker_wv_end_minute);

        // Cyclic wheels wrap from the last item back to the first, for example from hour 23 back
        // to hour 5.
        startHourWheel.setCyclic(true);
        startMinuteWheel.setCyclic(true);
        endHourWheel.setCyclic(true);
        endMinuteWheel.setCyclic(true);

        // Hour wheels list 5 to 23 unstepped, while minute wheels list 0 to 55 in steps of 5,
        // which is 12 items.
        startHourWheel.setAdapter(new NumericWheelAdapter(startHour, endHour, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : getString(R.string.tx_time_hour_format, item.value);
            }
        }));
        startMinuteWheel.setAdapter(new NumericWheelAdapter(startMinute, endMinute, minuteStep, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : getString(R.string.tx_time_minute_format, item.value);
            }
        }));
        endHourWheel.setAdapter(new NumericWheelAdapter(startHour, endHour, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : getString(R.string.tx_time_hour_format, item.value);
            }
        }));
        endMinuteWheel.setAdapter(new NumericWheelAdapter(startMinute, endMinute, minuteStep, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : getString(R.string.tx_time_minute_format, item.value);
            }
        }));

        startHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                final int startSelectedMinute = getSelectedStartMinute();
                final int endSelectedMinute = getSelectedEndMinute();

                // control time range
                if (startSelectedMinute >= endSelectedMinute) {
                    int shour = startSelectedMinute / 60;
                    int sminute = startSelectedMinute % 60;
                    int ehour = endSelectedMinute / 60;
                    int eminute = endSelectedMinute % 60;
                    if (sminute < eminute) {
                        setSelectedRange(ehour * 60 + sminute, endSelectedMinute);
                    } else {
                        if (ehour - 1 >= startHour) {
                            setSelectedRange((ehour - 1) * 60 + sminute, endSelectedMinute);
                        } else {
                            // With the end at hour 5, no earlier hour exists. An end of 05:00 is
                            // pushed to 05:05 instead; otherwise the start becomes one step before
                            // the end, so end 05:20 gives 05:15.
                            if (endSelectedMinute == startHour * 60 + startMinute) {
                                setSelectedRange(endSelectedMinute, endSelectedMinute + minuteStep);
                            } else {
                                setSelectedRange(endSelectedMinute - minuteStep, endSelectedMinute);
                            }
                        }
                    }
                }

                // callback
                if (changedListener != null) {
                    // The listener receives the pair read before any correction above, not the
                    // values set by setSelectedRange.
                    changedListener.onTimeChanged(TimeRangePickerDialog.this, startSelectedMinute, endSelectedMinute);
                }
            }
        });

        startMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                final int startSelectedMinute = getSelectedStartMinute();
                final int endSelectedMinute = getSelectedEndMinute();

                // control time range
                if (startSelectedMinute >= endSelectedMinute) {
                    int shour = startSelectedMinute / 60;
                    int sminute = startSelectedMinute % 60;
                    int ehour = endSelectedMinute / 60;
                    int eminute = endSelectedMinute % 60;
                    // Within the same hour, the start first moves to one step before the end:
                    // 09:30 and 09:20 become 09:15 and 09:20. This requires the end minute to be
                    // at least one step above startMinute; otherwise the start-hour rules apply,
                    // so 09:00 and 09:00 give 08:00 and 09:00.
                    if (shour == ehour && eminute - minuteStep >= startMinute) {
                        setSelectedRange(endSelectedMinute - minuteStep, endSelectedMinute);
                    } else {
                        if (sminute < eminute) {
                            setSelectedRange(ehour * 60 + sminute, endSelectedMinute);
                        } else {
                            if (ehour - 1 >= startHour) {
                                setSelectedRange((ehour - 1) * 60 + sminute, endSelectedMinute);
                            } else {
                                if (endSelectedMinute == startHour * 60 + startMinute) {
                                    setSelectedRange(endSelectedMinute, endSelectedMinute + minuteStep);
                                } else {
                                    setSelectedRange(endSelectedMinute - minuteStep, endSelectedMinute);
                                }
                            }
                        }
                    }
                }

                // callback
                if (changedListener != null) {
                    changedListener.onTimeChanged(TimeRangePickerDialog.this, startSelectedMinute, endSelectedMinute);
                }
            }
        });

        endHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                final int startSelectedMinute = getSelectedStartMinute();
                final int endSelectedMinute = getSelectedEndMinute();

                // control time range
                if (startSelectedMinute >= endSelectedMinute) {
                    int shour = startSelectedMinute / 60;
                    int sminute = startSelectedMinute % 60;
                    int ehour = endSelectedMinute / 60;
                    int eminute = endSelectedMinute % 60;
                    // An end-hour change moves the end. Start 10:30 and end 09:40 have 30 < 40, so
                    // the end becomes 10:40. Start 10:40 and end 09:30 do not, so the end rises
                    // one hour above the start, to 11:30.
                    if (sminute < eminute) {
                        setSelectedRange(startSelectedMinute, shour * 60 + eminute);
                    } else {
                        if (shour + 1 <= endHour) {
                            setSelectedRange(startSelectedMinute, (shour + 1) * 60 + eminute);
                        } else {
                            // At the latest start, 23:55, no later end exists, so the start is
                            // pulled back to 23:50. Otherwise, with the start at hour 23, the end
                            // becomes one step after the start, so 23:20 gives 23:25.
                            if (startSelectedMinute == endHour * 60 + endMinute) {
                                setSelectedRange(startSelectedMinute - minuteStep, startSelectedMinute);
                            } else {
                                setSelectedRange(startSelectedMinute, startSelectedMinute + minuteStep);
                            }
                        }
                    }
                }

                // callback
                if (changedListener != null) {
                    changedListener.onTimeChanged(TimeRangePickerDialog.this, startSelectedMinute, endSelectedMinute);
                }
            }
        });

        endMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                final int startSelectedMinute = getSelectedStartMinute();
                final int endSelectedMinute = getSelectedEndMinute();

                // control time range
                if (startSelectedMinute >= endSelectedMinute) {
                    int shour = startSelectedMinute / 60;
                    int sminute = startSelectedMinute % 60;
                    int ehour = endSelectedMinute / 60;
                    int eminute = endSelectedMinute % 60;
                    // Within the same hour, the end first moves to one step after the start while
                    // that still fits within 55: 09:30 and 09:20 become 09:30 and 09:35. Otherwise
                    // the end-hour rules apply.
                    if (shour == ehour && sminute + minuteStep <= endMinute) {
                        setSelectedRange(startSelectedMinute, startSelectedMinute + minuteStep);
                    } else {
                        if (sminute < eminute) {
                            setSelectedRange(startSelectedMinute, shour * 60 + eminute);
                        } else {
                            if (shour + 1 <= endHour) {
                                setSelectedRange(startSelectedMinute, (shour + 1) * 60 + eminute);
                            } else {
                                if (startSelectedMinute == endHour * 60 + endMinute) {
                                    setSelectedRange(startSelectedMinute - minuteStep, startSelectedMinute);
                                } else {
                                    setSelectedRange(startSelectedMinute, startSelectedMinute + minuteStep);
                                }
                            }
                        }
                    }
                }

                // callback
                if (changedListener != null) {
                    changedListener.onTimeChanged(TimeRangePickerDialog.this, startSelectedMinute, endSelectedMinute);
                }
            }
        });

        // divider text
        final WheelView divider = (WheelView) dialog.findViewById(R.id.tx_dialog_time_range_picker_wv_divider);
        // A single non-cyclic item showing a dash sits between the two ranges; 0 to 0 gives
        // exactly one item.
        divider.setCyclic(false);
        divider.setAdapter(new NumericWheelAdapter(0, 0, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return "-";
            }
        }));

        // Applied last, once the adapters exist. A pair whose start is not before its end leaves
        // the wheels unchanged.
        setSelectedRange(initStartMinute, initEndMinute);
        return dialog;
    }

    private int getSelectedStartMinute() {
        // Converts the current indexes back through the adapters. Hour index 4 (hour 9) and minute
        // index 6 (30) give 570.
        int hour = ((TimeItem) startHourWheel.getAdapter().getItem(startHourWheel.getCurrentItem())).value;
        int minute = ((TimeItem) startMinuteWheel.getAdapter().getItem(startMinuteWheel.getCurrentItem())).value;
        return minute + hour * 60;
    }

    private int getSelectedEndMinute() {
        int hour = ((TimeItem) endHourWheel.getAdapter().getItem(endHourWheel.getCurrentItem())).value;
        int minute = ((TimeItem) endMinuteWheel.getAdapter().getItem(endMinuteWheel.getCurrentItem())).value;
        return minute + hour * 60;
    }

    @Override
    public void onClick(View v) {
        // Each button passes the current pair to its own listener, if one is set, and then
        // dismisses the dialog.
        if (v.getId() == R.id.tx_dialog_time_range_picker_tv_left) {
            if (leftListener != null) {
                leftListener.onTimeSelected(getSelectedStartMinute(), getSelectedEndMinute());
            }
            this.dismiss();
        } else if (v.getId() == R.id.tx_dialog_time_range_picker_tv_right) {
            if (rightListener != null) {
                rightListener.onTimeSelected(getSelectedStartMinute(), getSelectedEndMinute());
            }
            this.dismiss();
        }
    }

    /**
     * Acts only when start < end, and only on wheel pairs that exist, so calls made before
     * onCreateDialog do nothing. Hour and minute are clamped separately, and the minute index
     * rounds down to a step: 04:07 gives hour 5 at index 0 and minute index 1, which is 05:05.
     */
    public void setSelectedRange(int startMinute, int endMinute) {
        if (startMinute < endMinute) {
            if (startHourWheel != null && startMinuteWheel != null) {
                int hour = startMinute / 60;
                int minute = startMinute % 60;

                if (hour < this.startHour) {
                    hour = this.startHour;
                }
                if (hour > this.endHour) {
                    hour = this.endHour;
                }
                if (minute < this.startMinute) {
                    minute = this.startMinute;
                }
                if (minute > this.endMinute) {
                    minute = this.endMinute;
                }

                startHourWheel.setCurrentItem(hour - this.startHour);
                startMinuteWheel.setCurrentItem((minute - this.startMinute) / this.minuteStep);
            }

            if (endHourWheel != null && endMinuteWheel != null) {
                int hour = endMinute / 60;
                int minute = endMinute % 60;

                if (hour < this.startHour) {
                    hour = this.startHour;
                }
                if (hour > this.endHour) {
                    hour = this.endHour;
                }
                if (minute < this.startMinute) {
                    minute = this.startMinute;
                }
                if (minute > this.endMinute) {
                    minute = this.endMinute;
                }

                endHourWheel.setCurrentItem(hour - this.startHour);
                endMinuteWheel.setCurrentItem((minute - this.startMinute) / this.minuteStep);
            }
        }
    }

    /**
     * Receives minutes since midnight, start first and then end.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(int startMinute, int endMinute);
    }

    /**
     * Called after each wheel selection, with the dialog itself.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(TimeRangePickerDialog dialog, int startMinute, int endMinute);
    }
}
