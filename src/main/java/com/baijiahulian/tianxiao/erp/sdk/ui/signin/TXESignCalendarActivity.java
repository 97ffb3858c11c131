/*
 * A date picker that returns the chosen day to the caller. The caller passes the start, end and
 * current times in milliseconds. The activity requests the lesson schedule for that range, marks
 * days that have lessons with a dot filter, and then sets the calendar's visible range. When the
 * calendar listener fires, the activity finishes with RESULT_OK and the chosen time in
 * milliseconds under "intent.chooseDate".
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXELessonScheduleByTimeModel;
import com.baijiahulian.tianxiao.views.calendar.TXCalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.CalendarFilter;
import unnamed.CalendarListener;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.SignRepository;
import unnamed.ToastHelper;

public class TXESignCalendarActivity extends BaseActivity {

    private TXCalendarView calendarView;

    private SignRepository scheduleService;

    /**
     * These three times are in milliseconds, read from the intent in onCreate, and default to 0
     * when an extra is missing.
     */
    private long startTime;
    private long endTime;
    private long currentTime;

    public TXESignCalendarActivity() {
        super();
        scheduleService = ServiceFactory.getInstance().getSignRepository();
    }

    /**
     * The picker is started for a result, so the caller receives the chosen date through
     * onActivityResult under its own requestCode.
     */
    public static void launch(Activity activity, long startTime, long endTime, long currentTime, int requestCode) {
        Intent intent = new Intent(activity, TXESignCalendarActivity.class);
        intent.putExtra("intent.startTime", startTime);
        intent.putExtra("intent.endTime", endTime);
        intent.putExtra("intent.currentTime", currentTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_sign_calendar);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        setTitle(R.string.txe_calendar_title);
        startTime = getIntent().getLongExtra("intent.startTime", 0);
        endTime = getIntent().getLongExtra("intent.endTime", 0);
        currentTime = getIntent().getLongExtra("intent.currentTime", 0);

        calendarView = (TXCalendarView) findViewById(R.id.txe_calendar_view);
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onCalendarChanged(Calendar date) {
                // The picked date is returned as epoch milliseconds, and the activity closes right
                // away.
                Intent intent = new Intent();
                intent.putExtra("intent.chooseDate", date.getTimeInMillis());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        loadSchedule();
    }

    private void loadSchedule() {
        scheduleService.getLessonScheduleByTime(this, startTime, endTime, TXErpModelConst.OrgCourseType.NULL,
                -1, -1, new ServiceDataHelper.ModelCallback<TXELessonScheduleByTimeModel>() {
                    @Override
                    public void onModelResult(ApiError error, final TXELessonScheduleByTimeModel model, Object userData) {
                        // The callback is skipped if the activity is no longer active, so the
                        // calendar view is left alone.
                        if (!isActive()) return;
                        if (error.code == 0) {
                            // 有课的日期显示圆点
                            calendarView.setCalendarDotListener(new CalendarFilter() {
                                @Override
                                public boolean accept(Calendar date) {
                                    boolean hasDot = false;
                                    if (model.calendarMap != null) {
                                        // calendarMap is keyed by the year as a string, then the
                                        // month as a string, and holds lists of day numbers.
                                        // Calendar.MONTH counts from 0, hence the +1. Example: day
                                        // 5 of March looks up the year key, then "3", then checks
                                        // the list for 5.
                                        Map<String, List<Integer>> months = model.calendarMap.get(String.valueOf(date.get(Calendar.YEAR)));
                                        if (months != null && months.size() > 0) {
                                            List<Integer> days = months.get(String.valueOf(date.get(Calendar.MONTH) + 1));
                                            if (days != null && days.size() > 0) {
                                                // The day int is autoboxed to an Integer, so
                                                // contains compares it by value against the stored
                                                // day numbers.
                                                hasDot = days.contains(date.get(Calendar.DAY_OF_MONTH));
                                            }
                                        }
                                    }
                                    return hasDot;
                                }
                            });

                        } else {
                            ToastHelper.showText(TXESignCalendarActivity.this, error.msg);
                        }
                        // On success the range is set after the dot filter is in place.
                        // On error a toast appears and the range is set without dots.
                        calendarView.setDateRange(new Date(startTime), new Date(endTime), new Date(currentTime));

                    }
                }, null);
    }

}
