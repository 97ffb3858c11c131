/*
 * Drives the weekly course table: it feeds the week view lessons grouped by day, opens
 * CourseExpandFragment for the lessons of a clicked slot, and moves the loaded range a week at a
 * time. Week navigation updates startDate and endDate and calls reloadEvents, which asks the
 * EventLoader for the new range. The lessons themselves arrive through setEvents. The adapter
 * reads the shared events map and startDate, and orders events by start, then longer first, then
 * most recently updated.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTableItemModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.coursetable.TXCourseTableActivity;
import com.baijiahulian.tianxiao.erp.sdk.uikit.weekview.WeekView;
import com.baijiahulian.tianxiao.erp.sdk.uikit.weekview.WeekViewEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 课表控制器
 *
 */
public class CourseTableController {
    private WeekView weekView;
    private EventAdapter adapter;
    private TXCourseTableActivity activity;

    /**
     * Keys come from DateKeys.format of a day; the click handler and the adapter look up with the
     * same formatter, so setEvents must supply keys built the same way.
     */
    private HashMap<String, List<WeekViewEvent>> events; //按天分组的课程
    private Calendar startDate;
    private Calendar endDate;

    private EventLoader loader;

    /**
     * The activity must already have its content view, since the week view is looked up by id
     * during setup.
     */
    public CourseTableController(TXCourseTableActivity activity, EventLoader loader, Calendar startDate, Calendar endDate) {
        this.activity = activity;
        this.startDate = startDate;
        this.endDate = endDate;

        setupWeekView(activity);

        this.loader = loader;
    }

