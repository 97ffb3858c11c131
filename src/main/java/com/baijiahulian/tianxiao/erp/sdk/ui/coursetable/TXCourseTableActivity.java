/*
 * Shows one week of course lessons in a week view, loaded from the course repository for the shown
 * date range and then narrowed on the device by course type, teacher and classroom. onCreate reads
 * optional teacher or classroom extras to preset filters, builds the three dropdown tabs, computes
 * the current week and a selectable two-year window, then creates the CourseTableController with
 * this activity as its EventLoader and asks it to reload. loadEvents stores the response in
 * allCourses, and applyFilters copies the matching lessons into filteredCourses. It then hands a
 * WeekEventsBuilder to MainThreadDispatcher, which groups events by day in onPrepare and gives
 * them to the controller in onDispatch only if the controller is still on that week. Choosing
 * another week goes through TXEWeekCalendarActivity with request code 1001, and export or
 * add-lesson starts from the popup menu or the export button.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.coursetable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTableItemModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTableListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXUpsertCourseLessonActivity;
import com.baijiahulian.tianxiao.erp.sdk.uikit.weekview.WeekViewEvent;
import com.baijiahulian.tianxiao.model.TXPopupMenuModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.CourseRegistered;
import unnamed.CourseTableController;
import unnamed.CourseTypeFilterMenu;
import unnamed.DateKeys;
import unnamed.DateValue;
import unnamed.LoadingDialog;
import unnamed.LongHolder;
import unnamed.MainThreadDispatcher;
import unnamed.AccountManager;
import unnamed.OnItemClickListener;
import unnamed.PopupMenuManager;
import unnamed.RecordExporter;
import unnamed.RoomFilterMenu;
import unnamed.ServiceLocator;
import unnamed.TeacherFilterMenu2;
import unnamed.ToastHelper;

public class TXCourseTableActivity extends BaseActivity implements PopupMenuManager.PopupMenuAdapter.OnItemClickListener, View.OnClickListener,
        TXDropDownMenu.ContentHeightProvider, TXDropDownMenu.TabViewProvider, CourseTableController.EventLoader {

    /**
     * Starts with no extras, so teacherId and classroomId stay 0 and all three filters begin at no
     * limit.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, TXCourseTableActivity.class));
    }

    /**
     * Does nothing unless teacherId is positive; the extras preset the teacher filter and, through
     * the check in onCreate, show the plain export button instead of the popup menu.
     */
    public static void startForTeacher(Context context, long teacherId, @NonNull String teacherName, @NonNull String teacherAvatar) {
        if (teacherId > 0) {
            Intent intent = new Intent(context, TXCourseTableActivity.class);
            intent.putExtra("intent.teacher.id", teacherId);
            intent.putExtra("intent.teacher.name", teacherName);
            intent.putExtra("intent.teacher.avatar", teacherAvatar);
            context.startActivity(intent);
        }
    }

    /**
     * Same pattern as startForTeacher: only a positive classroomId starts the screen, presetting
     * the room filter and tab title.
     */
    public static void startForClassroom(Context context, long classroomId, @NonNull String classroomName) {
        if (classroomId > 0) {
            Intent intent = new Intent(context, TXCourseTableActivity.class);
            intent.putExtra("intent.classroom.id", classroomId);
            intent.putExtra("intent.classroom.name", classroomName);
            context.startActivity(intent);
        }
    }

    /**
     * Taken from ServiceLocator in onCreate; every week load goes through it.
     */
    private CourseRegistered courseTableRepo;

    private ImageView menuView;
    private TextView exportView;
    private TextView timeRangeView;
    private TXDropDownMenu filterMenu;
    private CourseTableController presenter;
    //开始，结束时间
    private Calendar startDate;
    private Calendar endDate;

    /**
     * Outer bounds handed to the week picker, computed once in initDateRange.
     */
    private Calendar yearStart;
    private Calendar yearEnd;

    /**
     * Zero when the activity was not started for a teacher.
     */
    private long teacherId;
    private String teacherName;

    /**
     * Current choice of each dropdown; an id or type of -1 (from createNoLimitFilter) means no
     * limit, since applyFilters ignores values that are not positive.
     */
    private TXFilterDataModel selectedCourseType;
    private TXFilterDataModel selectedRoom;
    private TXFilterDataModel selectedTeacher;

    private long classroomId;
    private String classroomName;

    //course type view
    private CourseTypeFilterMenu courseTypeView;
    //teacher selector
    private TeacherFilterMenu2 teacherView;
    //classroom selector
    private RoomFilterMenu roomView;

    /**
     * Built lazily on the first tap of the menu icon and reused afterwards.
     */
    private PopupMenuManager popupMenu;
    /**
     * Tab titles in dropdown order: index 0 is course type, 1 teacher, 2 room, matching the
     * positions handled in getTabView and setTabTitle.
     */
    String[] filterTabs;

    /**
     * Last successful, non-null response for the shown range; applyFilters always works from this
     * full list, so changing a filter never needs a new request.
     */
    private TXCourseTableListModel allCourses;
    private TXCourseTableListModel filteredCourses; // filtered by selected condition

    /**
     * Binds the header views and registers this activity as the dropdown's content-height and
     * tab-view provider.
     */
    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_course_table);
        menuView = (ImageView) findViewById(R.id.txe_course_table_menu_iv);
        exportView = (TextView) findViewById(R.id.txe_course_table_export_tv);
        timeRangeView = (TextView) findViewById(R.id.txe_course_table_select_time_tv);
        filterMenu = (TXDropDownMenu) findViewById(R.id.txe_course_table_filter);
        filterMenu.setGetContentHeight(this);
        filterMenu.setOnTabClickListener(this);
        timeRangeView.setOnClickListener(this);
        // The back arrow finishes directly and so skips the fragment removal in onBackPressed.
        findViewById(R.id.txe_course_table_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXCourseTableActivity.this.finish();
            }
        });
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courseTableRepo = ServiceLocator.getInstance().getCourseRepository();

        Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getLongExtra("intent.teacher.id", 0);
            teacherName = intent.getStringExtra("intent.teacher.name");
            String teacherAvatar = intent.getStringExtra("intent.teacher.avatar");
            classroomId = intent.getLongExtra("intent.classroom.id", 0);
            classroomName = intent.getStringExtra("intent.classroom.name");
        }

        // The popup menu (add lesson and export) appears only with permission 164 and when no
        // teacher or classroom was preset; in every other case the export button is shown instead.
        if (AccountManager.getInstance().hasPermission(164L) && teacherId <= 0 && classroomId <= 0) {
            menuView.setVisibility(View.VISIBLE);
            menuView.setOnClickListener(this);
        } else {
            exportView.setVisibility(View.VISIBLE);
            exportView.setOnClickListener(this);
        }

        filterTabs = getResources().getStringArray(R.array.txe_course_table_filter);
        if (filterTabs != null) {
            filterMenu.setTabs(filterTabs);
        }
        courseTypeView = new CourseTypeFilterMenu(this, filterMenu);
        teacherView = new TeacherFilterMenu2(this, filterMenu);
        roomView = new RoomFilterMenu(this, filterMenu);

        // Course type has no preset, so it always starts at no limit with the first tab title.
        selectedCourseType = createNoLimitFilter(filterTabs[0]);

        // A preset teacher becomes a real filter with its id and name, and tab 1 shows the
        // teacher's name instead of the default title.
        if (teacherId > 0) {
            selectedTeacher = createFilter(teacherName, teacherId, null);
            filterMenu.setTabTitle(teacherName, 1);
        } else {
            selectedTeacher = createNoLimitFilter(filterTabs[1]);
        }

        if (classroomId > 0) {
            selectedRoom = createFilter(classroomName, classroomId, null);
            filterMenu.setTabTitle(classroomName, 2);
        } else {
            selectedRoom = createNoLimitFilter(filterTabs[2]);
        }

        // Each dropdown listener stores the picked model and refilters the already loaded courses
        // locally, without a new request.
        courseTypeView.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel model) {
                selectedCourseType = model;
                applyFilters();
            }
        });
        teacherView.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel model) {
                selectedTeacher = model;
                applyFilters();
            }
        });
        roomView.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel model) {
                selectedRoom = model;
                applyFilters();
            }
        });

        // Must run before the controller is created, because the controller is given startDate and
        // endDate.
        initDateRange();
        presenter = new CourseTableController(this, this, startDate, endDate);
        presenter.reloadEvents();
    }

    /**
     * Start is the DateValue of now with hour, minute and second set to zero; end is start plus 7
     * days minus 1 second, so a start of 00:00:00 on one day gives an end of 23:59:59 six days
     * later.
     */
    private void initDateRange() {
        // 1.Current week start date & end date
        DateValue dateValue = new DateValue(Calendar.getInstance().getTimeInMillis());
        startDate = Calendar.getInstance();
        startDate.setTimeInMillis(dateValue.toMillis());
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);

        endDate = (Calendar) startDate.clone();
        endDate.add(Calendar.DATE, 7);
        endDate.add(Calendar.SECOND, -1);

        timeRangeView.setText(formatDateRange(startDate, endDate));

        // 2.Range Between a year ago and a year
        yearStart = Calendar.getInstance();
        yearStart.add(Calendar.YEAR, -1);
        yearStart.set(Calendar.DATE, 1);
        yearStart.set(Calendar.HOUR_OF_DAY, 0);
        yearStart.set(Calendar.MINUTE, 0);
        yearStart.set(Calendar.SECOND, 0);

        // One year ahead, then set to the last day of that month at 23:59:59.999; getActualMaximum
        // is read after the year change, so a February in a leap year ends on the 29th.
        yearEnd = Calendar.getInstance();
        yearEnd.add(Calendar.YEAR, 1);
        yearEnd.set(Calendar.DATE, yearEnd.getActualMaximum(Calendar.DATE));
        yearEnd.set(Calendar.HOUR_OF_DAY, 23);
        yearEnd.set(Calendar.MINUTE, 59);
        yearEnd.set(Calendar.SECOND, 59);
        yearEnd.set(Calendar.MILLISECOND, 999);
    }

    /**
     * When both ends fall in the same year, the end is formatted with the pattern from
     * txe_course_table_time_range; otherwise both ends use DateValue's display string.
     */
    private String formatDateRange(Calendar startDate, Calendar endDate) {
        String time;
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.txe_course_table_time_range));
        if (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)) {
            time = String.format("%s-%s",
                    new DateValue(startDate.getTimeInMillis()).toDisplayString(),
                    format.format(endDate.getTime()));
        } else {
            time = String.format("%s-%s",
                    new DateValue(startDate.getTimeInMillis()).toDisplayString(),
                    new DateValue(endDate.getTimeInMillis()).toDisplayString());
        }
        return time;
    }

    /**
     * The title is the localized no-limit text and the id is -1, so getType is also -1; the given
     * title is kept as the tab title.
     */
    private TXFilterDataModel createNoLimitFilter(String title) {
        return createFilter(getString(R.string.tx_filter_no_limit), -1, title);
    }

    /**
     * getType is the id cast to int, which is how a course-type value is carried in the same model
     * as teacher and room ids.
     */
    private TXFilterDataModel createFilter(final String title, final long id, final String tabTitle) {
        return new TXFilterDataModel() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public long getId() {
                return id;
            }

            @Override
            public int getType() {
                return (int) id;
            }

            @Override
            public String getTabTitle() {
                return tabTitle;
            }
        };
    }

    /**
     * The event values 0 and 1 must match the branches in onItemClick.
     */
    private List<TXPopupMenuModel> buildMenuItems() {
        List<TXPopupMenuModel> menuItems = new ArrayList<>();
        TXPopupMenuModel lesson = new TXPopupMenuModel(0, R.drawable.txe_ic_add_course_lesson, getString(R.string.txe_add_lesson));
        TXPopupMenuModel export = new TXPopupMenuModel(1, R.drawable.txe_ic_course_table_export, getString(R.string.txe_export_course_table));
        menuItems.add(lesson);
        menuItems.add(export);
        return menuItems;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a WeekEventsBuilder still waiting to dispatch returns without touching the
        // controller.
        presenter = null;
    }

    @Override
    public void onBackPressed() {
        // If any fragment is attached, back removes the first one and keeps the activity open;
        // only when none is attached does back finish.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0
                && getSupportFragmentManager().getFragments().get(0) != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(getSupportFragmentManager().getFragments().get(0))
                    .commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    public HashMap<String, List<WeekViewEvent>> loadEvents(Calendar start, Calendar end) {
        if (start.getTimeInMillis() != startDate.getTimeInMillis() || end.getTimeInMillis() != endDate.getTimeInMillis()) {
            startDate = start;
            endDate = end;
            timeRangeView.setText(formatDateRange(startDate, endDate));
        }
        final long requestStart = start.getTimeInMillis();
        LoadingDialog.show(this);
        courseTableRepo.loadCourseTable(this, 0, start, end, new ApiCallbacks.ApiCallback<TXCourseTableListModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXCourseTableListModel courses, Object tag) {
                // When isActive() is false, the callback does nothing at all, including dismissing
                // the loading dialog.
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (apiResult.code == 0) {
                        // A successful response that is null or has no model list leaves
                        // allCourses and the shown events unchanged.
                        if (courses != null && courses.models != null && requestStart == startDate.getTimeInMillis()) {
                            allCourses = courses;
                            applyFilters();
                        }
                    } else {
                        ToastHelper.showText(TXCourseTableActivity.this, apiResult.msg);
                    }
                }
            }
        }, start);
        return null;
    }

    @Override
    public void onClick(View v) {
        // The menu icon and the export button are never shown together, because onCreate makes
        // only one of them visible.
        if (v.getId() == R.id.txe_course_table_menu_iv) {
            if (popupMenu == null) {
                popupMenu = new PopupMenuManager(this);
                popupMenu.setItemsWithOffset(buildMenuItems(), this, -getResources().getDimensionPixelSize(R.dimen.tx_cell_space_10));
            }
            popupMenu.showUpDown(menuView);
        } else if (v.getId() == R.id.txe_course_table_export_tv) {
            // Exports the shown range with the current filters; a filter at no limit passes -1 as
            // its id or type.
            RecordExporter.export(this, selectedTeacher.getId(), selectedTeacher.getTitle(), startDate.getTimeInMillis(), endDate.getTimeInMillis(),
                    formatDateRange(startDate, endDate),
                    selectedRoom.getId(), selectedRoom.getTitle(), selectedCourseType.getType(), selectedCourseType.getTitle());
        } else if (v.getId() == R.id.txe_course_table_select_time_tv) {
            // Opens the week picker limited to yearStart and yearEnd and starting at startDate;
            // the filters let it mark days that have lessons, and its result comes back as request
            // 1001.
            TXEWeekCalendarActivity.start(this, yearStart.getTimeInMillis(), yearEnd.getTimeInMillis(), startDate.getTimeInMillis(),
                    TXErpModelConst.OrgCourseType.valueOf(selectedCourseType.getType()),
                    selectedTeacher.getId(),
                    selectedRoom.getId(), 1001);
        }
    }

    /**
     * Reloads the current week when a LongHolder with a positive value arrives; zero or negative
     * values are ignored.
     */
    public void onEventMainThread(LongHolder longHolder) {
        if (longHolder.value > 0) {
            presenter.reloadEvents();
        }
    }

    @Override
    public int getContentHeight(int position) {
        // Every tab's dropdown panel fills its parent.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View getTabView(int position) {
        View view = null;

        // Each time a panel opens, it is given the current selection; only the course-type panel
        // also reloads its data.
        if (position == 0) {
            courseTypeView.initData(0, selectedCourseType);
            courseTypeView.loadCourseTypes();
            view = courseTypeView.getView();
        } else if (1 == position) {
            teacherView.initData(1, selectedTeacher);
            view = teacherView.getView();
        } else if (2 == position) {
            roomView.initData(2, selectedRoom);
            view = roomView.getView();
        }

        return view;
    }


    @Override
    public void onItemClick(TXPopupMenuModel model) {
        // The event values come from buildMenuItems; the menu is dismissed only after a matching
        // item is handled.
        if (model.event == 0) {
            //add lesson
            TXUpsertCourseLessonActivity.launch(this, 0, "", false);
            popupMenu.dismiss();
        } else if (model.event == 1) {
            RecordExporter.export(this, selectedTeacher.getId(), selectedTeacher.getTitle(), startDate.getTimeInMillis(), endDate.getTimeInMillis(),
                    formatDateRange(startDate, endDate),
                    selectedRoom.getId(), selectedRoom.getTitle(), selectedCourseType.getType(), selectedCourseType.getTitle());
            popupMenu.dismiss();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the week picker's OK result with data; a missing extra defaults to 0.
        if (resultCode == RESULT_OK && requestCode == 1001 && data != null) {
            long startTime = data.getLongExtra("intent.chooseStartDate", 0);
            long endTime = data.getLongExtra("intent.chooseEndDate", 0);
            startDate.setTimeInMillis(startTime);
            endDate.setTimeInMillis(endTime);
            timeRangeView.setText(formatDateRange(startDate, endDate));
            // startDate and endDate are the same objects loadEvents compares against, so it skips
            // its own label update and goes straight to the request.
            loadEvents(startDate, endDate);
        }
    }

    /**
     * A criterion applies only when its value is positive. For example, teacher 12 with room and
     * type at -1 keeps only lessons whose teacher id is 12. Null models are skipped. An empty or
     * missing allCourses sets filteredCourses to null, and the controller then receives null.
     */
    private void applyFilters() {
        if (allCourses != null && allCourses.models != null && allCourses.models.size() > 0) {
            List<TXCourseTableItemModel> courses = new ArrayList<>();
            for (int i = 0; i < allCourses.models.size(); i++) {
                TXCourseTableItemModel model = allCourses.models.get(i);
                if (model != null) {
                    boolean isFilterMatch = true;
                    if (selectedCourseType.getType() > 0 && selectedCourseType.getType() != model.getCourseType().getValue()) {
                        isFilterMatch = false;
                    }
                    if (isFilterMatch && selectedTeacher.getId() > 0 && selectedTeacher.getId() != model.getTeacherId()) {
                        isFilterMatch = false;
                    }
                    if (isFilterMatch && selectedRoom.getId() > 0 && selectedRoom.getId() != model.getRoomId()) {
                        isFilterMatch = false;
                    }
                    if (isFilterMatch) {
                        courses.add(model);
                    }
                }
            }

            // The same list model is kept between runs, and only its models list is replaced.
            if (filteredCourses == null) {
                filteredCourses = new TXCourseTableListModel();
            }
            filteredCourses.models = courses;
        } else {
            filteredCourses = null;
        }

        // The week start is cloned so that later in-place changes to startDate cannot alter the
        // week this dispatch was made for.
        WeekEventsBuilder builder = new WeekEventsBuilder();
        builder.weekStart = (Calendar) startDate.clone();
        builder.courses = filteredCourses;
        MainThreadDispatcher.dispatch(builder);
    }

    /**
     * Carries one filtering result to the controller. It has three fields, which applyFilters sets
     * before dispatch. When there are no courses, eventsByDay stays null.
     */
    class WeekEventsBuilder implements MainThreadDispatcher.DispatchCallback {
        private HashMap<String, List<WeekViewEvent>> eventsByDay;
        private TXCourseTableListModel courses;
        private Calendar weekStart;

        @Override
        public void onPrepare() {
            if (courses != null && courses.models != null && courses.models.size() != 0) {
                eventsByDay = new HashMap<>();
                for (int i = 0; i < courses.models.size(); i++) {
                    // Lessons are keyed by DateKeys.keyOf of their start time, so lessons on the
                    // same day share one list in response order; each course model is stored as
                    // the WeekViewEvent itself.
                    Calendar date = courses.models.get(i).getStartTime();
                    List<WeekViewEvent> vos = eventsByDay.get(DateKeys.keyOf(date));
                    if (vos == null) {
                        vos = new ArrayList<>();
                        eventsByDay.put(DateKeys.keyOf(date), vos);
                    }
                    vos.add(courses.models.get(i));
                }
            }
        }

        @Override
        public void onDispatch() {
            // Dropped when the activity is destroyed or when the controller has moved to another
            // week after this filtering started.
            if (presenter == null || presenter.getStartDate().getTimeInMillis() != weekStart.getTimeInMillis()) {
                return;
            }
            presenter.setEvents(eventsByDay);
        }
    }

}
