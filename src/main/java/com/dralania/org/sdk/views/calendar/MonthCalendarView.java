/*
 * Shows one month of a calendar as rows of week views, each followed by a divider, inside an inner
 * linear layout. A calendar manager supplies the weeks, the active month, the selected date and
 * the marked dates. setManager registers this view for the manager's selection and mark callbacks
 * and asks for the month's marks. Each layout pass rebuilds every row from the manager, adding
 * rows when needed and removing extras, so the callbacks only have to request a layout to redraw.
 */
package com.dralania.org.sdk.views.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import unnamed.MonthDayClickListener;

public class MonthCalendarView extends LinearLayout implements CalendarManager.OnDateSelectedListener, CalendarManager.OnMarksLoadedListener {
    private static final String TAG = MonthCalendarView.class.getSimpleName();
    @NonNull
    private CalendarManager manager;
    @NonNull
    private final LayoutInflater inflater;
    @NonNull
    private LinearLayout weeksLayout;
    /**
     * Number of weeks in the manager's month as of the last populateMonthLayout run; it stays 0
     * until a layout pass runs with a manager set.
     */
    private int weekCount;
    /**
     * Dates to mark, matched against the ISO text that LocalDate.toString() produces; null is
     * tolerated and marks no day.
     */
    private Set<String> markedDates;
    private MonthListener listener;

    /**
     * Static accessors that expose the private manager and listener to code that holds a reference
     * to the view.
     */
    public static CalendarManager managerOf(MonthCalendarView calendarView) {
        return calendarView.manager;
    }

