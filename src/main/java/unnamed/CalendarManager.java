package unnamed;

import android.content.Context;

import com.dralania.common.api.model.BaseResultModel;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State of a lesson calendar: the selected day, the week and month shown, and the range
 * (minDate to maxDate) the user may move in. The month and week views draw from it and hear when
 * the selection or the marks (days that have lessons) change; the screen hears which day to show
 * lessons of.
 */
public class CalendarManager {

    public interface OnDateSelectedListener {
        void onDateSelected(LocalDate date);
    }

    public interface OnMarksLoadedListener {
        void onMarksLoaded(Set<String> set);
    }

    /** A day was chosen in, or the week moved on, a week calendar. */
    public interface OnWeekDateSelectedListener {
        void onWeekDateSelected(LocalDate date);
    }

    /** The month calendar moved to another month. */
    public interface OnMonthDateSelectedListener {
        void onMonthDateSelected(LocalDate date);
    }

    /** The weeks of the active month. */
    public class Month {
        public List<CalendarWeek> getWeeks() {
            List<CalendarWeek> weeks = new ArrayList<>();
            LocalDate first = activeMonth.withDayOfMonth(1);
            LocalDate last = activeMonth.dayOfMonth().withMaximumValue();
            LocalDate weekStart = first.withDayOfWeek(DateTimeConstants.MONDAY);
            while (!weekStart.isAfter(last)) {
                weeks.add(buildWeek(weekStart));
                weekStart = weekStart.plusWeeks(1);
            }
            return weeks;
        }
    }

    /** Dates with lessons in a month, "yyyy-MM-dd". */
    public static class MarksModel extends BaseResultModel {
        public String[] data;
    }

    private LocalDate selectedDate;
    private LocalDate minDate;
    private LocalDate maxDate;
    private LocalDate activeWeek;
    private LocalDate activeMonth;
    private boolean lastMoveByWeek;

    private OnDateSelectedListener dateSelectedListener;
    private OnMarksLoadedListener marksLoadedListener;
    private OnWeekDateSelectedListener weekDateSelectedListener;
    private OnMonthDateSelectedListener monthDateSelectedListener;

    public CalendarManager(LocalDate selected, LocalDate minDate, LocalDate maxDate) {
        init(selected, minDate, maxDate);
    }

    public void init(LocalDate selected, LocalDate minDate, LocalDate maxDate) {
        this.selectedDate = selected;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.activeWeek = selected.withDayOfWeek(DateTimeConstants.MONDAY);
        this.activeMonth = selected.withDayOfMonth(1);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnMarksLoadedListener(OnMarksLoadedListener listener) {
        this.marksLoadedListener = listener;
    }

    public void setOnWeekDateSelectedListener(OnWeekDateSelectedListener listener) {
        this.weekDateSelectedListener = listener;
    }

    public void setOnMonthDateSelectedListener(OnMonthDateSelectedListener listener) {
        this.monthDateSelectedListener = listener;
    }

    private CalendarWeek buildWeek(LocalDate monday) {
        List<CalendarDay> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            LocalDate date = monday.plusDays(i);
            days.add(new CalendarDay(date, !date.isBefore(minDate.withDayOfMonth(1)) && !date.isAfter(maxDate), date.equals(selectedDate)));
        }
        return new CalendarWeek(days);
    }

    public CalendarWeek getWeek() {
        return buildWeek(activeWeek);
    }

    public Month getMonth() {
        return new Month();
    }

    public int getWeekCount() {
        return getMonth().getWeeks().size();
    }

