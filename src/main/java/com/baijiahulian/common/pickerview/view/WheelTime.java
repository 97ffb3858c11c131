package com.baijiahulian.common.pickerview.view;

import android.view.View;

import com.baijiahulian.common.pickerview.TimePickerView;
import com.baijiahulian.common.pickerview.adapter.WheelAdapter;
import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;
import com.baijiahulian.tianxiao.base.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The year, month, day, hour and minute wheels of a date picker layout (ids year, month, day,
 * hour, min). The type YEAR_MONTH_DAY hides the hour and minute wheels. getTime gives the chosen
 * time in dateFormat; the day wheel follows the length of the chosen month.
 */
public class WheelTime {

    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private int startYear = 1900;
    private int endYear = 2100;

    public WheelTime(View view, TimePickerView.Type type) {
        yearWheel = (WheelView) view.findViewById(R.id.year);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        dayWheel = (WheelView) view.findViewById(R.id.day);
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minuteWheel = (WheelView) view.findViewById(R.id.min);
        if (type == TimePickerView.Type.YEAR_MONTH_DAY) {
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
        }
        OnItemSelectedListener dayFollower = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays(dayWheel.getCurrentItem());
            }
        };
        yearWheel.setOnItemSelectedListener(dayFollower);
        monthWheel.setOnItemSelectedListener(dayFollower);
    }

    public void setStartYear(int startYear) {
        int year = currentYear();
        this.startYear = startYear;
        resetYears(year);
    }

    public void setEndYear(int endYear) {
        int year = currentYear();
        this.endYear = endYear;
        resetYears(year);
    }

    /** Shows the given time; month is 0 based as in Calendar. */
    public void setPicker(int year, int month, int day, int hour, int minute) {
        resetYears(year);
        monthWheel.setAdapter(new RangeAdapter(1, 12));
        monthWheel.setCurrentItem(month);
        updateDays(day - 1);
        hourWheel.setAdapter(new RangeAdapter(0, 23));
        hourWheel.setCurrentItem(hour);
        minuteWheel.setAdapter(new RangeAdapter(0, 59));
        minuteWheel.setCurrentItem(minute);
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        hourWheel.setCyclic(cyclic);
        minuteWheel.setCyclic(cyclic);
    }

    /** The chosen time, as "yyyy-MM-dd HH:mm". */
    public String getTime() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", currentYear(),
                monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1,
                hourWheel.getVisibility() == View.GONE ? 0 : hourWheel.getCurrentItem(),
                minuteWheel.getVisibility() == View.GONE ? 0 : minuteWheel.getCurrentItem());
    }

    private int currentYear() {
        return yearWheel.getAdapter() == null ? startYear : startYear + yearWheel.getCurrentItem();
    }

    private void resetYears(int year) {
        yearWheel.setAdapter(new RangeAdapter(startYear, endYear));
        yearWheel.setCurrentItem(Math.max(0, year - startYear));
    }

    private void updateDays(int dayIndex) {
        int days = new GregorianCalendar(currentYear(), monthWheel.getCurrentItem(), 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setAdapter(new RangeAdapter(1, days));
        dayWheel.setCurrentItem(Math.min(Math.max(dayIndex, 0), days - 1));
    }

    /** Numbers from min to max, shown with two digits. */
    private static class RangeAdapter implements WheelAdapter<String> {
        private final int min;
        private final int max;

        RangeAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return String.format(Locale.CHINA, "%02d", min + index);
        }

        @Override
        public int indexOf(String o) {
            try {
                return Integer.parseInt(o) - min;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