    public static MonthListener listenerOf(MonthCalendarView calendarView) {
        return calendarView.listener;
    }

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.layout_calendar_month, this, true);
        this.weeksLayout = (LinearLayout) this.findViewById(R.id.layout_calendar_weeks);
    }

    /**
     * Must be called before previousMonth, nextMonth, getDate or the other methods that use the
     * manager without a null check.
     */
    public void setManager(@NonNull CalendarManager manger) {
        this.manager = manger;
        this.manager.setOnDateSelectedListener((CalendarManager.OnDateSelectedListener) this);
        this.manager.setOnMarksLoadedListener((CalendarManager.OnMarksLoadedListener) this);
        this.manager.requestMonthMarks(this.getContext());
        markedDates = new HashSet<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is (first row height + divider height) × weekCount, e.g. (40 + 1) × 6 = 246 px.
        // The first row is measured first with no height limit. weekCount is only set in
        // populateMonthLayout, so measuring uses the count from the previous layout. The divider
        // contributes its laid-out height, which is 0 before its first layout.
        getWeekView(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((getWeekView(0).getMeasuredHeight() + this.weeksLayout.getChildAt(1).getHeight()) * this.weekCount, MeasureSpec.EXACTLY));
    }

    /**
     * Rows are refreshed before the children are laid out, so week views added or removed by
     * populateMonthLayout get positions in this same pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        populateMonthLayout();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Nullable
    public CalendarManager getManager() {
        return this.manager;
    }

    /**
     * Steps the manager one month back; request decides whether getDate follows the step.
     */
    public void previousMonth(boolean request) {
        manager.prevMonth();
        if (request) {
            getDate();
        }
    }

    /**
     * Same as previousMonth, moving one month forward.
     */
    public void nextMonth(boolean request) {
        manager.nextMonth();
        if (request) {
            getDate();
        }
    }

    public void getMonthMark() {
        manager.requestMonthMarks(this.getContext());
    }

    public void getDate() {
        manager.requestDate();
    }

    public LinearLayout getWeek() {
        return weeksLayout;
    }

    public int getWeekNum() {
        return weekCount;
    }

    public int getWeekOfMonth() {
        return manager.getWeekOfMonth();
    }

    public LocalDate getActivateMonth() {
        return manager.getActiveMonth();
    }

    /**
     * Does nothing until a manager is set. Fills one week view per week, then removes children
     * from the end down to index weekCount × 2. For example, going from a 6-week month to a 5-week
     * month leaves 12 children, so indices 11 and 10 (the sixth row and its divider) are removed.
     * Removing from the end keeps the lower indices stable.
     */
    private void populateMonthLayout() {
        Log.d(TAG, "populateMonthLayout");
        if (this.manager == null) {
            Log.v(TAG, "mManager is null");
            return;
        }
        List<CalendarWeek> week = manager.getMonth().getWeeks();
        this.weekCount = week.size();
        for (int i = 0; i < this.weekCount; i++) {
            WeekView weekView = this.getWeekView(i);
            populateWeek(week.get(i), weekView);
        }
        int viewCount = this.weeksLayout.getChildCount();
        if (this.weekCount * 2 < viewCount) {
            for (int i = viewCount - 1; i >= this.weekCount * 2; i--) {
                removeWeekView(i);
            }
        }
    }

    /**
     * Expects at least seven days in week and seven DayView children in weekView. Every state of
     * each day is reset on each call because week views are reused across months. setMarked runs
     * before setSelected, so a selected day's white text overrides the marked text color.
     */
    public void populateWeek(@NonNull CalendarWeek week, @NonNull WeekView weekView) {
        List<CalendarDay> day = week.getDays();
        for (int i = 0; i < 7; i++) {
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
            // Today is found by comparing the ISO text forms of the two dates.
            if (date.toString().equals(LocalDate.now().toString())) {
                dayView.setColor(true);
            } else {
                dayView.setColor(false);
            }
            // Days from neighbouring months become INVISIBLE rather than GONE, so the seven
            // columns keep their places.
            if (!(date.getMonthOfYear() == manager.getActiveMonth().getMonthOfYear())) {
                dayView.setVisibility(View.INVISIBLE);
            } else {
                dayView.setVisibility(View.VISIBLE);
            }
            // A new listener bound to this day's data replaces the previous one on each fill.
            dayView.setOnClickListener(new MonthDayClickListener(this, campusBean));
        }
    }

    /**
     * Week index n maps to child n × 2. Missing row and divider pairs are inflated until that
     * child exists. For example, index 5 on an empty layout adds six pairs, giving 12 children,
     * and returns child 10. onMeasure relies on this to make sure child 1, the first divider,
     * exists.
     */
    @NonNull
    public WeekView getWeekView(int index) {
        // each week row is followed by a divider view
        int i = index * 2;
        int count = this.weeksLayout.getChildCount();
        if (count < i + 1) {
            while (count < i + 1) {
                // This view is passed as the parent only to build layout params; attachToRoot is
                // false because the row is added to weeksLayout instead.
                View weekView = this.inflater.inflate(R.layout.layout_calendar_week, this, false);
                this.weeksLayout.addView(weekView);
                View dividerView = this.inflater.inflate(R.layout.layout_calendar_divider, this, false);
                this.weeksLayout.addView(dividerView);
                count += 2;
            }
        }
        return (WeekView) this.weeksLayout.getChildAt(i);
    }

    /**
     * Indexes with no child are ignored.
     */
    private void removeWeekView(int index) {
        if (this.weeksLayout.getChildAt(index) != null) {
            this.weeksLayout.removeViewAt(index);
        }
    }

    public LocalDate getSelectedDate() {
        return manager.getSelectedDate();
    }

    /** Selects date in this calendar; the rows are drawn again through onDateSelected. */
    public void selectDate(LocalDate date) {
        if (manager != null) {
            manager.selectDate(date);
        }
    }

    /**
     * The redraw happens in the onLayout pass that requestLayout schedules.
     */
    @Override
    public void onDateSelected(LocalDate date) {
        requestLayout();
    }

    /**
     * The loaded set replaces the current marks, and the rows pick it up on the next layout.
     */
    @Override
    public void onMarksLoaded(Set<String> set) {
        this.markedDates = set;
        requestLayout();
    }

    /**
     * The listener is stored here and read back through listenerOf.
     */
    public void setListener(MonthListener listener) {
        this.listener = listener;
    }

    public interface MonthListener {
        void onMonthChanged();
    }
}
