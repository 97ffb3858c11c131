/*
 * Shows the attendance sheet for one lesson. It has a header with the lesson's date, times, class,
 * teacher and room, and a list of students whose sign status can be changed one at a time or in
 * bulk. Intent extras fill the header and counts in initData. A refresh calls loadStudents, which
 * rebuilds the list, the header model and the locked (CHANGE or DEL) students from the server
 * result. Row taps fill selectedStudents, and the select-all, count and status buttons are
 * recomputed from the selection and the list after each change. Submits, search returns and bus
 * events patch rows in place, then counts and views are refreshed; on destroy the counts are
 * posted in a LessonRemovedEvent.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignResultModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DateValue;
import unnamed.DialogBuilder;
import unnamed.GuideTipsHelper;
import unnamed.LoadingDialog;
import unnamed.OnceRunner;
import unnamed.RequestManager;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.SignRepository;
import unnamed.SignStudentCell;
import unnamed.ToastHelper;
import unnamed.CourseSignChangedEvent;
import unnamed.LessonRemovedEvent;
import unnamed.LessonSignUpdatedEvent;
import unnamed.StudentSignUpdatedEvent;

import unnamed.RequestHandle;
/**
 * desc: 考勤列表
 */

public class TXESignLessonActivity extends BaseListActivity3<TXESignStudentModel> implements View.OnClickListener,
        SignStudentCell.FoundChecker, SignStudentCell.HintProvider, SignStudentCell.SelectionChecker, SignStudentCell.HeaderVisibilityChecker {

    /**
     * Id of the lesson being shown, -1 when the intent carries none. It is used for every load and
     * submit request and to filter incoming events.
     */
    private long lessonId;
    /**
     * Header data, built from intent extras at first and replaced by the object the server returns
     * after each successful load.
     */
    private TXStudentSignListModel lessonInfo;
    private TextView dateText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView classNameText;
    private TextView lessonNameText;
    private TextView courseInfoText;
    private ImageView studentListIcon;
    private TextView selectAllText;
    private LinearLayout selectedCountLayout;
    private TextView selectedCountText;
    private TextView signAllOtherText;
    private TextView missText;
    private TextView leaveText;
    private TextView attendanceText;
    /**
     * Shared repository used for loading and submitting. The current student list is pushed into
     * it before the search and student-list screens open, and it is cleared in initData and on
     * destroy.
     */
    private SignRepository presenter = ServiceFactory.getInstance().getSignRepository();
    /**
     * Handle of the list load in flight. It is cancelled before each new load and on destroy.
     */
    private RequestHandle loadCall;
    private AppBarLayout appBarLayout;

    /**
     * When true, setupActions adds a right title button that opens the class info screen.
     */
    private boolean showGotoClass;

    /**
     * Students that cannot be selected: inactive ones found at load time, ones that become
     * inactive through an event, and ones the server returns in a failed list. Their count is
     * subtracted from the selectable total.
     */
    private List<TXESignStudentModel> lockedStudents = new ArrayList<>();
    /**
     * Current multi-selection. Membership tests use the model's equals, and the status buttons act
     * on these entries.
     */
    private List<TXESignStudentModel> selectedStudents = new ArrayList<>();

    /**
     * Attendance count and count of students with any signed status. Both are seeded from extras,
     * recomputed by updateCounts and sent in the LessonRemovedEvent on destroy.
     */
    private int signCount = 0;
    private int totalSignCount = 0;
    /**
     * Student to flash once after a search result comes back; isNewlyFound consumes it.
     */
    private TXESignStudentModel highlightedStudent = null;

    /**
     * Resets state and copies the launch extras into lessonInfo and the count fields. The
     * repository is cleared first so a list left by another screen is not reused. Missing extras
     * fall back to -1 ids, 0 counts and null objects; with no intent at all, lessonInfo stays an
     * empty model.
     */
    @Override
    protected void initData() {
        super.initData();
        presenter.clearStudents();
        showGotoClass = false;
        lessonId = -1;
        signCount = 0;
        totalSignCount = 0;
        lessonInfo = new TXStudentSignListModel();
        if (getIntent() != null) {
            // The chained assignment keeps lessonInfo.lessonId and the lessonId field equal.
            lessonInfo.lessonId = lessonId = getIntent().getLongExtra("intent.in.long.lesson.id", -1);
            lessonInfo.courseId = getIntent().getLongExtra("intent.in.long.course.id", -1);
            lessonInfo.courseType = (TXErpModelConst.OrgCourseType) getIntent().getSerializableExtra("intent.in.enum.course.type");
            lessonInfo.startTime = (DateValue) getIntent().getSerializableExtra("intent.in.tx.date.start.time");
            lessonInfo.endTime = (DateValue) getIntent().getSerializableExtra("intent.in.tx.date.end.time");
            lessonInfo.courseName = getIntent().getStringExtra("intent.in.string.course.name");
            lessonInfo.lessonName = getIntent().getStringExtra("intent.in.string.lesson.name");
            lessonInfo.index = getIntent().getIntExtra("intent.in.int.lesson.index", 0);
            lessonInfo.teacherName = getIntent().getStringExtra("intent.in.string.teacher.name");
            lessonInfo.roomName = getIntent().getStringExtra("intent.in.string.room.name");
            lessonInfo.studentCount = getIntent().getIntExtra("intent.in.int.student.count", 0);
            // The passed sign count seeds both the header model and the field that is reported on
            // destroy.
            lessonInfo.signCount = signCount = getIntent().getIntExtra("intent.in.int.sign.count", 0);
            totalSignCount = getIntent().getIntExtra("intent.in.int.total.sign.count", 0);
            showGotoClass = getIntent().getBooleanExtra("intent.in.bool.show.goto.class", false);
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_sigin_student);
        return true;
    }

    /**
     * setupActions reads showGotoClass, which initData must already have filled. bindViews then
     * looks up views in the inflated layout and fills the header.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActions();
        bindViews();
    }

    private void setupActions() {
        initSearchBar();
        setSearchHint(getString(R.string.txe_sign_student_search_hint));
        setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current list to the repository, then opens search with request code
                // 10001, the code onActivityResult checks for a returned student.
                presenter.setStudents(listView.getAllData());
                TXESignStudentSearchActivity.startForResult(TXESignLessonActivity.this, 10001);
            }
        });

        if (showGotoClass) {
            setRightButton(getString(R.string.txe_sign_goto_class), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the course id, type, name and student count held in lessonInfo, which
                    // after a load are the server's values.
                    TXESignClassInfoActivity.start(TXESignLessonActivity.this, lessonInfo.courseId, lessonInfo.courseType, lessonInfo.courseName, lessonInfo.studentCount);
                }
            });
        }
    }

    /**
     * Looks up the header and action views, routes their clicks to onClick, and fills the header
     * from intent data, using "--" for an empty teacher or room.
     */
    private void bindViews() {
        dateText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_date);
        startTimeText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_start_time);
        endTimeText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_end_time);
        classNameText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_class_name);
        lessonNameText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_lesson_name);
        courseInfoText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_course_info);
        studentListIcon = (ImageView) findViewById(R.id.txe_activity_sign_lesson_iv_student_list);
        selectAllText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_select_all);
        selectedCountLayout = (LinearLayout) findViewById(R.id.txe_activity_sign_lesson_ll_selected_count);
        selectedCountText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_selected_count);
        signAllOtherText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_sign_all_other);
        missText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_miss);
        leaveText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_leave);
        attendanceText = (TextView) findViewById(R.id.txe_activity_sign_lesson_tv_attendance);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // The student-list icon stays disabled until the first successful load has stored the
        // students in the repository.
        studentListIcon.setEnabled(false);
        studentListIcon.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        signAllOtherText.setOnClickListener(this);
        missText.setOnClickListener(this);
        leaveText.setOnClickListener(this);
        attendanceText.setOnClickListener(this);
        bindLessonInfo(true);
    }

    /**
     * Fills the header from lessonInfo. showEmpty picks the placeholder for a missing teacher or
     * room: "--" when true, the explanatory strings when false. Date and times are written only
     * when both start and end are present.
     */
    private void bindLessonInfo(boolean showEmpty) {
        if (this.lessonInfo == null) return;
        if (this.lessonInfo.startTime != null && this.lessonInfo.endTime != null) {
            dateText.setText(this.lessonInfo.startTime.formatDate());
            startTimeText.setText(this.lessonInfo.startTime.formatTime());
            endTimeText.setText(this.lessonInfo.endTime.formatTime());
        }
        classNameText.setText(this.lessonInfo.courseName);
        lessonNameText.setText(getString(R.string.txe_sign_lesson_name, lessonInfo.index, lessonInfo.lessonName).trim());
        String teacherName = lessonInfo.teacherName;
        String classroomName = lessonInfo.roomName;
        // Teacher names longer than five characters are cut, so "ABCDEFG" becomes "ABCDE...".
        if (TextUtils.isEmpty(teacherName)) {
            teacherName = showEmpty ? "--" : getString(R.string.txe_sign_no_teacher);
        } else if (teacherName.length() > 5)
            teacherName = teacherName.substring(0, 5) + "...";
        if (TextUtils.isEmpty(classroomName)) {
            classroomName = showEmpty ? "--" : getString(R.string.txe_sign_no_class_room);
        }

        // One-on-one lessons show only teacher and room; other types put the student count in
        // front.
        if (TXErpModelConst.OrgCourseType.OneVOne == this.lessonInfo.courseType) {
            courseInfoText.setText(getString(R.string.txe_sign_cell_sign_teacher_and_room, teacherName, classroomName));
        } else {
            courseInfoText.setText(getString(R.string.txe_sign_student_count, lessonInfo.studentCount) + " " +
                    getString(R.string.txe_sign_cell_sign_teacher_and_room, teacherName, classroomName));
        }
    }

    private void refreshSelectionViews() {
        updateSelectionViews(listView.getAllData());
    }

    /**
     * Sets the select-all label, the selected count, and whether the count layout or the
     * sign-all-others button is visible. Selectable means list size minus locked students. For
     * example, 10 students with 2 locked gives 8, so selecting 8 switches the label to
     * unselect-all.
     */
    private void updateSelectionViews(List<TXESignStudentModel> studentList) {
        int studentCount = studentList.size() - lockedStudents.size();
        selectedCountText.setText(String.valueOf(selectedStudents.size()));
        // With nothing selectable (an empty list, or every student locked), the plain select-all
        // label and the sign-all-others button are shown and the method returns.
        if (studentCount == 0) {
            selectAllText.setText(getString(R.string.tx_select_all));
            selectedCountLayout.setVisibility(View.GONE);
            signAllOtherText.setVisibility(View.VISIBLE);
            return;
        }
        if (selectedStudents.size() == studentCount) {
            selectAllText.setText(getString(R.string.tx_unselect_all));
        } else {
            selectAllText.setText(getString(R.string.tx_select_all));
        }
        // Any selection replaces the sign-all-others button with the selected-count layout.
        if (selectedStudents.size() > 0) {
            selectedCountText.setText(String.valueOf(selectedStudents.size()));
            selectedCountLayout.setVisibility(View.VISIBLE);
            signAllOtherText.setVisibility(View.GONE);
        } else {
            selectedCountLayout.setVisibility(View.GONE);
            signAllOtherText.setVisibility(View.VISIBLE);
        }
    }

    private void refreshActionViews() {
        updateActionViews(listView.getAllData());
    }

    /**
     * Labels each status button with its count over the whole list and resets its colour and state
     * tag. The buttons are enabled only while something is selected. A state tag of 1 makes a
     * button a cancel action, which onClick turns into a reset to NOT_SING.
     */
    private void updateActionViews(List<TXESignStudentModel> studentList) {
        int attendanceCount = 0;
        int leaveCount = 0;
        int misCount = 0;
        // Students with NOT_SING or any other status are not counted here.
        for (TXESignStudentModel studentMode : studentList) {
            if (TXErpModelConst.StudentSignStatus.ATTENDANCE == studentMode.signStatus) {
                attendanceCount++;
            } else if (TXErpModelConst.StudentSignStatus.LEAVE == studentMode.signStatus) {
                leaveCount++;
            } else if (TXErpModelConst.StudentSignStatus.MISS == studentMode.signStatus) {
                misCount++;
            }
        }
        // A zero count shows the plain label; otherwise the label and the count go through the
        // with-count format string.
        missText.setText(misCount > 0 ? getString(R.string.txe_sign_action_with_count, getString(R.string.txe_sign_miss), misCount) : getString(R.string.txe_sign_miss));
        leaveText.setText(leaveCount > 0 ? getString(R.string.txe_sign_action_with_count, getString(R.string.txe_sign_leave), leaveCount) : getString(R.string.txe_sign_leave));
        attendanceText.setText(attendanceCount > 0 ? getString(R.string.txe_sign_action_with_count, getString(R.string.txe_sign_attendance), attendanceCount) : getString(R.string.txe_sign_attendance));

        missText.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_black_u2));
        leaveText.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_black_u2));
        attendanceText.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_black_u2));
        // Tag 0 means the button applies its status; tag 1, set below, means it cancels that
        // status.
        attendanceText.setTag(R.id.txe_sign_action_state_tag, 0);
        leaveText.setTag(R.id.txe_sign_action_state_tag, 0);
        missText.setTag(R.id.txe_sign_action_state_tag, 0);

        if (selectedStudents.size() > 0) {
            missText.setEnabled(true);
            leaveText.setEnabled(true);
            attendanceText.setEnabled(true);
            // Sets one bit per status found in the selection: ATTENDANCE bit 0, LEAVE bit 4, MISS
            // bit 8, NOT_SING bit 12.
            int tag = 0;
            for (TXESignStudentModel student : selectedStudents) {
                if (TXErpModelConst.StudentSignStatus.ATTENDANCE == student.signStatus) {
                    tag = tag | 1;
                } else if (TXErpModelConst.StudentSignStatus.LEAVE == student.signStatus) {
                    tag = tag | 1 << 4;
                } else if (TXErpModelConst.StudentSignStatus.MISS == student.signStatus) {
                    tag = tag | 1 << 8;
                } else if (TXErpModelConst.StudentSignStatus.NOT_SING == student.signStatus) {
                    tag = tag | 1 << 12;
                }
            }
            // The mask keeps only those four bits. A button becomes a cancel action only when one
            // signed status is the only one present. Two ATTENDANCE students give 1, so the
            // attendance button shows cancel. ATTENDANCE plus LEAVE gives 0x11, and ATTENDANCE
            // plus an unsigned student gives 0x1001, so no button changes.
            tag = tag & 0x1111;
            if (1 == tag) {
                attendanceText.setText(getString(R.string.txe_sign_action_with_cancel, getString(R.string.txe_sign_attendance)));
                attendanceText.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_BLUEMAJ));
                attendanceText.setTag(R.id.txe_sign_action_state_tag, 1);
            } else if (1 << 4 == tag) {
                leaveText.setText(getString(R.string.txe_sign_action_with_cancel, getString(R.string.txe_sign_leave)));
                leaveText.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_BLUEMAJ));
                leaveText.setTag(R.id.txe_sign_action_state_tag, 1);
            } else if (1 << 8 == tag) {
                missText.setText(getString(R.string.txe_sign_action_with_cancel, getString(R.string.txe_sign_miss)));
                missText.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_BLUEMAJ));
                missText.setTag(R.id.txe_sign_action_state_tag, 1);
            }
        } else {
            missText.setEnabled(false);
            leaveText.setEnabled(false);
            attendanceText.setEnabled(false);
        }
    }

    /**
     * Cancels any pending load, posts the course id, lesson id and both counts in a
     * LessonRemovedEvent, and empties the shared repository.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadCall != null) {
            loadCall.cancel();
            loadCall = null;
        }
        EventUtils.postEvent(new LessonRemovedEvent(lessonInfo.courseId, lessonId, signCount, totalSignCount));
        presenter.clearStudents();
    }

    /**
     * Dispatches the header buttons. The status buttons do nothing without a selection. Otherwise
     * they read the tag set by updateActionViews to choose between applying their status and
     * resetting it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txe_activity_sign_lesson_tv_sign_all_other) {
            signAllOthers(); // submit signIn ATTENDANCE
        } else if (v.getId() == R.id.txe_activity_sign_lesson_iv_student_list) {
            // The student-list screen gets only this lesson's id and the course id; the list
            // itself travels through the repository.
            presenter.setStudents(listView.getAllData());
            TXESignStudentListActivity.start(TXESignLessonActivity.this, new long[]{lessonId}, 1, lessonInfo.courseId);
        } else if (v.getId() == R.id.txe_activity_sign_lesson_tv_select_all) {
            // Acts as a toggle. If every selectable student is already selected, the selection is
            // cleared. Otherwise the whole list is selected and the locked students are removed
            // again, which relies on the models' equals.
            if (selectedStudents.size() == listView.getAllData().size() - lockedStudents.size()) {
                selectedStudents.clear();
                refreshSelectionViews();
                refreshActionViews();
            } else {
                selectedStudents.clear();
                selectedStudents.addAll(listView.getAllData());
                for (TXESignStudentModel student : lockedStudents) {
                    selectedStudents.remove(student);
                }
                refreshSelectionViews();
                refreshActionViews();
            }
            // Redraws every row so its selected state follows the new selection.
            listView.notifyDataChanged();
        } else if (v.getId() == R.id.txe_activity_sign_lesson_tv_miss) { // submit MISS
            if (selectedStudents.size() > 0) {
                // The cast unboxes the tag that updateActionViews sets on each refresh. It is read
                // only while a selection exists, which needs a loaded list.
                if (1 == (int) v.getTag(R.id.txe_sign_action_state_tag)) {
                    changeSelectedStatus(true, TXErpModelConst.StudentSignStatus.MISS);
                } else {
                    changeSelectedStatus(false, TXErpModelConst.StudentSignStatus.MISS);
                }
            }
        } else if (v.getId() == R.id.txe_activity_sign_lesson_tv_leave) { // submit LEAVE
            if (selectedStudents.size() > 0) {
                if (1 == (int) v.getTag(R.id.txe_sign_action_state_tag)) {
                    changeSelectedStatus(true, TXErpModelConst.StudentSignStatus.LEAVE);
                } else {
                    changeSelectedStatus(false, TXErpModelConst.StudentSignStatus.LEAVE);
                }
            }
        } else if (v.getId() == R.id.txe_activity_sign_lesson_tv_attendance) { // submit ATTENDANCE
            if (selectedStudents.size() > 0) {
                if (1 == (int) v.getTag(R.id.txe_sign_action_state_tag)) {
                    changeSelectedStatus(true, TXErpModelConst.StudentSignStatus.ATTENDANCE);
                } else {
                    changeSelectedStatus(false, TXErpModelConst.StudentSignStatus.ATTENDANCE);
                }
            }
        }
    }


    public void refreshCounts() {
        updateCounts(listView.getAllData());
    }

    /**
     * Recomputes both counters from a list. signCount counts ATTENDANCE; totalSignCount counts
     * ATTENDANCE, LEAVE or MISS. With 3 attended, 1 on leave, 1 missed and 2 unsigned it stores 3
     * and 5. The locals shadow the fields until the final assignment.
     */
    public void updateCounts(List<TXESignStudentModel> studentList) {
        int signCount = 0;
        int totalSignCount = 0;
        for (TXESignStudentModel studentMode : studentList) {
            if (TXErpModelConst.StudentSignStatus.ATTENDANCE == studentMode.signStatus) {
                signCount++;
            }
            if (TXErpModelConst.StudentSignStatus.ATTENDANCE == studentMode.signStatus
                    || TXErpModelConst.StudentSignStatus.LEAVE == studentMode.signStatus
                    || TXErpModelConst.StudentSignStatus.MISS == studentMode.signStatus) {
                totalSignCount++;
            }
        }
        this.signCount = signCount;
        this.totalSignCount = totalSignCount;
    }

    /**
     * Collects, in list order, the ids of students still NOT_SING whose course status is neither
     * CHANGE nor DEL. The sign-all-others action uses this list.
     */
    public List<Long> getUnsignedStudentIds() {
        List<Long> list = new ArrayList<>();
        List<TXESignStudentModel> models = listView.getAllData();
        for (TXESignStudentModel txeSignStudentModel : models) {
            if (TXErpModelConst.StudentSignStatus.NOT_SING == txeSignStudentModel.signStatus
                    && !isInactive(txeSignStudentModel)) {
                list.add(txeSignStudentModel.studentId);
            }
        }
        return list;
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_sign_lesson_lv_student;
    }

    /**
     * A row tap toggles that student's selection.
     */
    @Override
    public void onItemClick(TXESignStudentModel student, View v) {
        selectStudent(student, v);
    }

    /**
     * Empty hook called from onLoadMore, so scrolling loads nothing further.
     */
    public void onLoadMoreStudent(TXESignStudentModel student) {
    }

    /**
     * Pull-to-refresh reloads the whole list from the server.
     */
    @Override
    public void onRefresh() {
        loadStudents();
    }

    @Override
    public void onLoadMore(TXESignStudentModel student) {
        onLoadMoreStudent(student);
    }


    /**
     * Every row is a SignStudentCell with this activity as its found, hint, selection and header
     * checker.
     */
    @Override
    public Cell<TXESignStudentModel> onCreateCell(int code) {
        return new SignStudentCell(this, this, this, this);
    }

    /**
     * Toggles one student in the selection and ignores CHANGE or DEL students. Only the tapped row
     * is redrawn, then the header and action views are refreshed.
     */
    public void selectStudent(TXESignStudentModel student, View v) {
        if (isInactive(student)) return;
        if (selectedStudents.contains(student)) {
            selectedStudents.remove(student);
            listView.notifyItemChanged(student);
        } else {
            selectedStudents.add(student);
            listView.notifyItemChanged(student);
        }
        refreshSelectionViews();
        refreshActionViews();
    }

    /**
     * The CHANGE and DEL course statuses mark a student inactive. Such a student cannot be
     * selected, is left out of sign-all-others, and is skipped when local statuses are written.
     */
    private boolean isInactive(TXESignStudentModel model) {
        return TXErpModelConst.CourseStudentStatus.CHANGE == model.status
                || TXErpModelConst.CourseStudentStatus.DEL == model.status;
    }

    @Override
    public boolean isSelected(TXESignStudentModel student) {
        return selectedStudents.contains(student);
    }

    /**
     * No row gets a hint.
     */
    @Override
    public String getHint(TXESignStudentModel student) {
        return null;
    }

    /**
     * True only for the first four rows. Indexes 0 to 3 give true; index 4, or -1 for a student
     * not in the list, gives false.
     */
    @Override
    public boolean isHeaderVisible(TXESignStudentModel student) {
        int index = listView.getAllData().indexOf(student);
        return index >= 0 && index < 4;
    }

    /**
     * Returns true once for the highlighted student and then clears the field, so only the first
     * bind after highlightStudent shows the flash. Matching uses the model's equals.
     */
    @Override
    public boolean isNewlyFound(TXESignStudentModel student) {
        if (highlightedStudent != null && student != null && student.equals(highlightedStudent)) {
            highlightedStudent = null;
            return true;
        }
        return false;
    }

    /**
     * Starts a fresh load of the lesson's students, cancelling any earlier one. The callback drops
     * its result once the activity is no longer active.
     */
    private void loadStudents() {
        if (loadCall != null) {
            loadCall.cancel();
            loadCall = null;
        }
        loadCall = presenter.getStudentSignList(this, lessonId, new ServiceDataHelper.ModelCallback<TXStudentSignListModel>() {
            @Override
            public void onModelResult(ApiError error, TXStudentSignListModel data, Object object) {
                if (!isActive()) return;
                if (error.code == 0) {
                    // On success, the list, the header model, the selection and the locked set are
                    // all rebuilt from the response, and any earlier selection is discarded.
                    listView.setAllData(data.students);
                    lessonInfo = data;
                    // false: after a load, an empty teacher or room shows the explanatory text
                    // instead of "--".
                    bindLessonInfo(false);
                    selectedStudents.clear();
                    lockedStudents.clear();
                    for (TXESignStudentModel student : data.students) {
                        if (isInactive(student)) {
                            lockedStudents.add(student);
                        }
                    }
                    // The repository now holds the same list the rows show, so the student-list
                    // icon can be enabled.
                    presenter.setStudents(data.students);
                    studentListIcon.setEnabled(true);
                    updateCounts(data.students);
                    updateSelectionViews(data.students);
                    updateActionViews(data.students);
                    // Runs once per stored key. It dims the window to half opacity, shows a guide
                    // bubble anchored on the student-list icon and offset by 10dp, and restores
                    // full opacity when the bubble is dismissed.
                    OnceRunner.runOnce("txe.cache.guide.tips.sign.remark.v2", new OnceRunner.Action() {
                        @Override
                        public void execute() {
                            setWindowAlpha(0.5f);
                            GuideTipsHelper.showGuideTips(TXESignLessonActivity.this, studentListIcon, getString(R.string.tx_guide_tips), getString(R.string.txe_sign_remark_guide_tips),
                                    DisplayUtils.dip2px(TXESignLessonActivity.this, 10), 0, -DisplayUtils.dip2px(TXESignLessonActivity.this, 10), new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            setWindowAlpha(1.0f);
                                        }
                                    });
                        }
                    });
                } else {
                    // On failure the error is shown through the list, and the rows and header are
                    // not touched here.
                    listView.showLoadError(TXESignLessonActivity.this, error.code, error.msg);
                }
            }
        });
    }

    /**
     * After a confirmation, marks every remaining unsigned, active student as attended; with none
     * left it only shows a toast. The ids are captured before the dialog, so the count in the
     * message is the count sent.
     */
    private void signAllOthers() {
        final List<Long> ids = getUnsignedStudentIds();
        if (ids.isEmpty()) {
            Toast.makeText(TXESignLessonActivity.this, getString(R.string.txe_sign_all_student_signed), Toast.LENGTH_SHORT).show();
        } else {
            DialogBuilder.createDialog(TXESignLessonActivity.this, null, getString(R.string.txe_sign_sign_all_other_confirm, ids.size()),
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder builder) {
                            builder.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder builder) {
                            builder.dismiss();
                            submitAttendance(ids, TXModelConst.CommitConfirm.NO);
                        }
                    });
        }
    }

    /**
     * Sends ATTENDANCE for the given ids behind a loading dialog. On success, students the server
     * reports as failed are locked, deselected, and their returned status fields are copied onto
     * the row with the same studentId. Every other unsigned active row is then set to ATTENDANCE
     * locally, without a reload.
     */
    private void submitAttendance(final List<Long> ids, TXModelConst.CommitConfirm confirm) {
        LoadingDialog.show(this);
        presenter.getSignResult(this, lessonId, ids, TXErpModelConst.StudentSignStatus.ATTENDANCE.getValue(), confirm.getValue(), new ServiceDataHelper.ModelCallback<TXESignResultModel>() {
            @Override
            public void onModelResult(ApiError error, TXESignResultModel data, Object object) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (0 == error.code) {
                        for (TXESignStudentModel student : data.failedStudentList) {
                            if (!lockedStudents.contains(student)) {
                                lockedStudents.add(student);
                            }
                            selectedStudents.remove(student);
                            for (TXESignStudentModel tmp : listView.getAllData()) {
                                if (tmp.studentId == student.studentId) {
                                    tmp.status = student.status;
                                    tmp.signStatus = student.signStatus;
                                    tmp.signRemark = student.signRemark;
                                    tmp.sendToStu = student.sendToStu;
                                    break;
                                }
                            }
                        }
                        // This local update covers every unsigned active row, the same set
                        // getUnsignedStudentIds used to build the ids.
                        for (TXESignStudentModel tmp : listView.getAllData()) {
                            if (TXErpModelConst.StudentSignStatus.NOT_SING == tmp.signStatus && !isInactive(tmp)) {
                                tmp.signStatus = TXErpModelConst.StudentSignStatus.ATTENDANCE;
                            }
                        }
                        // Any failure posts a CourseSignChangedEvent for the course. A single
                        // failure is named in a toast; several are reported by count.
                        if (data.failedStudentList.size() > 0) {
                            EventUtils.postEvent(new CourseSignChangedEvent(lessonInfo.courseId));
                        }
                        if (data.failedStudentList.size() == 1) {
                            ToastHelper.showText(TXESignLessonActivity.this, getString(R.string.txe_sign_one_student_quit_class_by_other, data.failedStudentList.get(0).name));
                        } else if (data.failedStudentList.size() > 1) {
                            ToastHelper.showText(TXESignLessonActivity.this, getString(R.string.txe_sign_more_student_quit_class_by_other, data.failedStudentList.size()));
                        }
                        listView.notifyDataChanged();
                        refreshCounts();
                        refreshSelectionViews();
                        refreshActionViews();
                    } else if (2022031002L == error.code) {
                        DialogBuilder.createDialog(TXESignLessonActivity.this, null, error.msg,
                                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder builder) {
                                        builder.dismiss();
                                    }
                                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder builder) {
                                        builder.dismiss();
                                        submitAttendance(ids, TXModelConst.CommitConfirm.YES);
                                    }
                                });
                    } else {
                        // Any other error shows a generic failure text through the error object.
                        error.showError(getString(R.string.tx_operate_fail));
                    }
                }
            }
        });
    }

    /**
     * Applies or clears a status for the selected students; with reset true, the request sends
     * NOT_SING instead of signStatus. Up to five students are submitted at once. Six or more need
     * confirmation first: for example, 6 selected shows a dialog with the count 6 and the status
     * label.
     */
    private void changeSelectedStatus(final boolean reset, final TXErpModelConst.StudentSignStatus signStatus) {
        if (selectedStudents.isEmpty()) return;
        if (selectedStudents.size() < 6) {
            submitStatus(toStudentIds(selectedStudents), reset ? TXErpModelConst.StudentSignStatus.NOT_SING : signStatus, TXModelConst.CommitConfirm.NO);
        } else {
            String attr;
            if (TXErpModelConst.StudentSignStatus.ATTENDANCE == signStatus) {
                attr = getString(R.string.txe_sign_attendance);
            } else if (TXErpModelConst.StudentSignStatus.LEAVE == signStatus) {
                attr = getString(R.string.txe_sign_leave);
            } else if (TXErpModelConst.StudentSignStatus.MISS == signStatus) {
                attr = getString(R.string.txe_sign_miss);
            } else {
                attr = null;
            }
            String msg = reset ? getString(R.string.txe_sign_cancel_confirm, selectedStudents.size(), attr)
                    : getString(R.string.txe_sign_action_confirm, selectedStudents.size(), attr);
            DialogBuilder.createDialog(TXESignLessonActivity.this, null, msg,
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder builder) {
                            builder.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder builder) {
                            builder.dismiss();
                            // The ids come from selectedStudents at the moment confirm is pressed,
                            // not when the dialog opened.
                            submitStatus(toStudentIds(selectedStudents), reset ? TXErpModelConst.StudentSignStatus.NOT_SING : signStatus, TXModelConst.CommitConfirm.NO);
                        }
                    });
        }
    }

    /**
     * Maps models to their studentId in order; null or empty input gives a new empty list.
     */
    private List<Long> toStudentIds(List<TXESignStudentModel> source) {
        List<Long> rtn = new ArrayList<>();
        if (source == null || source.size() <= 0) {
            return rtn;
        }
        for (TXESignStudentModel model : source) {
            rtn.add(model.studentId);
        }
        return rtn;
    }

    /**
     * Follows the same flow as submitAttendance, limited to the selection. Failed students are
     * locked, and their returned fields are copied onto the matching selected entries. Every
     * selected student that is still active then gets signStatus, so a failed student returned as
     * CHANGE or DEL keeps the returned sign status. Finally the selection is cleared and the
     * counts and views are refreshed.
     */
    private void submitStatus(final List<Long> ids, final TXErpModelConst.StudentSignStatus signStatus, TXModelConst.CommitConfirm confirm) {
        LoadingDialog.show(this);
        presenter.getSignResult(this, lessonId, ids, signStatus.getValue(), confirm.getValue(), new ServiceDataHelper.ModelCallback<TXESignResultModel>() {
            @Override
            public void onModelResult(ApiError error, TXESignResultModel data, Object object) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (0 == error.code) {
                        for (TXESignStudentModel student : data.failedStudentList) {
                            if (!lockedStudents.contains(student)) {
                                lockedStudents.add(student);
                            }
                            for (TXESignStudentModel tmp : selectedStudents) {
                                if (tmp.studentId == student.studentId) {
                                    tmp.status = student.status;
                                    tmp.signStatus = student.signStatus;
                                    tmp.signRemark = student.signRemark;
                                    tmp.sendToStu = student.sendToStu;
                                    break;
                                }
                            }
                        }
                        for (TXESignStudentModel tmp : selectedStudents) {
                            if (!isInactive(tmp)) {
                                tmp.signStatus = signStatus;
                            }
                        }
                        if (data.failedStudentList.size() > 0) {
                            EventUtils.postEvent(new CourseSignChangedEvent(lessonInfo.courseId));
                        }
                        if (data.failedStudentList.size() == 1) {
                            ToastHelper.showText(TXESignLessonActivity.this, getString(R.string.txe_sign_one_student_quit_class_by_other, data.failedStudentList.get(0).name));
                        } else if (data.failedStudentList.size() > 1) {
                            ToastHelper.showText(TXESignLessonActivity.this, getString(R.string.txe_sign_more_student_quit_class_by_other, data.failedStudentList.size()));
                        }
                        // Clearing the selection here means the action buttons return to disabled
                        // after every successful change.
                        selectedStudents.clear();
                        listView.notifyDataChanged();
                        refreshCounts();
                        refreshSelectionViews();
                        refreshActionViews();
                    } else if (2022031002L == error.code) {
                        DialogBuilder.createDialog(TXESignLessonActivity.this, null, error.msg,
                                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder builder) {
                                        builder.dismiss();
                                    }
                                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder builder) {
                                        builder.dismiss();
                                        submitStatus(ids, signStatus, TXModelConst.CommitConfirm.YES);
                                    }
                                });
                    } else {
                        error.showError(getString(R.string.tx_operate_fail));
                    }
                }
            }
        });
    }

    /**
     * Launches the screen from a lesson detail model, putting every header field and both counts
     * into the extras that initData reads.
     */
    public static void start(Context activity, TXCourseLessonDetailModel model, boolean showGotoClass) {
        Intent intent = new Intent(activity, TXESignLessonActivity.class);
        intent.putExtra("intent.in.long.lesson.id", model.lessonId);
        intent.putExtra("intent.in.long.course.id", model.courseId);
        intent.putExtra("intent.in.enum.course.type", model.courseType);
        intent.putExtra("intent.in.tx.date.start.time", model.startTime);
        intent.putExtra("intent.in.tx.date.end.time", model.endTime);
        intent.putExtra("intent.in.string.course.name", model.courseName);
        intent.putExtra("intent.in.string.lesson.name", model.lessonName);
        intent.putExtra("intent.in.int.lesson.index", model.index);
        intent.putExtra("intent.in.string.teacher.name", model.teacherName);
        intent.putExtra("intent.in.string.room.name", model.roomName);
        intent.putExtra("intent.in.int.student.count", model.studentCount);
        intent.putExtra("intent.in.int.sign.count", model.signCount);
        intent.putExtra("intent.in.int.total.sign.count", model.totalSignCount);
        intent.putExtra("intent.in.bool.show.goto.class", showGotoClass);
        activity.startActivity(intent);
    }

    /**
     * Launches the screen from a course and one of its lessons. With a null course, initData falls
     * back to -1 for the course id and null for the type and name. showGotoClass is not set here,
     * so no class button is added.
     */
    public static void start(Context activity, TXECourseDetailModel course, TXECourseLessonModel lesson) {
        Intent intent = new Intent(activity, TXESignLessonActivity.class);
        intent.putExtra("intent.in.long.lesson.id", lesson.lessonId);
        intent.putExtra("intent.in.string.lesson.name", lesson.lessonName);
        intent.putExtra("intent.in.int.lesson.index", lesson.index);
        intent.putExtra("intent.in.int.student.count", lesson.studentCount);
        intent.putExtra("intent.in.int.sign.count", lesson.signCount);
        intent.putExtra("intent.in.int.total.sign.count", lesson.totalSignCount);
        intent.putExtra("intent.in.tx.date.start.time", lesson.lessonStartTime);
        intent.putExtra("intent.in.tx.date.end.time", lesson.lessonEndTime);
        if (course != null) {
            intent.putExtra("intent.in.long.course.id", course.orgCourseId);
            intent.putExtra("intent.in.enum.course.type", course.courseType);
            intent.putExtra("intent.in.string.course.name", course.courseName);
        }
        activity.startActivity(intent);
    }

    /**
     * A result from the search screen (request 10001) carrying a student collapses the app bar
     * without animation and highlights that student. Other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001 && data != null) {
                if (data.getSerializableExtra("intent.out.student") != null) {
                    appBarLayout.setExpanded(false, false);
                    highlightStudent((TXESignStudentModel) data.getSerializableExtra("intent.out.student"));
                }
            }
        }
    }

    /**
     * Finds the row with the same studentId and scrolls to it when found. 300 ms later, on the
     * list, it stores the student for isNewlyFound and redraws it. The stored value is the
     * returned object, so the redraw relies on its equals matching a list entry.
     */
    public void highlightStudent(final TXESignStudentModel student) {
        int index = -1;
        for (int i = 0; i < listView.getAllData().size(); i++) {
            TXESignStudentModel studentMode = listView.getAllData().get(i);
            if (student.studentId == studentMode.studentId) {
                index = i;
                break;
            }
        }

        // scroll to the position
        if (index > -1) {
            listView.scrollToPosition(index);
        }

        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                highlightedStudent = student;
                listView.notifyItemChanged(student);
            }
        }, 300);
    }

    /**
     * Handles a LessonRemovedEvent for this lesson by adopting its counts and reloading. This
     * screen's own onDestroy posts the same event type.
     */
    public void onEventMainThread(LessonRemovedEvent event) {
        if (event != null && lessonInfo.lessonId == event.lessonId) {
            signCount = event.signCount;
            totalSignCount = event.totalSignCount;
            reloadData();
        }
    }

    /**
     * Reloads when the updated lesson ids include this lesson; a duplicated id in the array
     * triggers one reload per occurrence.
     */
    public void onEventMainThread(LessonSignUpdatedEvent event) {
        if (event == null || event.lessonIds == null || event.lessonIds.length == 0)
            return;
        for (long tmp : event.lessonIds) {
            if (tmp == lessonId) {
                reloadData();
            }
        }
    }

    /**
     * When the event names this lesson, copies one student's status fields onto the matching row
     * and redraws it. A student who became CHANGE or DEL is locked and removed from the selection
     * before the counts and views are refreshed.
     */
    public void onEventMainThread(StudentSignUpdatedEvent event) {
        if (event == null || event.lessonIds == null || event.lessonIds.length == 0)
            return;
        if (event.student == null) {
            return;
        }
        for (long tmp : event.lessonIds) {
            if (tmp == lessonId) {
                for (TXESignStudentModel student : listView.getAllData()) {
                    if (event.student.studentId == student.studentId) {
                        student.status = event.student.status;
                        student.signStatus = event.student.signStatus;
                        student.signRemark = event.student.signRemark;
                        student.sendToStu = event.student.sendToStu;
                        listView.notifyItemChanged(student);
                        if (isInactive(student) && !lockedStudents.contains(student)) {
                            lockedStudents.add(student);
                            selectedStudents.remove(student);
                        }
                        refreshCounts();
                        refreshSelectionViews();
                        refreshActionViews();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the window alpha and turns on the dim-behind flag. It is used at 0.5 while the guide
     * tip is open and at 1.0 after it closes.
     */
    private void setWindowAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            if (params != null) {
                params.alpha = alpha;
                win.setAttributes(params);
                win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }
}
