/*
 * Shows a single calendar week row, filled from the week a calendar manager currently points at.
 * setManager registers this view for the manager's selection and mark callbacks, clears the marks
 * and fills the row at once. Every later layout pass fills it again, so the callbacks only request
 * a layout. previousWeek and nextWeek step the manager, then ask it for the date, redraw the row
 * and request the month's marks.
 */
package com.dralania.org.sdk.views.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.views.calendar.widget.DayView;
import com.dralania.org.sdk.views.calendar.widget.WeekView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

import unnamed.CalendarDay;
import unnamed.CalendarManager;
import unnamed.CalendarWeek;
import unnamed.WeekDayClickListener;

public class WeekCalendarView extends LinearLayout implements CalendarManager.OnDateSelectedListener, CalendarManager.OnMarksLoadedListener {
    private static final String TAG = WeekCalendarView.class.getSimpleName();
    @NonNull
    private CalendarManager manager;
    /**
     * Week row found in the inflated layout; its DayView children are reused for every week shown.
     */
    private WeekView weekView;
    private Set<String> markedDates;

    public static CalendarManager managerOf(WeekCalendarView calendarView) {
        return calendarView.manager;
    }

    public WeekCalendarView(Context context) {
        this(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_calendar_week, this, true);
        weekView = (WeekView) this.findViewById(R.id.layout_calendar_week_view);
    }

    /**
     * Must run before previousWeek or nextWeek, which use the manager without a null check.
     */
    public void setManager(@NonNull CalendarManager manger) {
        this.manager = manger;
        this.manager.setOnDateSelectedListener((CalendarManager.OnDateSelectedListener) this);
        this.manager.setOnMarksLoadedListener((CalendarManager.OnMarksLoadedListener) this);
        markedDates = new HashSet<>();
        refreshWeek();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixes the height to the week row's own height, measured first with no height limit,
        // since super.onMeasure measures it again afterwards.
        measureChild(weekView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(weekView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * Filling the row before the children are laid out keeps it in step with the manager on every
     * pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        refreshWeek();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Nullable
    public CalendarManager getManager() {
        return this.manager;
    }

    /**
     * Nothing happens when prevWeek returns false. Otherwise the row is redrawn directly, without
     * waiting for a layout pass, and the month's marks are requested again.
     */
    public void previousWeek() {
        if (manager.prevWeek()) {
            manager.requestDate();
            refreshWeek();
            manager.requestMonthMarks(getContext());
        }
    }

    /**
     * Same steps as previousWeek, moving one week forward.
     */
    public void nextWeek() {
        if (manager.nextWeek()) {
            manager.requestDate();
            refreshWeek();
            manager.requestMonthMarks(getContext());
        }
    }

    /**
     * Does nothing until a manager is set.
     */
    public void refreshWeek() {
        if (manager != null) {
            populateWeek(manager.getWeek(), weekView);
        }
    }

    /**
     * Walks every child of the row, so days must hold at least as many entries as weekView has
     * children. Unlike the month view, days outside the active month stay visible. setMarked runs
     * before setSelected, so a selected day's white text wins over the marked color.
     */
    private void populateWeek(@NonNull CalendarWeek week, @NonNull WeekView weekView) {
        Log.v(TAG, "populateWeekLayout");
        List<CalendarDay> day = week.getDays();
        int count = weekView.getChildCount();
        for (int i = 0; i < count; i++) {
            final CalendarDay campusBean = day.get(i);
            LocalDate date = campusBean.getDate();
            DayView dayView = (DayView) weekView.getChildAt(i);
            dayView.setText(campusBean.getText());
            dayView.setCurrent(campusBean.isCurrent());
            if (markedDates != null && markedDates.contains(date.toString())) {
                dayView.setMarked(true);
            } else {
                dayView.setMarked(false);
            }
            dayView.setSelected(campusBean.isSelected());
            // Today gets its own background, found by comparing the ISO text forms of the dates.
            if (date.toString().equals(LocalDate.now().toString())) {
                dayView.setColor(true);
            } else {
                dayView.setColor(false);
            }
            dayView.setOnClickListener(new WeekDayClickListener(this, campusBean));
        }
    }

    /** Selects date in this calendar; the rows are drawn again through onDateSelected. */
    public void selectDate(LocalDate date) {
        if (manager != null) {
            manager.selectDate(date);
        }
    }

    @Override
    public void onDateSelected(LocalDate date) {
        requestLayout();
    }

    /**
     * A null set is allowed and marks no day.
     */
    @Override
    public void onMarksLoaded(Set<String> set) {
        this.markedDates = set;
        requestLayout();
    }

}