    /** Row of the selected day in the active month (0 when it is in another month). */
    public int getWeekOfMonth() {
        List<CalendarWeek> weeks = getMonth().getWeeks();
        for (int i = 0; i < weeks.size(); i++) {
            for (CalendarDay day : weeks.get(i).getDays()) {
                if (day.getDate().equals(selectedDate)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public LocalDate getActiveMonth() {
        return activeMonth;
    }

    public LocalDate getSelectedDate() {
        return selectedDate;
    }

    /** Moves a week back, not before the week of minDate; false when it cannot. */
    public boolean prevWeek() {
        LocalDate week = activeWeek.minusWeeks(1);
        if (week.plusDays(6).isBefore(minDate)) {
            return false;
        }
        moveToWeek(week);
        return true;
    }

    /** Moves a week on, not past maxDate; false when it cannot. */
    public boolean nextWeek() {
        LocalDate week = activeWeek.plusWeeks(1);
        if (week.isAfter(maxDate)) {
            return false;
        }
        moveToWeek(week);
        return true;
    }

    private void moveToWeek(LocalDate monday) {
        int offset = selectedDate.getDayOfWeek() - DateTimeConstants.MONDAY;
        activeWeek = monday;
        selectedDate = monday.plusDays(offset);
        if (selectedDate.isAfter(maxDate)) {
            selectedDate = maxDate;
        }
        activeMonth = selectedDate.withDayOfMonth(1);
        lastMoveByWeek = true;
    }

    public void prevMonth() {
        moveToMonth(activeMonth.minusMonths(1));
    }

    public void nextMonth() {
        moveToMonth(activeMonth.plusMonths(1));
    }

    private void moveToMonth(LocalDate month) {
        if (month.withDayOfMonth(1).isAfter(maxDate) || month.withDayOfMonth(1).isBefore(minDate.withDayOfMonth(1))) {
            return;
        }
        activeMonth = month.withDayOfMonth(1);
        int day = Math.min(selectedDate.getDayOfMonth(), activeMonth.dayOfMonth().getMaximumValue());
        selectedDate = activeMonth.withDayOfMonth(day);
        if (selectedDate.isAfter(maxDate)) {
            selectedDate = maxDate;
        }
        activeWeek = selectedDate.withDayOfWeek(DateTimeConstants.MONDAY);
        lastMoveByWeek = false;
    }

    /** Selects date (within the range), moving the week and month to it. */
    public void selectDate(LocalDate date) {
        if (date.isBefore(minDate.withDayOfMonth(1)) || date.isAfter(maxDate)) {
            return;
        }
        selectedDate = date;
        activeWeek = date.withDayOfWeek(DateTimeConstants.MONDAY);
        activeMonth = date.withDayOfMonth(1);
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(date);
        }
    }

    /** A tap on a day: selects it and asks the screen for its lessons. */
    public void selectDay(CalendarDay day) {
        if (!day.isCurrent()) {
            return;
        }
        selectDate(day.getDate());
        if (weekDateSelectedListener != null) {
            weekDateSelectedListener.onWeekDateSelected(selectedDate);
        }
    }

    /** Tells the screen the day to show after a move: by week to the week listener, by month to the month one. */
    public void requestDate() {
        if (lastMoveByWeek && weekDateSelectedListener != null) {
            weekDateSelectedListener.onWeekDateSelected(selectedDate);
        } else if (monthDateSelectedListener != null) {
            monthDateSelectedListener.onMonthDateSelected(selectedDate);
        } else if (weekDateSelectedListener != null) {
            weekDateSelectedListener.onWeekDateSelected(selectedDate);
        }
    }

    /** Loads the days of the active month that have lessons, for the marks. */
    public void requestMonthMarks(Context context) {
        final LocalDate month = activeMonth;
        LessonApi.getMonthMarks(context, AccountManager2.getInstance().getAuthToken(), month.toString("yyyy-MM"),
                new ApiClient.Callback<MarksModel>() {
                    @Override
                    public void onSuccess(MarksModel model) {
                        Set<String> marks = new HashSet<>();
                        if (model.data != null) {
                            for (String date : model.data) {
                                marks.add(date);
                            }
                        }
                        if (marksLoadedListener != null && month.equals(activeMonth)) {
                            marksLoadedListener.onMarksLoaded(marks);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }
}
