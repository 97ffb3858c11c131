/*
 * Week picker that shows a calendar in week-choose mode and marks days that have lessons. onCreate
 * reads the allowed range, the current position and the course-type, teacher and classroom filters
 * from extras. It then installs a range listener that returns the chosen week's start and end
 * millis as an OK result and finishes. loadSchedule fetches the lesson schedule for the range; its
 * callback installs the dot filter on success and always applies the date range to the view.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.coursetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXELessonScheduleByTimeModel;
import com.baijiahulian.tianxiao.views.calendar.TXCalendarAdapter;
import com.baijiahulian.tianxiao.views.calendar.TXCalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.CalendarFilter;
import unnamed.CalendarRangeListener;
import unnamed.ServiceLocator;
import unnamed.SignRepository;
import unnamed.ToastHelper;

public class TXEWeekCalendarActivity extends BaseActivity {
    private TXCalendarView calendarView;
    /**
     * Obtained when the activity object is constructed, before onCreate runs.
     */
    private SignRepository scheduleRepo = ServiceLocator.getInstance().getSignRepository();
    private long startTime, endTime, currentTime;
    private TXErpModelConst.OrgCourseType courseType;
    private long teacherId;
    private long classroomId;

    /**
     * The course type travels as its int value and is turned back into an enum in onCreate, with
     * -1 as the default when the extra is missing.
     */
    public static void start(Activity context, long startTime, long endTime, long currentTime,
                             TXErpModelConst.OrgCourseType courseType, long teacherId, long classroomId, int requestCode) {
        Intent intent = new Intent(context, TXEWeekCalendarActivity.class);
        intent.putExtra("intent.startTime", startTime);
        intent.putExtra("intent.endTime", endTime);
        intent.putExtra("intent.currentTime", currentTime);
        intent.putExtra("intent.courseTypeId", courseType.getValue());
        intent.putExtra("intent.teacherId", teacherId);
        intent.putExtra("intent.classRoomId", classroomId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_sign_calendar);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
        setTitle(R.string.txe_calendar_title);
        Intent intent = getIntent();
        if (intent != null) {
            startTime = intent.getLongExtra("intent.startTime", 0);
            endTime = intent.getLongExtra("intent.endTime", 0);
            currentTime = intent.getLongExtra("intent.currentTime", 0);
            courseType = TXErpModelConst.OrgCourseType.valueOf(intent.getIntExtra("intent.courseTypeId", -1));
            teacherId = intent.getLongExtra("intent.teacherId", 0);
            classroomId = intent.getLongExtra("intent.classRoomId", 0);


            calendarView = (TXCalendarView) findViewById(R.id.txe_calendar_view);
            calendarView.setChooseMode(TXCalendarAdapter.ChooseMode.WEEK);
            calendarView.setWeekCalendarListener(new CalendarRangeListener() {
                @Override
                public void onRangeChanged(Calendar startCalendar, Calendar endCalendar) {
                    // These keys are the ones TXCourseTableActivity.onActivityResult reads for
                    // request 1001.
                    Intent intent = new Intent();
                    intent.putExtra("intent.chooseStartDate", startCalendar.getTimeInMillis());
                    intent.putExtra("intent.chooseEndDate", endCalendar.getTimeInMillis());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            loadSchedule();
        }

    }

    /**
     * Sends the range and all three filters, so only matching lessons produce dots.
     */
    private void loadSchedule() {
        scheduleRepo.getLessonScheduleByTime(this, startTime, endTime, courseType, teacherId, classroomId, new ApiCallbacks.ApiCallback<TXELessonScheduleByTimeModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, final TXELessonScheduleByTimeModel schedule, Object tag) {
                if (apiResult.code == 0) {
                    calendarView.setCalendarDotListener(new CalendarFilter() {
                        @Override
                        public boolean accept(Calendar calendar) {
                            boolean haveClass = false;
                            // calendarMap is keyed by year string, then by 1-based month string,
                            // and holds day-of-month numbers. Calendar.MONTH is 0-based, hence the
                            // +1: a day whose MONTH is 2 looks up key "3" and gets a dot if its
                            // DATE is in that list.
                            if (schedule.calendarMap != null) {
                                int year = calendar.get(Calendar.YEAR);
                                Map<String, List<Integer>> yearMap = schedule.calendarMap.get(String.valueOf(year));
                                if (yearMap != null && yearMap.size() > 0) {
                                    List<Integer> weekLists = yearMap.get(String.valueOf(calendar.get(Calendar.MONTH) + 1));
                                    haveClass = weekLists != null && weekLists.size() > 0 && (weekLists.contains(calendar.get(Calendar.DATE)));
                                }
                            }
                            return haveClass;
                        }
                    });

                } else {
                    // On failure no dot filter is installed, so the calendar shows no lesson
                    // marks.
                    ToastHelper.showText(TXEWeekCalendarActivity.this, apiResult.msg);
                }
                // On success the range is applied after the dot filter is in place; on error
                // it is applied without dots.
                calendarView.setDateRange(new Date(startTime), new Date(endTime), new Date(currentTime));
            }
        }, null);
    }
}
