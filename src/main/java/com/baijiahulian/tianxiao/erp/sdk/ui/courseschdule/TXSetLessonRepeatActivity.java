/*
 * Lets the user turn lesson repetition off, or pick an interval and a day or week unit on two
 * wheels, and returns the choice to the calling activity. The caller's values arrive in the intent
 * and set the initial state at the end of onCreate. Each wheel's change listener writes the shared
 * fields interval and repeatType and refreshes the summary text. Choosing week also swaps in a
 * shorter interval adapter and clamps interval. The finish menu packs these fields into the
 * result.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.uikit.wheel.WheelView;

import unnamed.ArrayTextWheelAdapter;
import unnamed.BaseActivity;
import unnamed.NumberTextWheelAdapter;
import unnamed.WheelChangedListener;

///////////////////////////////////////////////////////////////////////////
// 课程重复设置
///////////////////////////////////////////////////////////////////////////
public class TXSetLessonRepeatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Whether a result carries a real interval; the two option rows toggle it and the finish menu
     * reads it.
     */
    private boolean repeatEnabled = true;
    /**
     * One-based repeat count; wheel position p maps to interval p + 1.
     */
    private int interval = 1;
    /**
     * Derived from the type wheel position as an offset from DAY's value.
     */
    private TXErpModelConst.CourseLessonRepeatType repeatType = TXErpModelConst.CourseLessonRepeatType.DAY;

    private View noRepeatLayout, repeatLayout, wheelContainer;
    private View noRepeatIcon, repeatIcon;
    private TextView repeatText;

    private WheelView intervalWheel;
    private IntervalAdapter intervalAdapter;

    private WheelView typeWheel;
    private TypeAdapter typeAdapter;

    ///////////////////////////////////////////////////////////////////////////
    // method
    ///////////////////////////////////////////////////////////////////////////

    static private Intent createIntent(Context packageContext, int recurInterval, TXErpModelConst.CourseLessonRepeatType repeatType) {
        Intent intent = new Intent(packageContext, TXSetLessonRepeatActivity.class);
        intent.putExtra("in_interval", recurInterval);
        repeatType = repeatType != null ? repeatType : TXErpModelConst.CourseLessonRepeatType.WEEK;
        intent.putExtra("in_type", repeatType.getValue());
        return intent;
    }

    /**
     * Launches for a result. The result intent holds "interval" and "type", or "interval" = -1
     * with no type when repetition is off.
     */
    public static void start(Activity activity, int recurInterval, TXErpModelConst.CourseLessonRepeatType repeatType, int requestCode) {
        Intent intent = createIntent(activity, recurInterval, repeatType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_set_lesson_repeat);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.upsert_course_set_lesson_repeat_title));

        MenuItem menuItem = new MenuItem();
        menuItem.text = getString(R.string.erp_finish);
        menuItem.type = 2;
        setMenus(new MenuItem[]{menuItem}, new MenuClickListener() {
            @Override
            public void onMenuClick(int viewId, Object data) {
                Intent i = new Intent();
                // The type extra is only added when repeating, so callers must check interval
                // before reading type.
                if (repeatEnabled) {
                    i.putExtra("interval", interval);
                    i.putExtra("type", repeatType.getValue());
                } else {
                    i.putExtra("interval", -1);
                }
                setResult(RESULT_OK, i);
                finish();
            }
        });

        noRepeatLayout = findViewById(R.id.set_lesson_repeat_ll_no_repeat);
        repeatLayout = findViewById(R.id.set_lesson_repeat_ll_repeat);
        wheelContainer = findViewById(R.id.tx_activity_set_lesson_repeat_wheel);
        noRepeatLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        noRepeatIcon = findViewById(R.id.set_lesson_repeat_iv_no_repeat);
        repeatIcon = findViewById(R.id.set_lesson_repeat_iv_repeat);
        repeatText = (TextView)findViewById(R.id.set_lesson_repeat_tv_repeat);

        intervalWheel = (WheelView)findViewById(R.id.set_lesson_repeat_wheel_interval);
        // The interval wheel offers 1 to 30 for the day unit; the type listener swaps this adapter
        // when the unit changes.
        intervalAdapter = new IntervalAdapter(this, 30);
        intervalWheel.setViewAdapter(intervalAdapter);
        intervalWheel.addChangingListener(new WheelChangedListener() {

            // Starting at -1 makes the first notified position, including 0, always update state.
            int lastPosition = -1;
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue != lastPosition) {
                    // Position 4 means an interval of 5. The type handler also assigns interval
                    // when it clamps it to the week range.
                    interval = newValue + 1;
                    lastPosition = newValue;
                    // Reads the intentAdapter field, not a captured copy, so the highlight lands
                    // on whatever adapter the type listener installed last.
                    intervalAdapter.setSelectedPosition(newValue);
                    updateRepeatText();
                }
            }
        });

        typeWheel = (WheelView)findViewById(R.id.set_lesson_repeat_wheel_type);
        String day = TXErpModelConst.CourseLessonRepeatType.DAY.getString();
        String week = TXErpModelConst.CourseLessonRepeatType.WEEK.getString();
        // Item order matters: position 0 is DAY and position 1 is WEEK, matching the offset used
        // to rebuild repeatType below.
        typeAdapter = new TypeAdapter(this, new String[]{day, week});
        typeWheel.setViewAdapter(typeAdapter);
        typeWheel.addChangingListener(new WheelChangedListener() {

            int lastPosition = -1;
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                if (newValue != lastPosition) {
                    // Position 0 (day) allows 30 intervals; any other position allows 15 and caps
                    // the current interval to fit.
                    if (newValue == 0) {
                        intervalAdapter = new IntervalAdapter(TXSetLessonRepeatActivity.this, 30);
                    } else {
                        intervalAdapter = new IntervalAdapter(TXSetLessonRepeatActivity.this, 15);
                        interval = Math.min(interval, 15);
                    }
                    intervalWheel.setViewAdapter(intervalAdapter);
                    // With interval 20 on week, interval is clamped to 15 and position 14
                    // (value 15) is highlighted.
                    intervalAdapter.setSelectedPosition(interval - 1);

                    // Position plus DAY's value gives the type value, so position 0 gives DAY's
                    // value and position 1 gives the next value.
                    repeatType = TXErpModelConst.CourseLessonRepeatType.valueOf(TXErpModelConst.CourseLessonRepeatType.DAY.getValue() + newValue);
                    lastPosition = newValue;
                    typeAdapter.setSelectedPosition(newValue);
                    updateRepeatText();
                }
            }
        });

        // A missing or non-positive interval opens with repetition off. The interval wheel still
        // gets item 0 so a later switch to repeat shows a valid value.
        int defaultInterval = getIntent().getIntExtra("in_interval", -1);
        if (defaultInterval > 0) {
            repeatEnabled = true;
            noRepeatIcon.setVisibility(View.GONE);
            repeatIcon.setVisibility(View.VISIBLE);
            wheelContainer.setVisibility(View.VISIBLE);
            // Interval 3 selects position 2. The interval wheel is set before the type wheel, so
            // the type handler sees this interval and can clamp it for week.
            intervalWheel.setCurrentItem(defaultInterval - 1);
        } else {
            repeatEnabled = false;
            noRepeatIcon.setVisibility(View.VISIBLE);
            repeatIcon.setVisibility(View.GONE);
            wheelContainer.setVisibility(View.GONE);
            intervalWheel.setCurrentItem(0);
        }
        // Missing type defaults to WEEK; the value is turned back into a wheel position by
        // subtracting DAY's value.
        int defaultType = getIntent().getIntExtra("in_type", TXErpModelConst.CourseLessonRepeatType.WEEK.getValue());
        typeWheel.setCurrentItem(defaultType - TXErpModelConst.CourseLessonRepeatType.DAY.getValue());
    }

    private void updateRepeatText() {
        // Fills the format string with the numeric interval and the unit's display string.
        repeatText.setText(String.format(getString(R.string.upsert_course_lesson_set_lesson_repeat), interval, repeatType.getString()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_lesson_repeat_ll_no_repeat) {
            repeatEnabled = false;
            noRepeatIcon.setVisibility(View.VISIBLE);
            repeatIcon.setVisibility(View.GONE);
            wheelContainer.setVisibility(View.GONE);
        } else if (v.getId() == R.id.set_lesson_repeat_ll_repeat) {
            repeatEnabled = true;
            noRepeatIcon.setVisibility(View.GONE);
            repeatIcon.setVisibility(View.VISIBLE);
            wheelContainer.setVisibility(View.VISIBLE);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // adapter
    ///////////////////////////////////////////////////////////////////////////

    class IntervalAdapter extends NumberTextWheelAdapter {
        private int selectedPosition;
        private int maxCount;

        public IntervalAdapter(Context context, int maxCount) {
            super(context, 1, maxCount);
            this.maxCount = maxCount;
            setNormalTextColor(TXSetLessonRepeatActivity.this.getResources().getColor(R.color.tx_gray_99));
            setSelectedTextColor(TXSetLessonRepeatActivity.this.getResources().getColor(R.color.tx_black_33));
        }

        @Override
        protected void configureTextView(int position, TextView v) {
            super.configureTextView(position, v);
            v.setGravity(Gravity.RIGHT);
            v.setHeight(getItemHeight());
            v.setPadding(0, 0, 0, 10);
            // Only the row at selectedPosition is bold; rows are restyled after each
            // notifyDataChanged.
            if (position == selectedPosition) {
                v.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                v.setTextColor(getSelectedTextColor());
            } else {
                v.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                v.setTextColor(getNormalTextColor());
            }
        }

        public void setSelectedPosition(int position) {
            // Positions past the end are pulled to the last row: with maxCount 15, position 20
            // becomes 14.
            position = position >= maxCount ? maxCount - 1 : position;
            this.selectedPosition = position;
            notifyDataChanged();
        }
    }

    /**
     * Text wheel for the unit names, with the same bold-selected styling as the interval wheel but
     * aligned left.
     */
    class TypeAdapter extends ArrayTextWheelAdapter<String> {

        private int selectedPosition;

        public TypeAdapter(Context context, String[] items) {
            super(context, items);
            setNormalTextColor(TXSetLessonRepeatActivity.this.getResources().getColor(R.color.tx_black_33));
            setSelectedTextColor(TXSetLessonRepeatActivity.this.getResources().getColor(R.color.tx_black));
        }

        @Override
        protected void configureTextView(int position, TextView v) {
            super.configureTextView(position, v);
            v.setGravity(Gravity.LEFT);
            v.setHeight(getItemHeight());
            v.setPadding(10, 0, 0, 0);
            if (position == selectedPosition) {
                v.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                v.setTextColor(getSelectedTextColor());
            } else {
                v.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                v.setTextColor(getNormalTextColor());
            }
        }

        /**
         * No clamping here; the type wheel has only the two fixed items.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataChanged();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // helper
    ///////////////////////////////////////////////////////////////////////////
    private int itemHeight = 0;
    /**
     * Computes 34dp in pixels once and caches it; 0 means not yet computed. Both adapters use it
     * for their row heights.
     */
    private int getItemHeight() {
        if (itemHeight > 0) return itemHeight;
        itemHeight = DisplayUtils.dip2px(this, 34);
        return itemHeight;
    }
}
