/*
 * Lists the lessons of one chosen day with their sign-in counts, paged from the sign repository.
 * The day is kept in today. The previous, next and calendar controls move it within a window from
 * the first day of the month one year back to the last day of the month one year ahead, and each
 * move reloads the list. loadSignLessons asks for that day's midnight-to-midnight range and passes
 * the page number as the request's future. Its callback uses that number to replace or append rows
 * and to advance pageIndex. Event handlers update sign counts or reload the list when lessons or
 * sign data change.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXELessonsSignInListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignLessonModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.Calendar;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DateValue;
import unnamed.ErpWebUrls;
import unnamed.LessonChangedEvent;
import unnamed.LessonRemovedEvent;
import unnamed.RequestHandle;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.SignDataChangedEvent;
import unnamed.SignLessonCell;
import unnamed.SignRepository;
import unnamed.ToastHelper;

public class TXESignMainActivity extends BaseListActivity3<TXESignLessonModel> implements View.OnClickListener {
    /**
     * Request code for the calendar picker; onActivityResult only acts on results carrying it.
     */
    private static int REQUEST_CODE = 1;

    private TextView previousDayText;
    private TextView nextDayText;
    private RelativeLayout currentDayLayout;
    private TextView currentDayText;
    /**
     * Holds the day being shown, not necessarily the current date. The day controls move it, and
     * loadSignLessons builds its range from it.
     */
    private Calendar today;
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Next page to request. onRefresh sets it back to 1, and each successful response sets it to
     * the answered page plus one.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private SignRepository signRepository = ServiceFactory.getInstance().getSignRepository();
    /**
     * Handle of the latest list request, kept so that a new load or onDestroy can cancel it.
     */
    private RequestHandle pendingRequest;

    @Override
    public void onItemClick(TXESignLessonModel data, View itemView) {
        onLessonClick(data, itemView);
    }

    @Override
    public void onLoadMore(TXESignLessonModel lastData) {
        onLoadMoreLesson(lastData);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXESignMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calendars are built before super.onCreate, so they already hold values during the
        // base class's creation steps.
        today = Calendar.getInstance();
        minDate = Calendar.getInstance();
        // minDate goes back one year, then to day 1 of that month at 00:00:00. From any day in
        // month M of year Y it becomes the start of M in Y-1.
        minDate.add(Calendar.YEAR, -1);
        minDate.set(Calendar.DATE, 1);
        minDate.set(Calendar.HOUR_OF_DAY, 0);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);
        maxDate = Calendar.getInstance();
        // maxDate goes forward one year, then to that month's last day at 23:59:59.999.
        // getActualMaximum gives 28 to 31 depending on the month.
        maxDate.add(Calendar.YEAR, 1);
        maxDate.set(Calendar.DATE, maxDate.getActualMaximum(Calendar.DATE));
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);
        maxDate.set(Calendar.MILLISECOND, 999);
        super.onCreate(savedInstanceState);
        initTitleBar();
        setSearchHint(getString(R.string.txe_sign_class_search_hint));
        setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXESignSearchActivity.start((Context) TXESignMainActivity.this);
            }
        });
        setRightButton(getString(R.string.txe_sign_excel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXWebViewFragment.launch(TXESignMainActivity.this, ErpWebUrls.getAttendanceRateUrl());
            }
        });

        previousDayText = (TextView) findViewById(R.id.txe_activity_sign_main_tv_previous_day);
        nextDayText = (TextView) findViewById(R.id.txe_activity_sign_main_tv_next_day);
        currentDayLayout = (RelativeLayout) findViewById(R.id.txe_activity_sign_main_rl_current_day);
        currentDayText = (TextView) findViewById(R.id.txe_activity_sign_main_tv_current_day);
        previousDayText.setOnClickListener(this);
        nextDayText.setOnClickListener(this);
        currentDayLayout.setOnClickListener(this);
        currentDayText.setText(new DateValue(today.getTimeInMillis()).format());
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_sign_main);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-running list request when the activity is destroyed.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_sign_main_lv;
    }

    public void onLoadMoreLesson(TXESignLessonModel data) {
        // Loading more keeps the current pageIndex, which the last successful page already
        // advanced.
        loadSignLessons(today);
    }

    @Override
    public void onRefresh() {
        // A refresh always starts over at page 1, so its callback replaces the rows rather than
        // appending.
        pageIndex = 1;
        loadSignLessons(today);
    }

    @Override
    public Cell<TXESignLessonModel> onCreateCell(int viewType) {
        return new SignLessonCell();
    }

    public void onLessonClick(TXESignLessonModel lessonModel, View v) {
        if (lessonModel != null) {
            // Copies the list row into a lesson detail model field by field for the lesson screen.
            // A field that screen needs must be copied here too.
            TXCourseLessonDetailModel lessonDetail = new TXCourseLessonDetailModel();
            lessonDetail.lessonId = lessonModel.lessonId;
            lessonDetail.courseId = lessonModel.courseId;
            lessonDetail.courseType = lessonModel.courseType;
            lessonDetail.startTime = lessonModel.lessonStartTime;
            lessonDetail.endTime = lessonModel.lessonEndTime;
            lessonDetail.courseName = lessonModel.courseName;
            lessonDetail.lessonName = lessonModel.lessonName;
            lessonDetail.index = lessonModel.index;
            lessonDetail.teacherName = lessonModel.teacherName;
            lessonDetail.roomName = lessonModel.roomName;
            lessonDetail.studentCount = lessonModel.studentCount;
            lessonDetail.signCount = lessonModel.signCount;
            TXESignLessonActivity.start(TXESignMainActivity.this, lessonDetail, true);
        }
    }

    private void loadSignLessons(Calendar calendar) {
        // The query range runs from 00:00:00 of the chosen day to 00:00:00 of the next day. It is
        // built on copies, so today itself is not changed.
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(calendar.getTimeInMillis());
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(calendar.getTimeInMillis());
        endCal.add(Calendar.DATE, 1);
        endCal.set(Calendar.HOUR_OF_DAY, 0);
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);
        // Any earlier request is cancelled before a new one starts, so only the newest handle is
        // kept.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        pendingRequest = signRepository.getLessonSignInList(this, startCal.getTimeInMillis(), endCal.getTimeInMillis(), pageIndex, pageSize, new ServiceDataHelper.ModelCallback<TXELessonsSignInListModel>() {
            @Override
            public void onModelResult(ApiError apiError, TXELessonsSignInListModel model, Object future) {
                if (!isAlive()) {
                    return;
                }
                // future carries the page index the request was made for
                if (apiError.code == 0 && model != null && model.list != null) {
                    // Page 1 replaces the rows and later pages append. For example, a successful
                    // page 2 appends its rows and sets pageIndex to 3.
                    if ((Integer) future == 1) {
                        listView.setAllData(model.list);
                    } else {
                        listView.appendData(model.list);
                    }
                    pageIndex = (Integer) future + 1;
                } else if ((Integer) future == 1) {
                    listView.showLoadError(TXESignMainActivity.this, apiError.code, apiError.msg);
                } else {
                    listView.showLoadMoreError(TXESignMainActivity.this, apiError.code, apiError.msg);
                }
            }
        }, pageIndex);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txe_activity_sign_main_tv_previous_day) {
            // Steps back one day. If that falls before minDate, the step is undone and a range
            // toast is shown; otherwise the label updates and the list reloads.
            today.add(Calendar.DATE, -1);
            if (today.before(minDate)) {
                today.add(Calendar.DATE, 1);
                ToastHelper.showResId(this, R.string.txe_sign_range_error);
            } else {
                currentDayText.setText(new DateValue(today.getTimeInMillis()).format());
                listView.reload();
            }
        } else if (v.getId() == R.id.txe_activity_sign_main_tv_next_day) {
            // Same as the previous-day case in the other direction, checked against maxDate.
            today.add(Calendar.DATE, 1);
            if (today.after(maxDate)) {
                today.add(Calendar.DATE, -1);
                ToastHelper.showResId(this, R.string.txe_sign_range_error);
            } else {
                currentDayText.setText(new DateValue(today.getTimeInMillis()).format());
                listView.reload();
            }
        } else if (v.getId() == R.id.txe_activity_sign_main_rl_current_day) {
            // The calendar picker gets the allowed range and the current day; its choice comes
            // back through onActivityResult.
            TXESignCalendarActivity.launch(this, minDate.getTimeInMillis(), maxDate.getTimeInMillis(), today.getTimeInMillis(), REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // The chosen time replaces today as it is; if the extra is missing, it falls back
                // to 0.
                long chooseDate = data.getLongExtra("intent.chooseDate", 0L);
                today.setTimeInMillis(chooseDate);
                currentDayText.setText(new DateValue(today.getTimeInMillis()).format());
                listView.reload();
            }
        }
    }

    public void onEventMainThread(LessonRemovedEvent lessonEvent) {
        if (lessonEvent == null
                || listView.getAllData() == null
                || listView.getAllData().size() == 0) {
            return;
        }
        for (TXESignLessonModel item : listView.getAllData()) {
            // Updates the counts of the first row with the same lesson id, whether or not they
            // changed, then stops.
            if (lessonEvent.lessonId == item.lessonId) {
                item.signCount = lessonEvent.signCount;
                item.totalSignCount = lessonEvent.totalSignCount;
                listView.updateItem(item);
                return;
            }
        }
    }

    public void onEventMainThread(LessonChangedEvent timeRefreshEvent) {
        if (timeRefreshEvent != null && today != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeRefreshEvent.timeMillis);
            // Reloads only when the changed lesson falls on the displayed day, compared by year,
            // month and day of month.
            if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                refreshData();
            }
        }
    }

    public void onEventMainThread(SignDataChangedEvent signDataEvent) {
        // Any sign data change reloads the list, whatever course it concerns.
        if (signDataEvent != null) {
            refreshData();
        }
    }
}
