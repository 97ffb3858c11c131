/*
 * Shows one month of a teacher's lessons as a paged list, with month totals, per-row expand state
 * and an export of the same time range. The launching intent carries an id, a name, an avatar and
 * a time. initData turns the time into currentMonth, and updateMonth converts that month into the
 * startTime/endTime pair. loadCourses sends those bounds with pageIndex and pageSize to the lesson
 * repository. Refresh resets pageIndex to 1, and load-more reuses whatever the last successful
 * page left in it. Month buttons move currentMonth between minMonth and maxMonth, then recompute
 * the range and reload.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.teacher.classhour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherDetailCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXTeacherDetailListModel;

import java.util.Calendar;
import java.util.HashSet;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DateValue;
import unnamed.HttpCall;
import unnamed.ImageOptionsFactory;
import unnamed.CourseRegistered;
import unnamed.RecordExporter;
import unnamed.ServiceLocator;
import unnamed.TeacherClassHourCell;
import unnamed.ToastHelper;

import unnamed.RequestHandle;
public class TXTeacherClassHourActivity
        extends BaseListActivity3
        implements View.OnClickListener, TeacherClassHourCell.ClassHourListener {

    /**
     * Lesson repository taken from ServiceLocator once, in the constructor; every page request
     * goes through it.
     */
    private CourseRegistered dataManager;
    /**
     * Handle of the request in flight, or null. It is kept so that a newer load or onDestroy can
     * cancel it before its callback writes into the list and summary views.
     */
    private RequestHandle courseRequest;

    private TextView prevMonthView;
    private TextView nextMonthView;
    private TextView monthText;
    private TextView lessonCountText;
    private TextView durationText;
    private TextView signCountText;

    /**
     * Month being viewed, always pinned to day 1; its time of day comes from the launch time
     * extra. The month buttons change this object in place.
     */
    private Calendar currentMonth;
    private Calendar minMonth;
    /**
     * Set to the moment initData ran, so the current month is the last one the next button can
     * reach.
     */
    private Calendar maxMonth;
    /**
     * Inclusive millisecond range used by each page request and by the export; updateMonth
     * recomputes both whenever the month changes.
     */
    private long startTime;
    private long endTime;

    /**
     * Next page to request, counted from 1. The success callback sets it to the loaded page plus
     * 1, and onRefresh puts it back to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private long classId;
    private String className;
    private boolean hasMore = true;
    /**
     * Models whose rows are expanded; the set is created on the first expand change. Membership
     * depends on the model's equals and hashCode.
     */
    private HashSet<TXETeacherDetailCourseModel> selectedCourses;

    /**
     * Load-more hook of the list. The item is passed along, but the page that loads comes from
     * pageIndex alone.
     */
    @Override
    public void onLoadMore(Object item) {
        loadMoreCourses((TXETeacherDetailCourseModel) item);
    }

    public TXTeacherClassHourActivity() {
        dataManager = ServiceLocator.getInstance().getLessonRepository();
    }

    /**
     * Launches this screen. id is read back as classId and used for both the repository and the
     * export; time picks the first month shown.
     */
    public static void startActivity(Context context, long id, String name, String avatar, long time) {
        Intent intent = new Intent(context, TXTeacherClassHourActivity.class);
        intent.putExtra("intent.in.long.id", id);
        intent.putExtra("intent.in.str.name", name);
        intent.putExtra("intent.in.str.avatar", avatar);
        intent.putExtra("intent.in.long.time", time);
        context.startActivity(intent);
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.tx_activity_teacher_class_hour);
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        classId = getIntent().getLongExtra("intent.in.long.id", 0L);
        className = getIntent().getStringExtra("intent.in.str.name");
        currentMonth = Calendar.getInstance();
        currentMonth.setTimeInMillis(getIntent().getLongExtra("intent.in.long.time", System.currentTimeMillis()));
        // A missing time extra falls back to now. Pinning day 1 keeps repeated add(MONTH, ±1)
        // calls from clamping the day and drifting, and it makes the min/max checks compare day-1
        // values.
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        minMonth = Calendar.getInstance();
        minMonth.set(2016, 0, 1, 0, 0, 0);
        maxMonth = Calendar.getInstance();
        // Computes the first range. updateMonth skips the label while monthText is null, and
        // onCreate also sets the label from currentMonth.
        updateMonth(currentMonth);
    }

    @Override
    public boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(String.format(getString(R.string.teacher_class_hour_title), className));
        initToolbar();

        BaseActivity.MenuItem item = new BaseActivity.MenuItem();
        item.id = 0;
        item.title = getString(R.string.teacher_class_hour_export);
        item.showAsAction = 2;
        // The single menu item exports the current range; the id passed to the listener is not
        // checked.
        setMenuItems(new BaseActivity.MenuItem[]{item}, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int id, Object data) {
                exportClassHours();
            }
        });

        prevMonthView = (TextView) findViewById(R.id.tx_teacher_class_hour_tv_prev_month);
        nextMonthView = (TextView) findViewById(R.id.tx_teacher_class_hour_tv_next_month);
        monthText = (TextView) findViewById(R.id.tx_teacher_class_hour_tv_month);
        lessonCountText = (TextView) findViewById(R.id.txe_activity_teacher_class_hour_tv_lesson_count);
        durationText = (TextView) findViewById(R.id.txe_activity_teacher_class_hour_tv_duration);
        signCountText = (TextView) findViewById(R.id.txe_activity_teacher_class_hour_tv_sign_count);
        prevMonthView.setOnClickListener(this);
        nextMonthView.setOnClickListener(this);

        monthText.setText(new DateValue(currentMonth.getTime()).formatMonth());
        CommonImageView avatarView = (CommonImageView) findViewById(R.id.txe_activity_teacher_class_hour_iv_avatar);
        ImageLoader.displayImage(getIntent().getStringExtra("intent.in.str.avatar"),
                avatarView, ImageOptionsFactory.studentHeadOptions());
    }

    /**
     * Derives the request range from month without changing it, because it works on a copy. Start
     * is day 1 at 00:00:00.000. For the current calendar month the end is today's midnight; for
     * any other month it is the last millisecond of that month.
     */
    private void updateMonth(Calendar month) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(month.getTimeInMillis());
        if (monthText != null) {
            monthText.setText(new DateValue(month.getTime()).formatMonth());
        }

        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        startTime = time.getTimeInMillis();

        Calendar curTime = Calendar.getInstance();
        int currentYear = curTime.get(Calendar.YEAR);
        // This local int hides the currentMonth field; it holds the 0-based month index of now.
        int currentMonth = curTime.get(Calendar.MONTH);
        if (time.get(Calendar.YEAR) == currentYear && time.get(Calendar.MONTH) == currentMonth) {
            curTime.set(Calendar.HOUR_OF_DAY, 0);
            curTime.set(Calendar.MINUTE, 0);
            curTime.set(Calendar.SECOND, 0);
            curTime.set(Calendar.MILLISECOND, 0);
            // Example: on the 15th of the current month the range runs from day 1 00:00 to day 15
            // 00:00.
            endTime = curTime.getTimeInMillis();
        } else {
            // Adding one month to day 1 and then subtracting 1 ms gives the month's last instant,
            // for example day 30 23:59:59.999 in a 30-day month.
            time.add(Calendar.MONTH, 1);
            time.add(Calendar.MILLISECOND, -1);
            endTime = time.getTimeInMillis();
        }
    }

    @Override
    protected int getListId() {
        return R.id.tx_teacher_class_hour_list;
    }

    public void loadMoreCourses(TXETeacherDetailCourseModel course) {
        loadCourses();
    }

    @Override
    public void onRefresh() {
        // Starting again at page 1 makes the callback replace the rows instead of appending them.
        pageIndex = 1;
        loadCourses();
    }

    @Override
    public Cell<TXETeacherDetailCourseModel> onCreateCell(int viewType) {
        // The activity is passed in as the listener, so each cell reads and writes its expand
        // state through isExpanded and onExpandChanged.
        TeacherClassHourCell cell = new TeacherClassHourCell(this, this);
        return cell;
    }

    @Override
    public void onExpandChanged(boolean shouldExpanded, TXETeacherDetailCourseModel model) {
        if (selectedCourses == null) {
            selectedCourses = new HashSet<>();
        }
        if (shouldExpanded) {
            selectedCourses.add(model);
        } else {
            selectedCourses.remove(model);
        }
    }

    @Override
    public boolean isExpanded(TXETeacherDetailCourseModel model) {
        if (selectedCourses == null || selectedCourses.isEmpty()) {
            return false;
        }

        return selectedCourses.contains(model);
    }

    private void loadCourses() {
        // Cancels the earlier request first, so that a late response for an old month or page
        // cannot overwrite the current one.
        if (courseRequest != null) {
            courseRequest.cancel();
            courseRequest = null;
        }
        // pageIndex is also passed as the trailing argument. The callback reads data as that page
        // number, so it knows which page arrived even if pageIndex has changed since.
        courseRequest = dataManager.loadTeacherDetails(this, classId, startTime, endTime, pageIndex, pageSize,
                new ApiCallbacks.ApiCallback<TXTeacherDetailListModel>() {
                    @Override
                    public void onModelResult(ApiResult result, TXTeacherDetailListModel model, Object data) {
                        if (result.code == 0) {
                            int page = ((Integer) data).intValue();
                            if (1 == page) {
                                listView.setAllData(model.courses);
                            } else {
                                listView.appendData(model.courses);
                            }

                            // Example: after page 2 loads, the next load-more asks for page 3.
                            pageIndex = page + 1;
                            lessonCountText.setText(getString(R.string.txe_teacher_class_hour_lesson_count, model.lessonCount));
                            // Minutes are shown as hours, so 90 minutes displays as 1.5.
                            durationText.setText(getString(R.string.txe_teacher_class_hour_duration, model.minutes / 60.0f));
                            signCountText.setText(getString(R.string.txe_teacher_class_hour_sign_count, model.signCount));
                        } else {
                            // A failed first page replaces the list with an error page; a failed
                            // later page keeps the loaded rows and only signals the load error.
                            if (1 == ((Integer) data).intValue()) {
                                listView.showErrorPage(TXTeacherClassHourActivity.this, result.code, result.msg);
                            } else {
                                listView.showLoadError();
                            }
                        }
                    }
                }, pageIndex);
    }

    /**
     * Exports the same id and range the list is showing.
     */
    private void exportClassHours() {
        RecordExporter.export(this, classId, className, startTime, endTime);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_teacher_class_hour_tv_prev_month) {
            // The month is moved first and moved back if it lands before minMonth, so a rejected
            // click leaves the range unchanged and only shows a toast.
            currentMonth.add(Calendar.MONTH, -1);
            if (currentMonth.before(minMonth)) {
                currentMonth.add(Calendar.MONTH, 1);
                ToastHelper.showResId(this, R.string.tx_item_teacher_class_hour_min_calender);
            } else {
                updateMonth(currentMonth);
                reloadList();
            }
        } else if (v.getId() == R.id.tx_teacher_class_hour_tv_next_month) {
            currentMonth.add(Calendar.MONTH, 1);
            // Day 1 of the current month is before maxMonth, and day 1 of the next month is after
            // it, so navigation stops at the current month.
            if (currentMonth.after(maxMonth)) {
                currentMonth.add(Calendar.MONTH, -1);
                ToastHelper.showResId(this, R.string.tx_item_teacher_class_hour_max_calender);
            } else {
                updateMonth(currentMonth);
                reloadList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callback does not update the views of a destroyed
        // activity.
        if (courseRequest != null) {
            courseRequest.cancel();
            courseRequest = null;
        }
    }
}