    private void setupWeekView(final TXCourseTableActivity activity) {
        weekView = (WeekView) activity.findViewById(R.id.activity_course_table_weekview);
        adapter = new EventAdapter();
        weekView.setAdapter(adapter);
        // Opens on the current time before any events are loaded.
        weekView.scrollToNow();
        weekView.setOnWeekClickListener(new WeekView.WeekClickListener() {
            @Override
            public void onDayTimeClick(Calendar calendar, float yPercent) {
                if (events == null) {
                    return;
                }
                // The clicked day's lessons; nothing opens when the day has none.
                List<WeekViewEvent> data = events.get(DateKeys.format(calendar));
                if (data == null || data.size() == 0) {
                    return;
                }

                // First pass keeps lessons starting in the clicked hour, e.g. a click at 9:20
                // matches lessons starting at 9:00 or 9:45.
                List<WeekViewEvent> filtered = new ArrayList<>();
                for (WeekViewEvent e : data) {
                    if (e.getStartTime().get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)) {
                        filtered.add(e);
                    }
                }

                // If none start in that hour, the lesson spanning the click time is used (the last
                // one in the list wins), and every lesson starting in that lesson's hour is
                // gathered.
                if (filtered.size() == 0) {
                    WeekViewEvent target = null;
                    for (WeekViewEvent e : data) {
                        if (e.getStartTime().getTimeInMillis() < calendar.getTimeInMillis() && e.getEndTime().getTimeInMillis() > calendar.getTimeInMillis()) {
                            target = e;
                        }
                    }

                    if (target == null) {
                        return;
                    }
                    for (WeekViewEvent e : data) {
                        if (e.getStartTime().get(Calendar.HOUR_OF_DAY) == target.getStartTime().get(Calendar.HOUR_OF_DAY)) {
                            filtered.add(e);
                        }
                    }

                    // yPercent picks one gathered lesson by proportion, e.g. 3 lessons and 0.5
                    // give index 1; a value outside 0 up to but not including 1 opens nothing.
                    int pos = (int) (filtered.size() * yPercent);
                    if (pos < 0 || pos >= filtered.size()) {
                        return;
                    }
                    // 点中的课程未覆盖点击时间时不展开
                    if ((filtered.get(pos)).getStartTime().getTimeInMillis() > calendar.getTimeInMillis()
                            || (filtered.get(pos)).getEndTime().getTimeInMillis() < calendar.getTimeInMillis()) {
                        filtered.clear();
                        return;
                    }
                }
                // Fragment transactions run only while the activity is active.
                if (activity.isActive()) {
                    WeekViewEvent[] datas = new WeekViewEvent[filtered.size()];
                    filtered.toArray(datas);
                    FragmentManager fm = activity.getSupportFragmentManager();
                    Fragment fragment = fm.findFragmentByTag(CourseExpandFragment.TAG);
                    // With no tagged fragment a new one is added; an added one is shown as it is;
                    // one that exists but is not added is removed and replaced with these events.
                    if (fragment == null) {
                        fragment = CourseExpandFragment.newInstance(datas);
                        fm.beginTransaction().add(R.id.activity_course_table_container_fl, fragment, CourseExpandFragment.TAG).commitAllowingStateLoss();
                    } else if (fragment.isAdded()) {
                        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
                    } else if (!fragment.isAdded()) {
                        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                        fragment = CourseExpandFragment.newInstance(datas);
                        fm.beginTransaction().add(R.id.activity_course_table_container_fl, fragment, CourseExpandFragment.TAG).commitAllowingStateLoss();
                    }
                }
            }
        });
        weekView.setOnWeekLoadClickListener(new WeekView.WeekLoadListener() {
            @Override
            public void onPreviousWeek(Calendar calendar) {
                // The new end is one second before the old start, e.g. an old start of Monday
                // 00:00 gives Sunday 23:59:59; the passed calendar becomes the start.
                endDate = (Calendar) startDate.clone();
                endDate.add(Calendar.SECOND, -1);
                startDate = calendar;
                reloadEvents();
            }

            @Override
            public void onNextWeek(Calendar calendar) {
                // Next week: the start becomes the calendar passed in, and endDate is one second
                // before a week after it.
                startDate = calendar;
                // E.g. Monday 00:00 gives an end of the next Sunday 23:59:59.
                endDate = (Calendar) calendar.clone();
                endDate.add(Calendar.DAY_OF_MONTH, 7);
                endDate.add(Calendar.SECOND, -1);
                reloadEvents();
            }
        });
    }


    /**
     * The view refreshes first; the loader's return value is not kept here, so new lessons must
     * come back through setEvents.
     */
    public void reloadEvents() {
        adapter.notifyDataChanged();
        if (loader != null) {
            loader.loadEvents(startDate, endDate);
        }
    }

    /**
     * Replaces the whole map; the view then redraws from it.
     */
    public void setEvents(HashMap<String, List<WeekViewEvent>> events) {
        this.events = events;
        adapter.notifyDataChanged();
    }

    public Calendar getStartDate() {
        return startDate;
    }

    class EventAdapter extends WeekViewAdapter implements Comparator {

        @Override
        public List<WeekViewEvent> getEvents(Calendar from) {
            // Null when no map is set yet or the day has no lessons.
            return events == null ? null : events.get(DateKeys.format(from));
        }

        @Override
        public Calendar getStartDate() {
            return startDate;
        }

        @Override
        public WeekViewEvent combineEvents(List<WeekView.EventLayout> eventsToCombine) {
            // Overlapping events are drawn as the first one in the list.
            return eventsToCombine.get(0).event;
        }

        @Override
        public Comparator<? super WeekViewEvent> getEventComparator() {
            return this;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareEvents((WeekViewEvent) o1, (WeekViewEvent) o2);
        }

        /**
         * 按开始时间升序，开始时间相同时按结束时间、更新时间降序
         */
        public int compareEvents(WeekViewEvent o1, WeekViewEvent o2) {
            // Earlier start first; with equal starts the later end first, e.g. 9:00–11:00 before
            // 9:00–10:00; with equal ends the later update time first, which needs the lesson
            // model cast.
            long st1 = o1.getStartTime().getTimeInMillis();
            long st2 = o2.getStartTime().getTimeInMillis();
            if (st1 > st2) {
                return 1;
            } else if (st1 < st2) {
                return -1;
            }
            long end1 = o1.getEndTime().getTimeInMillis();
            long end2 = o2.getEndTime().getTimeInMillis();
            if (end1 > end2) {
                return -1;
            } else if (end1 < end2) {
                return 1;
            }
            TXCourseTableItemModel t1 = (TXCourseTableItemModel) o1;
            TXCourseTableItemModel t2 = (TXCourseTableItemModel) o2;
            long lu1 = t1.getUpdateTime().getTimeInMillis();
            long lu2 = t2.getUpdateTime().getTimeInMillis();
            if (lu1 > lu2) {
                return -1;
            } else if (lu1 < lu2) {
                return 1;
            }
            return 0;
        }

    }

    public interface EventLoader {
        /**
         * Receives the new range as a start and an end one second before the next range begins.
         */
        HashMap<String, List<WeekViewEvent>> loadEvents(Calendar startDate, Calendar endDate);
    }
}
