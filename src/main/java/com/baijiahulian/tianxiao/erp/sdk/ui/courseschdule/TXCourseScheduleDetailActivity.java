/*
 * Shows the schedule detail of one course and lets the user manage it. onCreate loads the course
 * detail through courseService, and showCourseDetail stores it and fills the teacher, student and
 * classroom tabs, the price and arranged texts, and the finish-status views. The lesson list is
 * loaded separately into the base list view. Clicks launch teacher, student, room, lesson and
 * send-schedule screens, add lessons, or finish and resume the course. The event handlers only set
 * needsRefresh; onResume then reloads detail and lessons once. On back, RESULT_OK is set when the
 * finish status differs from the one recorded at the first load.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEAddLessonDefaultInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollSignUpActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.BoolHolder;
import unnamed.Cell;
import unnamed.CountItem;
import unnamed.CourseLessonListCell;
import unnamed.CourseStatsEvent;
import unnamed.CourseStatusEvent;
import unnamed.CourseEnrollEvent;
import unnamed.CourseFinishEvent;
import unnamed.DialogBuilder;
import unnamed.DataCallbacks;
import unnamed.GenericRefreshEvent;
import unnamed.HttpCall;
import unnamed.IdPair;
import unnamed.TextHighlighter;
import unnamed.LessonListChangedEvent;
import unnamed.LessonRemovedEvent;
import unnamed.CourseRegistered;
import unnamed.LoadingDialog;
import unnamed.LongHolder;
import unnamed.RangeLong;
import unnamed.ServiceLocator;
import unnamed.StampedBase;
import unnamed.ToggleHolder;
import unnamed.ToastHelper;
import unnamed.TimeFormatter2;

import unnamed.RequestHandle;
public class TXCourseScheduleDetailActivity extends BaseListActivity3 implements View.OnClickListener {

    private static final String TAG = TXCourseScheduleDetailActivity.class.getSimpleName();

    /**
     * Repository used for every network call on this screen: course detail, lesson list,
     * add-lesson defaults and the finish-status change.
     */
    CourseRegistered courseService = ServiceLocator.getInstance().getLessonRepository();

    /**
     * Passes the course id under the "course_id" extra, the same key initData reads back; a
     * missing extra gives 0.
     */
    public static void start(Context context, long courseId) {
        Intent intent = new Intent(context, TXCourseScheduleDetailActivity.class);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    /**
     * Same extra as start, but launched from a fragment so that fragment receives the RESULT_OK
     * set in onBackPressed when the finish status changed.
     */
    public static void startForResult(Fragment fragment, long courseId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TXCourseScheduleDetailActivity.class);
        intent.putExtra("course_id", courseId);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Id of the course being shown, read from the intent in initData; requests, event filters and
     * child screens all key off it.
     */
    private long courseId;
    /**
     * Set by the event handlers and read in onResume, so any number of events received while
     * another screen is on top cause a single reload when this one returns.
     */
    private boolean needsRefresh;
    /**
     * Passed as the tag of the finish and resume requests, and set to null in onDestroy.
     */
    private Object requestLock = new Object();

    /**
     * Handles of outstanding requests, kept so onDestroy can cancel them; a later call replaces
     * the stored handle for the same kind of request.
     */
    private RequestHandle lessonListRequest;
    private RequestHandle finishRequest;
    private RequestHandle resumeRequest;
    private RequestHandle detailRequest;

    /**
     * Starts as an empty model created in initData, so null checks on it pass before the first
     * response; showCourseDetail later replaces it with the loaded model.
     */
    private TXECourseDetailModel courseDetail;

    /**
     * Exposes the currently bound detail, which may still be the empty initial model before
     * loading finishes.
     */
    public TXECourseDetailModel getCourse() {
        return courseDetail;
    }

    // 进入时的结课状态, 返回时若有变化则设置结果.
    private int initialFinishStatus = -1;

    private View teacherTab;
    private TextView teacherCountView;
    private TextView teacherNameView;

    private View studentTab;
    private TextView studentCountView;
    private TextView studentNameView;

    private View classroomTab;
    private TextView classroomCountView;
    private TextView classroomNameView;

    private View addCourseButton;
    private View sendCourseButton;

    private TextView arrangedView; // 已排课次
    private TextView planView; // 价格或已购课时
    private TextView noRemainView; // 课程不足提示
    private TextView finishStatusView;

    /**
     * Returning true tells the base class that the layout has been set here; the list view it
     * looks up by listViewId lives in this layout.
     */
    @Override
	protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_schedule_detail);
        return true;
    }

    @Override
    protected int listViewId() {
        return R.id.tx_activity_schedule_detail_list_lv;
    }

    /**
     * Prepares the list, binds the header and bottom views, and reads courseId. The detail request
     * in onCreate uses courseId, so it depends on this having run first.
     */
    @Override
    protected void initData() {
        initListView();
        bindViews();

        courseDetail = new TXECourseDetailModel();
        // Without an intent courseId stays at its default 0.
        if (getIntent() != null) {
            courseId = getIntent().getLongExtra("course_id", 0);
        }
    }

    /**
     * Builds the action-bar menu and starts the first detail load, showing a loading dialog that
     * only the ApiCallback dismisses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.MenuItem[] menus = new BaseActivity.MenuItem[1];
        menus[0] = new BaseActivity.MenuItem();
        menus[0].id = 0;
        menus[0].title = getString(R.string.schedule_detail_menu_batch_process);
        menus[0].showAsAction = 2;
        setMenuItems(menus, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int id, Object tag) {
                // Only menu id 0 exists. Batch processing opens only when the course already has
                // lessons; with lessonCount 0 a toast is shown instead.
                switch (id) {
                    case 0:
                        if (courseDetail != null) {
                            if (courseDetail.lessonCount > 0) {
                                TXECourseBatchManageActivity.launch(TXCourseScheduleDetailActivity.this, courseId, courseDetail.courseType, getString(R.string.schedule_detail_menu_batch_process));
                            } else {
                                ToastHelper.showText(TXCourseScheduleDetailActivity.this, getString(R.string.txe_course_no_lessons));
                            }
                        }
                        break;
                    default:
                }
            }
        });
        LoadingDialog.show(this, getString(R.string.tx_loading));
        // Receives the item result from loadCourseDetail and shows it straight away, without the
        // liveness check or dismissing the loading dialog; the ApiCallback below handles the final
        // response.
        DataCallbacks.ItemCallback<TXECourseDetailModel> dataCallback = new DataCallbacks.ItemCallback<TXECourseDetailModel>() {
            @Override
            public void onItemResult(ApiResult result, TXECourseDetailModel data, Object tag) {
                showCourseDetail(data);
            }
        };
        // Final response of the first load. Success with a model binds it; success with no model,
        // or a finishing activity, closes the screen; a non-zero code shows the server message and
        // closes the screen too.
        ApiCallbacks.ApiCallback<TXECourseDetailModel> callback = new ApiCallbacks.ApiCallback<TXECourseDetailModel>() {
            @Override
            public void onModelResult(ApiResult result, TXECourseDetailModel model, Object tag) {
                if (isAlive()) {
                    LoadingDialog.dismiss();
                    if (result.code == 0L) {
                        if (model != null && !isFinishing()) {
                            // The fresh detail, not a cached copy shown before it, is the baseline.
                            initialFinishStatus = model.getFinishStatus();
                            // Because initialFinishStatus is already set here, the check in
                            // showCourseDetail leaves it unchanged.
                            showCourseDetail(model);
                        } else {
                            finish();
                        }
                    } else {
                        ToastHelper.showText(TXCourseScheduleDetailActivity.this, result.msg);
                        finish();
                    }
                }
            }
        };
        // Only the detail is requested here; the lesson list comes from onRefresh or
        // refreshCourseDetail.
        detailRequest = courseService.loadCourseDetail(this, courseId, dataCallback, callback, null);
    }

    /**
     * Single entry point for every loaded detail: the item callback, the first load and the
     * onResume refresh all pass through here.
     */
    private void showCourseDetail(TXECourseDetailModel data) {
        courseDetail = data;
        // This runs on every successful detail load, including the refresh in onResume, but only
        // the first load sets the status that onBackPressed compares against (the fresh detail
        // replaces a cached one's, see onCreate).
        if (initialFinishStatus == -1) {
            // -1 marks 'not recorded yet'; once set, later refreshes do not move the baseline, so
            // a finish or resume made on this screen still shows as a change on back.
            initialFinishStatus = courseDetail.getFinishStatus();
        }
        bindCourseInfo();
    }

    /**
     * Looks up every header and bottom view once; the tabs, bottom buttons and finish-status text
     * all route their clicks to onClick.
     */
    private void bindViews() {
        teacherTab = findViewById(R.id.tx_activity_schedule_detail_tab_teacher);
        teacherCountView = (TextView) findViewById(R.id.tx_activity_schedule_detail_tab_teacher_count);
        teacherNameView = (TextView) findViewById(R.id.tx_activity_schedule_detail_tab_teacher_name);
        studentTab = findViewById(R.id.tx_activity_schedule_detail_tab_student);
        studentCountView = (TextView) findViewById(R.id.tx_activity_schedule_detail_tab_student_count);
        studentNameView = (TextView) findViewById(R.id.tx_activity_schedule_detail_tab_student_name);
        classroomTab = findViewById(R.id.tx_activity_schedule_detail_tab_classroom);
        classroomCountView = (TextView) findViewById(R.id.tx_activity_schedule_detail_tab_classroom_count);
        classroomNameView = (TextView) findViewById(R.id.tx_activity_schedule_detail_tab_classroom_name);
        addCourseButton = findViewById(R.id.tx_activity_schedule_detail_bottom_add_course_tv);
        sendCourseButton = findViewById(R.id.tx_activity_schedule_detail_bottom_send_course_tv);
        arrangedView = (TextView) findViewById(R.id.txe_activity_schedule_detail_tv_arranged);
        planView = (TextView) findViewById(R.id.txe_activity_schedule_detail_tv_plan);
        noRemainView = (TextView) findViewById(R.id.txe_activity_schedule_detail_tv_no_remain);
        finishStatusView = (TextView) findViewById(R.id.tv_finish_status);
        teacherTab.setOnClickListener(this);
        studentTab.setOnClickListener(this);
        classroomTab.setOnClickListener(this);
        addCourseButton.setOnClickListener(this);
        sendCourseButton.setOnClickListener(this);
        finishStatusView.setOnClickListener(this);
    }

    /**
     * Reloads only when an event set needsRefresh while the screen was away. The flag is cleared
     * before the reload, so an event arriving during it triggers another reload on the next
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            refreshCourseDetail();
        }
    }

    public void onLessonClicked(TXECourseLessonModel lesson) {
    }

    /**
     * Pull-to-refresh reloads only the lesson list, not the course detail.
     */
    @Override
    public void onRefresh() {
        loadLessonList();
    }

    /**
     * Cells are built with the current course type; before the detail arrives the type may be
     * null, in which case COURSE is used.
     */
    @Override
    public Cell<TXECourseLessonModel> onCreateCell(int viewType) {
        return new CourseLessonListCell(this, courseDetail != null ? courseDetail.courseType : TXErpModelConst.OrgCourseType.COURSE);
    }

    @Override
    public void onCreateEmptyView(View emptyView) {
        if (emptyView != null) {
            emptyView.setBackgroundColor(ContextCompat.getColor(this, R.color.TX_CO_WHITE));
        }
    }

    /**
     * Items in this list are lesson models, so the cast holds for any row the base list delivers.
     */
    @Override
    public void onItemClick(Object item, View view) {

        openLesson((TXECourseLessonModel) item,view);
    }

    /**
     * Opens the lesson editor for an existing lesson, passing an empty string when the course has
     * no name.
     */
    public void openLesson(TXECourseLessonModel lesson,View view) {
        if (courseDetail != null) {
                TXUpsertCourseLessonActivity.launchLesson(this, courseId,TextUtils.isEmpty(courseDetail.courseName)?"":courseDetail.courseName, lesson.lessonId);
        }
    }

    @Override
    public void onLoadMore(Object item) {
        onLessonClicked((TXECourseLessonModel) item);
    }

    /**
     * Requests the course's lessons, replaces the whole list with the result, and scrolls to the
     * lesson whose id matches newLessonId in the response.
     */
    private void loadLessonList() {
        ApiCallbacks.ApiCallback<TXCourseLessonListModel> callback = new ApiCallbacks.ApiCallback<TXCourseLessonListModel>() {
            @Override
            public void onModelResult(ApiResult result, TXCourseLessonListModel lessonData, Object tag) {
                // Stops once the activity is finishing, so the list is not touched during
                // teardown.
                if (isFinishing()) {
                    return;
                }
                if (result.code == 0L) {
                    // -1 means no matching lesson. For example, with five lessons where the one at
                    // index 3 matches newLessonId, position becomes 3 and the list later scrolls
                    // there.
                    int position=-1;
                    if (lessonData.list != null && lessonData.list.size()>0){
                        for (int i=0;i<lessonData.list.size();i++){
                            if (lessonData.list.get(i).lessonId==lessonData.newLessonId){
                                position=i;
                                break;
                            }
                        }
                    }
                    // The scroll is posted so it runs after the new data has been applied to the
                    // list view.
                    listView.setAllData(lessonData.list);
                    final int finalPosition = position;
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls only for an index between 1 and size-1; a match at index 0,
                            // or no match (-1), leaves the list where it is.
                            if (listView.getAllData() != null && finalPosition>0 && finalPosition<listView.getAllData().size()) {
                                scrollToLesson(finalPosition);
                            }
                        }
                    });
                } else {
                    // The base list view shows the error state using the server code and message.
                    listView.showError(TXCourseScheduleDetailActivity.this, result.code, result.msg);
                }
            }
        };
        lessonListRequest = courseService.loadCourseLessons(this, courseId, callback, null);
    }

    /**
     * Index 0 is ignored here as well, so only positions of at least 1 are scrolled to.
     */
    private void scrollToLesson(int position) {
        if (position>0) {
            listView.scrollToPosition(position);
        }
    }


    // 绑定授课老师和上课教室的数据
    private void bindCourseInfo() {
        // Fills all three tabs, then the price and status texts. For each tab, more than one entry
        // shows the names plus a count badge, exactly one shows the name alone, and zero shows the
        // placeholder.
        if (courseDetail != null) {
            if (!TextUtils.isEmpty(courseDetail.courseName)) {
                setActivityTitle(courseDetail.courseName);
            }
            // 授课老师
            if (courseDetail.teacherCount > 1) {
                // Example: with teacherCount 3 the names are shown and the badge text comes from
                // the people tag formatted with 3.
                teacherNameView.setText(courseDetail.teacherNames);
                teacherCountView.setText(String.format(getString(R.string.course_schedule_course_people_tag), courseDetail.teacherCount));
                teacherCountView.setVisibility(View.VISIBLE);
            } else if (courseDetail.teacherCount == 1){
                teacherNameView.setText(courseDetail.teacherNames);
                teacherCountView.setVisibility(View.GONE);
            } else {
                teacherNameView.setText(getString(R.string.schedule_detail_tab_no_data));
                teacherCountView.setVisibility(View.GONE);
            }

            // 上课学生
            if (courseDetail.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
                // One-to-one courses never show a student count badge; only exactly one student
                // shows a name, and any other count shows the placeholder.
                if (courseDetail.studentCount == 1) {
                    studentNameView.setText(courseDetail.studentNames);
                } else {
                    studentNameView.setText(getString(R.string.schedule_detail_tab_no_data));
                }
                studentCountView.setVisibility(View.GONE);
            } else {
                if (courseDetail.studentCount > 1) {
                    studentNameView.setText(courseDetail.studentNames);
                    studentCountView.setText(String.format(getString(R.string.course_schedule_course_people_tag), courseDetail.studentCount));
                    studentCountView.setVisibility(View.VISIBLE);
                } else if (courseDetail.studentCount == 1) {
                    // With one student but null names, the name view keeps whatever text it had
                    // before.
                    studentCountView.setVisibility(View.GONE);
                    if (courseDetail.studentNames != null) {
                        studentNameView.setText(courseDetail.studentNames);
                    }
                } else {
                    studentCountView.setVisibility(View.GONE);
                    studentNameView.setText(getString(R.string.schedule_detail_tab_no_data));
                }
            }

            // 上课教室
            if (courseDetail.roomCount > 1) {
                // Rooms use their own tag string for the badge, unlike teachers and students,
                // which share the people tag.
                classroomNameView.setText(courseDetail.roomNames);
                classroomCountView.setText(String.format(getString(R.string.course_schedule_course_room_tag), courseDetail.roomCount));
                classroomCountView.setVisibility(View.VISIBLE);
            } else if (courseDetail.roomCount == 1) {
                classroomNameView.setText(courseDetail.roomNames);
                classroomCountView.setVisibility(View.GONE);
            } else {
                classroomNameView.setText(getString(R.string.schedule_detail_tab_no_data));
                classroomCountView.setVisibility(View.GONE);
            }

            // Both helpers read courseDetail directly, so they must run after it has been set.
            updatePriceTexts();
            updateStatusViews();
        }
    }

    /**
     * Called both after a full bind and after a finish or resume request, so it relies only on the
     * finish status, course type, charge unit and remaining-status fields of courseDetail, which
     * must be non-null here.
     */
    private void updateStatusViews() {
        if (courseDetail.isFinish()) {
            // The button offers the opposite action: a finished course offers resume, an
            // unfinished one offers finish.
            finishStatusView.setText(getString(R.string.txe_resume_enrollment));
        } else {
            finishStatusView.setText(getString(R.string.txe_finish_class));
        }
        finishStatusView.setVisibility(View.VISIBLE);

        if (courseDetail.isFinish()) {
            // A finished course shows the finished notice, whatever its remaining hours or
            // sessions.
            noRemainView.setText(getString(R.string.txe_course_finish));
            noRemainView.setVisibility(View.VISIBLE);
        } else if (TXErpModelConst.OrgCourseType.OneVOne == courseDetail.courseType) {
            // select ChargeUnit
            if (TXErpModelConst.ChargeUnit.HOUR == courseDetail.chargeUnit || TXErpModelConst.ChargeUnit.HALF_HOUR == courseDetail.chargeUnit) {
                // Hour and half-hour one-to-one courses check remainClassHour; any other charge
                // unit checks remainClassTime. Group courses never show the no-remain hint.
                if (TXErpModelConst.CourseRemainStatus.NOT_REMAIN == courseDetail.remainClassHour) {
                    noRemainView.setText(getString(R.string.txe_course_detail_no_remain_hour));
                    noRemainView.setVisibility(View.VISIBLE);
                } else {
                    noRemainView.setVisibility(View.GONE);
                }
            } else {
                if (TXErpModelConst.CourseRemainStatus.NOT_REMAIN == courseDetail.remainClassTime) {
                    noRemainView.setText(getString(R.string.txe_course_detail_no_remain_frequency));
                    noRemainView.setVisibility(View.VISIBLE);
                } else {
                    noRemainView.setVisibility(View.GONE);
                }
            }
        } else {
            noRemainView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds two highlighted lines: planView holds the price or purchased amount, and arrangedView
     * holds what has already been scheduled.
     */
    private void updatePriceTexts() {
        if (courseDetail != null) {
            // Defaults used when the charge type is neither TERM nor HOUR, or when no unit branch
            // below matches: the price with no unit and the arranged lesson count.
            String priceString = getString(R.string.txe_course_detail_price, courseDetail.price);
            String priceStringSuffix = getString(R.string.txe_course_detail_price_no_unit, priceString);

            String arrangedString = String.valueOf(courseDetail.lessonCount);
            String arrangedStringSuffix = getString(R.string.txe_course_detail_lesson_arranged_count, arrangedString);

            // 不同收费模式和计价单位展示不同文案
            if (TXErpModelConst.ChargeType.TERM == courseDetail.chargeType) {
                // Term pricing shows the price per term, with arranged lessons counted as
                // sessions.
                priceString = getString(R.string.txe_course_detail_price, courseDetail.price);
                priceStringSuffix = getString(R.string.txe_course_detail_price_by_term, priceString);

                arrangedString = String.valueOf(courseDetail.lessonCount);
                arrangedStringSuffix = getString(R.string.txe_course_detail_lesson_arranged_count, arrangedString);
            } else if (TXErpModelConst.ChargeType.HOUR == courseDetail.chargeType) {
                // course
                if (TXErpModelConst.OrgCourseType.COURSE == courseDetail.courseType) {
                    // Hourly-charged group courses choose the price suffix by charge unit. Hour
                    // and half-hour units express arranged time as formatted minutes, while
                    // frequency counts lessons.
                    priceString = getString(R.string.txe_course_detail_price, courseDetail.price);
                    if (TXErpModelConst.ChargeUnit.FREQUENCY == courseDetail.chargeUnit) {
                        priceStringSuffix = getString(R.string.txe_course_detail_price_by_frequency, priceString);
                        arrangedString = String.valueOf(courseDetail.lessonCount);
                        arrangedStringSuffix = getString(R.string.txe_course_detail_lesson_arranged_count, arrangedString);
                    } else if (TXErpModelConst.ChargeUnit.HOUR == courseDetail.chargeUnit) {
                        priceStringSuffix = getString(R.string.txe_course_detail_price_by_hour, priceString);
                        // Example: with arrangedMinutes 90 the arranged line is the arranged-hours
                        // template filled with TimeFormatter2.formatMinutes(90).
                        arrangedString = TimeFormatter2.formatMinutes(courseDetail.arrangedMinutes);
                        arrangedStringSuffix = getString(R.string.txe_course_detail_lesson_arranged_hours, arrangedString);
                    } else if (TXErpModelConst.ChargeUnit.HALF_HOUR == courseDetail.chargeUnit) {
                        priceStringSuffix = getString(R.string.txe_course_detail_price_by_half_hour, priceString);
                        arrangedString = TimeFormatter2.formatMinutes(courseDetail.arrangedMinutes);
                        arrangedStringSuffix = getString(R.string.txe_course_detail_lesson_arranged_hours, arrangedString);
                    }
                } else if (TXErpModelConst.OrgCourseType.OneVOne == courseDetail.courseType) {
                    // 1v1
                    if (TXErpModelConst.ChargeUnit.FREQUENCY == courseDetail.chargeUnit) {
                        // One-to-one courses show what was purchased rather than a price: freq
                        // sessions for frequency pricing, or paidMinutes formatted as hours for
                        // hour and half-hour units.
                        priceString = String.valueOf(courseDetail.freq);
                        priceStringSuffix = getString(R.string.txe_course_detail_lesson_plan_count, priceString);

                        arrangedString = String.valueOf(courseDetail.lessonCount);
                        arrangedStringSuffix = getString(R.string.txe_course_detail_lesson_arranged_count, arrangedString);
                    } else if (TXErpModelConst.ChargeUnit.HOUR == courseDetail.chargeUnit || TXErpModelConst.ChargeUnit.HALF_HOUR == courseDetail.chargeUnit) {
                        priceString = TimeFormatter2.formatMinutes(courseDetail.paidMinutes);
                        priceStringSuffix = getString(R.string.txe_course_detail_lesson_plan_hours, priceString);

                        arrangedString = TimeFormatter2.formatMinutes(courseDetail.arrangedMinutes);
                        arrangedStringSuffix = getString(R.string.txe_course_detail_lesson_arranged_hours, arrangedString);
                    }
                }
            }
            // The second argument is the full sentence and the third is the part of it to
            // highlight, which is the number or price value built above.
            TextHighlighter.highlightText(planView, priceStringSuffix, priceString);
            TextHighlighter.highlightText(arrangedView, arrangedStringSuffix, arrangedString);
        }
    }

    /**
     * Every action is ignored while courseDetail is null. The child screens get the course name,
     * or an empty string when it has none.
     */
    @Override
    public void onClick(View v) {
        if (courseDetail != null) {
            if (v.getId() == R.id.tx_activity_schedule_detail_tab_teacher) {
                TXECourseTeacherListActivity.start(this, courseId,TextUtils.isEmpty(courseDetail.courseName)?"":courseDetail.courseName);
            } else if (v.getId() == R.id.tx_activity_schedule_detail_tab_student) {
                TXECourseStudentListActivity.start(this, courseId,TextUtils.isEmpty(courseDetail.courseName)?"":courseDetail.courseName,courseDetail.courseType);
            } else if (v.getId() == R.id.tx_activity_schedule_detail_tab_classroom) {
                TXECourseRoomListActivity.start(this, courseId,TextUtils.isEmpty(courseDetail.courseName)?"":courseDetail.courseName);
            } else if (v.getId() == R.id.tx_activity_schedule_detail_bottom_add_course_tv) {
                addLesson();
            } else if (v.getId() == R.id.tx_activity_schedule_detail_bottom_send_course_tv) {
                TXSendScheduleDetailActivity.start(this, courseId,TextUtils.isEmpty(courseDetail.courseName)?"":courseDetail.courseName);
            } else if (v.getId() == R.id.tv_finish_status) {
                showFinishDialog();
            }
        }
    }

    /**
     * Asks for confirmation before changing the finish status. The message depends on whether the
     * course is finished and whether it is one-to-one, and only the confirm button sends the
     * request.
     */
    private void showFinishDialog() {
        if (courseDetail != null) {

            if (courseDetail.isFinish()) {
                DialogBuilder.createDialog(this, null,
                        courseDetail.is1V1() ? getString(R.string.txe_resume_enrollment_dialog_message_for_1V1)
                                : getString(R.string.txe_resume_enrollment_dialog_message), getString(R.string.tx_cancel),
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        }, getString(R.string.tx_confirm),
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                                resumeCourse();
                            }
                        });
            } else {
                DialogBuilder.createDialog(this, null,
                        courseDetail.is1V1() ? getString(R.string.txe_finish_course_dialog_message_for_1V1)
                                : getString(R.string.txe_finish_course_dialog_message), getString(R.string.tx_cancel),
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        }, getString(R.string.tx_confirm),
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                                finishCourse();
                            }
                        });
            }
        }
    }

    /**
     * Marks the course finished on the server. On success only the local model's status and the
     * status views are updated, with no reload, and the changed status later makes onBackPressed
     * set RESULT_OK.
     */
    private void finishCourse() {
        ApiCallbacks.DataCallback callback = new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult apiResult, Object tag) {
                if (isAlive()) {
                    if (0L == apiResult.code) {
                        // 1 is the value sent to setCourseFinishStatus below for finishing, and 0
                        // is the value sent for resuming.
                        courseDetail.setFinishStatus(1);
                        ToastHelper.showText(getString(R.string.txe_finish_course_success_tip));
                        updateStatusViews();
                    } else {
                        apiResult.showDefaultError();
                    }
                }
            }
        };
        // Errors are shown through the result's default error display and the local status stays
        // as it was.
        finishRequest = courseService.setCourseFinishStatus(requestLock, this.courseId, 1, callback);
    }

    /**
     * Mirror of finishCourse: sends status 0 and, on success, updates the local model and the
     * status views.
     */
    private void resumeCourse() {
        ApiCallbacks.DataCallback callback = new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult apiResult, Object tag) {
                if (isAlive()) {
                    if (0L == apiResult.code) {
                        courseDetail.setFinishStatus(0);
                        ToastHelper.showText(getString(R.string.txe_resume_enrollment_success_tip));
                        updateStatusViews();
                    } else {
                        apiResult.showDefaultError();
                    }
                }
            }
        };
        resumeRequest = courseService.setCourseFinishStatus(requestLock, this.courseId, 0, callback);
    }

    /**
     * Routes the add-lesson button by course type. Group courses check enrolment on the server
     * first, one-to-one courses check remaining hours or sessions locally, and any other type
     * opens the lesson editor directly.
     */
    private void addLesson() {
        if (courseDetail != null) {
            if (TXErpModelConst.OrgCourseType.COURSE == courseDetail.courseType) {
                // The dialog stays up until the add-lesson defaults arrive; the 0L argument is
                // passed to the request unchanged.
                LoadingDialog.show(this, getString(R.string.tx_loading));
                ApiCallbacks.ApiCallback<TXEAddLessonDefaultInfoModel> callback = new ApiCallbacks.ApiCallback<TXEAddLessonDefaultInfoModel>() {
                    @Override
                    public void onModelResult(ApiResult result, TXEAddLessonDefaultInfoModel model, Object tag) {
                        if (isAlive()) {
                            LoadingDialog.dismiss();
                            if (result.code == 0L) {
                                // 如果是多人班，并且没有学生，提示
                                if (TXErpModelConst.CourseEnrollStatus.NO_ENROLLED_STUDENT == model.enrollStatus) {
                                    // With no enrolled student the user must confirm before the
                                    // editor opens; confirming opens it through launchWithHint
                                    // with the flags true and false.
                                    DialogBuilder.createDialog(TXCourseScheduleDetailActivity.this, null,
                                            getString(R.string.txe_course_detail_no_remain_multi_course_hint_),
                                            getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                                @Override
                                                public void onButtonClick(DialogBuilder dialog) {
                                                    dialog.dismiss();
                                                }
                                            }, getString(R.string.tx_confirm),
                                            new DialogBuilder.OnButtonClickListener() {
                                                @Override
                                                public void onButtonClick(DialogBuilder dialog) {
                                                    dialog.dismiss();
                                                    TXUpsertCourseLessonActivity.launchWithHint(TXCourseScheduleDetailActivity.this, courseId,TextUtils.isEmpty(courseDetail.courseName)?"":courseDetail.courseName, true,false);
                                                }
                                            });
                                } else {
                                    TXUpsertCourseLessonActivity.launch(TXCourseScheduleDetailActivity.this, courseId,TextUtils.isEmpty(courseDetail.courseName)?"":courseDetail.courseName, true);
                                }
                            } else {
                                // On failure the server message is shown and no editor is opened.
                                ToastHelper.showText(TXCourseScheduleDetailActivity.this, result.msg);
                            }
                        }
                    }
                };
                courseService.loadAddLessonDefaults(this, courseId, 0L, callback, null);
            } else if (TXErpModelConst.OrgCourseType.OneVOne == courseDetail.courseType) {
                // Hour and half-hour units check remaining hours, and every other unit checks
                // remaining sessions; each has its own dialog message.
                String messageString;
                boolean needsBuy;
                if (TXErpModelConst.ChargeUnit.HOUR == courseDetail.chargeUnit || TXErpModelConst.ChargeUnit.HALF_HOUR == courseDetail.chargeUnit) {
                    messageString = getString(R.string.txe_course_detail_no_remain_1v1_hour);
                    needsBuy = TXErpModelConst.CourseRemainStatus.NOT_REMAIN == courseDetail.remainClassHour;
                } else {
                    messageString = getString(R.string.txe_course_detail_no_remain_1v1_frequency);
                    needsBuy = TXErpModelConst.CourseRemainStatus.NOT_REMAIN == courseDetail.remainClassTime;
                }

                // When nothing remains, the dialog offers buying again or scheduling anyway;
                // otherwise the editor opens at once.
                if (needsBuy) {
                    DialogBuilder.createDialog(this,
                            null, messageString,
                            getString(R.string.txe_course_detail_buy_again),
                            new DialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogBuilder dialog) {
                                    dialog.dismiss();

                                    // Buying again needs a real student id; 0 or a negative id
                                    // only shows a hint.
                                    if (courseDetail.studentId <= 0) {
                                        ToastHelper.showText(TXCourseScheduleDetailActivity.this, getString(R.string.txe_course_detail_buy_again_no_student_hint));
                                    } else {
                                        // do buy again...
                                        TXEEnrollRosterModel rosterModel = new TXEEnrollRosterModel();
                                        rosterModel.studentId = courseDetail.studentId;
                                        rosterModel.mobile = courseDetail.studentMobile;
                                        rosterModel.name = courseDetail.studentName;

                                        TXEEnrollCourseModel courseModel = new TXEEnrollCourseModel();
                                        // Charge type and unit are converted through their int
                                        // values into the enroll module's own enum types.
                                        courseModel.chargeType = TXModelConst.ChargeType.valueOf(courseDetail.chargeType.getValue());
                                        courseModel.chargeMode = TXModelConst.ChargeMode.valueOf(courseDetail.chargeUnit.getValue());
                                        courseModel.courseType = courseDetail.courseType;
                                        courseModel.signupCount = courseDetail.studentCount;

                                        courseModel.courseName = courseDetail.signUpCourseName;
                                        courseModel.orgCourseId = courseDetail.signUpCourseId;
                                        courseModel.orgCourseNumber = courseDetail.orgCourseNumber;

                                        courseModel.freq = courseDetail.freq;
                                        courseModel.price = courseDetail.price;

                                        // A freq of zero or less is raised to 1, so the term
                                        // division below never divides by zero.
                                        if (courseModel.freq <= 0) {
                                            courseModel.freq = 1;
                                        }
                                        if (TXModelConst.ChargeType.TERM == courseModel.chargeType) {
                                            // Term pricing pays per session. Example: price 1200
                                            // with freq 12 gives a temporary pay price of 100,
                                            // while other charge types pay the full price.
                                            courseModel.tempPayPrice = courseModel.price / courseModel.freq;
                                        }else {
                                            courseModel.tempPayPrice = courseModel.price;
                                        }

                                        // The sign-up screen takes a list of courses, so the
                                        // single course is wrapped in a one-element list.
                                        List<TXEEnrollCourseModel> courseModelList = new ArrayList<TXEEnrollCourseModel>();
                                        courseModelList.add(courseModel);

                                        TXEEnrollSignUpActivity.launch(TXCourseScheduleDetailActivity.this, rosterModel, false, false, courseModelList);
                                    }
                                }
                            }, getString(R.string.txe_course_detail_add_continue),
                            new DialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogBuilder dialog) {
                                    dialog.dismiss();
                                    // Scheduling anyway opens the same editor with hint flags as
                                    // the no-student case of group courses.
                                    TXUpsertCourseLessonActivity.launchWithHint(TXCourseScheduleDetailActivity.this, courseId,TextUtils.isEmpty(courseDetail.courseName)?"":courseDetail.courseName, true,false);
                                }
                            });
                } else {
                    TXUpsertCourseLessonActivity.launch(TXCourseScheduleDetailActivity.this, courseId,TextUtils.isEmpty(courseDetail.courseName)?"":courseDetail.courseName, true);
                }
            } else {
                // Course types other than COURSE and OneVOne skip all checks.
                TXUpsertCourseLessonActivity.launch(TXCourseScheduleDetailActivity.this, courseId,TextUtils.isEmpty(courseDetail.courseName)?"":courseDetail.courseName, true);
            }
        }
    }

    /**
     * Each handler below only sets needsRefresh, with no reload here; most compare an id field
     * against courseId, while a few refresh on any event of their type.
     */
    public void onEventMainThread(RangeLong range) {
        if (range.start == this.courseId) {
            needsRefresh = true;
        }
    }

    public void onEventMainThread(LessonRemovedEvent event) {
        if (event != null) {
            // Refreshes only if the removed lesson is in the list currently shown; the list items
            // are cast to lesson models.
            for (Object lesson : listView.getAllData()) {
                if (((TXECourseLessonModel) lesson).lessonId == event.lessonId) {
                    needsRefresh = true;
                    break;
                }
            }
        }
    }

    public void onEventMainThread(CourseFinishEvent event) {
        if (event.courseId == this.courseId) {
            needsRefresh = true;
        }
    }

    public void onEventMainThread(StampedBase response) {
        if (response.stamp == this.courseId) {
            needsRefresh = true;
        }
    }

    public void onEventMainThread(ToggleHolder holder) {
        // Any ToggleHolder or BoolHolder event triggers a refresh, whatever its value.
        needsRefresh = true;
    }

    public void onEventMainThread(BoolHolder holder) {
        needsRefresh = true;
    }

    public void onEventMainThread(LongHolder holder) {
        if (holder.value == this.courseId) {
            needsRefresh = true;
        }
    }

    public void onEventMainThread(CountItem count) {
        // Only a count of -1 triggers a refresh; any other value is ignored.
        if (count.count == -1) {
            needsRefresh = true;
        }
    }

    public void onEventMainThread(CourseStatusEvent event) {
        if (event.courseId == courseId) {
            needsRefresh = true;
        }
    }

    public void onEventMainThread(CourseEnrollEvent event) {
        if (event.courseId == courseId) {
            needsRefresh = true;
        }
    }

    public void onEventMainThread(GenericRefreshEvent event) {
        // A GenericRefreshEvent or LessonListChangedEvent refreshes this screen whatever course it
        // came from.
        needsRefresh = true;
    }

    public void onEventMainThread(LessonListChangedEvent event) {
        needsRefresh = true;
    }

    public void onEventMainThread(IdPair pair) {
        if (pair.first == courseId) {
            needsRefresh = true;
        }
    }


    /**
     * Reloads detail and lessons together. Unlike the first load, a failure only shows a toast and
     * keeps the screen open, and no cached result is requested.
     */
    private void refreshCourseDetail() {
        if (courseDetail != null) {
            // The item callback is passed as a typed null so the call resolves to the same
            // loadCourseDetail overload used in onCreate.
            detailRequest = courseService.loadCourseDetail(this, courseId, (DataCallbacks.ItemCallback<TXECourseDetailModel>) null, new ApiCallbacks.ApiCallback<TXECourseDetailModel>() {
                @Override
                public void onModelResult(ApiResult result, TXECourseDetailModel data, Object tag) {
                    if (!isAlive()) {
                        return;
                    }
                    if (result.code == 0L) {
                        if (data != null) {
                            showCourseDetail(data);
                            // After a successful refresh the updated counts are posted so other
                            // screens can sync with this course.
                            postStatsEvent();
                        }
                    } else {
                        ToastHelper.showText(TXCourseScheduleDetailActivity.this, result.msg);
                    }
                }
            }, null);

            // The lesson list request runs alongside the detail request; neither waits for the
            // other.
            loadLessonList();
        }
    }

    /**
     * Copies the counts of the just-loaded detail into a CourseStatsEvent for any subscriber; it
     * must run after showCourseDetail so the fields are current.
     */
    private void postStatsEvent() {
        CourseStatsEvent event = new CourseStatsEvent();
        event.courseId = courseId;
        event.studentCount = courseDetail.studentCount;
        event.teacherCount = courseDetail.teacherCount;
        event.roomCount = courseDetail.roomCount;
        event.lessonCount = courseDetail.lessonCount;
        event.lessonFinish = courseDetail.lessonFinish;
        event.arrangedMinutes = courseDetail.arrangedMinutes;
        event.finishedMinutes = courseDetail.finishedMinutes;
        EventUtils.postEvent(event);
    }

    /**
     * Sets RESULT_OK only when the finish status differs from the first-load baseline. Example:
     * entering with status 0 and finishing the course makes it 1, so the caller is told; finishing
     * and then resuming returns it to 0, so no result is set.
     */
    @Override
    public void onBackPressed() {
        if (courseDetail != null && initialFinishStatus != courseDetail.getFinishStatus()) {
            setResult(RESULT_OK);
        }
        // The screen is closed with finish() directly rather than the default back handling.
        finish();
    }

    /**
     * Cancels every stored request before the base class is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (detailRequest != null) {
            detailRequest.cancel();
            detailRequest = null;
        }
        if (lessonListRequest != null) {
            lessonListRequest.cancel();
            lessonListRequest = null;
        }
        if (finishRequest != null) {
            finishRequest.cancel();
        }
        if (resumeRequest != null) {
            resumeRequest.cancel();
        }
        // Drops the tag object used by the finish and resume requests.
        requestLock = null;
        super.onDestroy();
    }
}
