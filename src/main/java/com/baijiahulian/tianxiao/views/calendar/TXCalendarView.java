package com.baijiahulian.tianxiao.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.Date;

import unnamed.CalendarFilter;
import unnamed.CalendarListener;
import unnamed.CalendarRangeListener;

/**
 * Scrolling list of months for picking a day or a week; see TXCalendarAdapter. Nothing shows until
 * setDateRange is called.
 */
public class TXCalendarView extends ListView {

    private final TXCalendarAdapter adapter;

    public TXCalendarView(Context context) {
        this(context, null);
    }

    public TXCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public TXCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new TXCalendarAdapter(context);
        setDivider(null);
        setAdapter(adapter);
    }

    public void setChooseMode(TXCalendarAdapter.ChooseMode mode) {
        adapter.setChooseMode(mode);
    }

    /**
     * Called with the tapped day in DAY mode.
     */
    public void setCalendarListener(CalendarListener listener) {
        adapter.setCalendarListener(listener);
    }

    /**
     * Called with the first and last moment of the tapped week in WEEK mode.
     */
    public void setWeekCalendarListener(CalendarRangeListener listener) {
        adapter.setRangeListener(listener);
    }

    /**
     * Days the filter accepts get a dot.
     */
    public void setCalendarDotListener(CalendarFilter filter) {
        adapter.setDotFilter(filter);
    }

    /**
     * Shows the months from start to end and scrolls to the month of current.
     */
    public void setDateRange(Date start, Date end, Date current) {
        int selection = adapter.setRange(start, end, current);
        setSelection(selection);
    }
}
