/*
 * Shows one month of teacher class-hour records at a time, with arrows that move between a fixed
 * first month and the current month. Each refresh or load-more calls loadCourseList, which
 * computes the month's start and end times, cancels the earlier request and pages through the
 * results. The computed range is kept in fields and reused by the export menu item for months
 * other than the current one. Tapping a record opens that teacher's class-hour screen for the
 * selected month.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.teacher.classhour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherCourseTimeListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherCourseTimeModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DateValue;
import unnamed.RecordExporter;
import unnamed.RequestHandle;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.TeacherClassHourRepository;
import unnamed.TeacherCourseTimeCell;
import unnamed.ToastHelper;

public class TXETeacherCourseTimeListActivity extends BaseListActivity3 implements View.OnClickListener {
    private static final String tag = TXETeacherCourseTimeListActivity.class.getSimpleName();

    /**
     * Source of the paged class-hour list for a time range.
     */
    private TeacherClassHourRepository courseService = ServiceFactory.getInstance().getTeacherClassHourRepository();
    /**
     * Next page to request; a refresh resets it to 1 and each successful reply sets it to the
     * answered page plus one.
     */
    private int pageIndex = 1;
    /**
     * Only one list request is kept; a newer load cancels it, and so does onDestroy.
     */
    private RequestHandle pendingRequest;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TXETeacherCourseTimeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_teacher_course_time_list);
        return true;
    }

    // calendar

    private Calendar currentCalendar, firstMonth, lastMonth;

    /**
     * currentCalendar is the month on screen and starts at now; firstMonth and lastMonth bound the
     * arrows, with lastMonth cleared to the first day of the current month at midnight.
     */
    @Override
    protected void initCalendars() {
        super.initCalendars();
        currentCalendar = Calendar.getInstance();

        firstMonth = Calendar.getInstance();
        lastMonth = Calendar.getInstance();

        firstMonth.clear();
        firstMonth.set(2016, 0, 1);
        lastMonth.clear();
        lastMonth.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        lastMonth.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private View leftArrow, rightArrow;
    private TextView timeText;

    private void initViews() {
        setTitleText(getString(R.string.txe_activity_teacher_course_time_list_title));

        // One menu item with id 0, which exports records.
        BaseActivity.ActionItem[] menuItems = new BaseActivity.ActionItem[1];
        menuItems[0] = new BaseActivity.ActionItem();
        menuItems[0].id = 0;
        menuItems[0].showType = 2;
        menuItems[0].title = getString(R.string.txe_activity_teacher_course_time_list_export);
        setMenus(menuItems, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int menuId, Object extra) {
                switch (menuId) {
                    case 0:
                        DateValue date = new DateValue(currentCalendar.getTime());
                        DateValue currentDate = new DateValue(new Date());
                        // The current month exports with zero range values; any other month
                        // exports rangeStart and rangeEnd as last computed by loadCourseList.
                        if (date.toMonthText().equals(currentDate.toMonthText())) {
                            RecordExporter.export(TXETeacherCourseTimeListActivity.this,
                                    0L, "", 0L, 0L);
                        } else {
                            RecordExporter.export(TXETeacherCourseTimeListActivity.this,
                                    0L, "", rangeStart, rangeEnd);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        leftArrow = findViewById(R.id.txe_activity_teacher_course_time_list_arrow_left);
        rightArrow = findViewById(R.id.txe_activity_teacher_course_time_list_arrow_right);
        timeText = (TextView) findViewById(R.id.txe_activity_teacher_course_time_list_calendar_time);
        // The label is filled before listeners are attached, so it shows the starting month at
        // once.
        updateTimeText();
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        timeText.setOnClickListener(this);
    }

    private void updateTimeText() {
        DateValue date = new DateValue(currentCalendar.getTime());
        timeText.setText(date.toMonthText());
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_teacher_course_time_list_lv;
    }

    @Override
    public void onLoadMore(Object data) {
        // The row passed in is ignored; the next page comes from pageIndex.
        loadMoreCourses((TXETeacherCourseTimeModel) data);
    }

    public void loadMoreCourses(TXETeacherCourseTimeModel data) {
        loadCourseList();
    }

    @Override
    public void onRefresh() {
        // Starting again at page 1 makes the callback replace the list.
        pageIndex = 1;
        loadCourseList();
    }

    @Override
    public Cell<TXETeacherCourseTimeModel> onCreateCell(int type) {
        return new TeacherCourseTimeCell(this);
    }

    @Override
    public void onItemClick(Object data, View view) {
        openClassHour((TXETeacherCourseTimeModel) data, view);
    }

    public void openClassHour(TXETeacherCourseTimeModel item, View view) {
        // Passes currentCalendar's full time in milliseconds, not the first of the month.
        TXTeacherClassHourActivity.startActivity(this, item.teacherId, item.teacherName, item.avatar, currentCalendar.getTime().getTime());
    }

    /**
     * Time range of the month being shown, written by loadCourseList and read by export.
     */
    private long rangeStart, rangeEnd;

    private void loadCourseList() {
        Calendar calendar = Calendar.getInstance();
        // Cleared so only year, month and day 1 are set, giving midnight on the first of the month
        // as rangeStart.
        calendar.clear();
        calendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), 1);
        rangeStart = calendar.getTime().getTime();

        // the current month ends today, earlier months at their last millisecond
        DateValue date = new DateValue(currentCalendar.getTime());
        DateValue currentDate = new DateValue(new Date());
        if (currentDate.toMonthText().equals(date.toMonthText())) {
            // Current month: the end is today's day of month, and the time stays at the midnight
            // left by clear().
            calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        } else {
            // Earlier month: for a 30-day month the end is day 30 at 23:59:59.999.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
        }
        rangeEnd = calendar.getTime().getTime();

        // Cancels the earlier request so a late reply for another month or page cannot overwrite
        // the list.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        // pageIndex is also passed as the trailing argument, and that value comes back as the
        // callback's object.
        pendingRequest = courseService.getTeacherClassHourList(TXETeacherCourseTimeListActivity.this, rangeStart, rangeEnd, pageIndex, new ServiceDataHelper.ModelCallback<TXETeacherCourseTimeListModel>() {
            @Override
            public void onModelResult(ApiError apiError, TXETeacherCourseTimeListModel model, Object object) {
                if (0 == apiError.code) {
                    // Example: a reply for page 1 replaces the list and pageIndex becomes 2; the
                    // next load-more requests page 2 and appends.
                    int realIndex = (int) object;
                    if (1 == realIndex) {
                        listView.setAllData(model.list);
                    } else {
                        listView.appendData(model.list);
                    }
                    pageIndex = realIndex + 1; // 记录下次请求的页码
                } else {
                    if (1 == pageIndex) {
                        listView.showFirstPageError(TXETeacherCourseTimeListActivity.this, apiError.code, apiError.msg);
                    } else {
                        listView.showLoadMoreError(TXETeacherCourseTimeListActivity.this, apiError.code, apiError.msg);
                    }
                }
            }
        }, pageIndex);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txe_activity_teacher_course_time_list_arrow_left) {  //前一个月
            DateValue date = new DateValue(currentCalendar.getTime());
            DateValue firstDate = new DateValue(firstMonth.getTime());
            // Months are compared by their text form, so only the month matters; at the first
            // allowed month a toast is shown and nothing moves.
            if (date.toMonthText().equals(firstDate.toMonthText())) {
                ToastHelper.showText(this, getString(R.string.txe_activity_teacher_course_time_list_first_date));
            } else {
                // Steps back one month, updates the label and then asks for a refresh so the list
                // matches the new month.
                currentCalendar.add(Calendar.MONTH, -1);
                updateTimeText();
                startRefresh();
            }
        } else if (v.getId() == R.id.txe_activity_teacher_course_time_list_arrow_right) { //后一个月
            DateValue date = new DateValue(currentCalendar.getTime());
            DateValue lastDate = new DateValue(lastMonth.getTime());
            // At the current month the right arrow only shows a toast, so the view never moves
            // past the current month.
            if (date.toMonthText().equals(lastDate.toMonthText())) {
                ToastHelper.showText(this, getString(R.string.txe_activity_teacher_course_time_list_last_date));
            } else {
                currentCalendar.add(Calendar.MONTH, 1);
                updateTimeText();
                startRefresh();
            }
        }
    }

    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request once the activity is destroyed.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }
}
