/*
 * Screen for viewing, editing or adding one course lesson, run in one of three modes held in
 * `mode`: look when a lesson id arrives in the intent, add when none does, and edit after the menu
 * item is tapped in look mode. The static launchers build an intent whose extras `onCreate` reads.
 * `onCreate` then loads either the lesson detail or the add-lesson defaults through
 * `lessonService` and hands `lessonDetail` to the `AddCourseLessonView` presenter for display.
 * Taps come back through the `AddCourseLessonListener` methods, and most of them start picker
 * screens whose results return through `onActivityResult` under fixed request codes. Those results
 * are merged into `lessonDetail` and the separate `students` list. The menu action checks time,
 * teacher and room, calls `saveLesson` or `addRepeatLessons`, posts an event and finishes.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.CheckinEnable;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.CourseFinishStatus;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.CourseLessonRepeatType;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.EvaluateEnable;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.LessonEditEnable;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.OrgCourseType;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEAddLessonDefaultInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgStudentListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.lesson.TXELessonCommentActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.coursetable.TXECourseTableSelectCourseActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignLessonActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ServiceCallback;
import unnamed.ServiceDataHelper;
import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.DatePickerHelper;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.ApiError2;
import unnamed.DateValue;
import unnamed.LongHolder;
import unnamed.CourseStatusEvent;
import unnamed.RangeLong;
import unnamed.BoolHolder;
import unnamed.IdPair;
import unnamed.ToggleHolder;
import unnamed.LessonRemovedEvent;
import unnamed.LessonListChangedEvent;
import unnamed.ServiceFactory;
import unnamed.CourseRegistered;
import unnamed.AddCourseLessonView;

public class TXUpsertCourseLessonActivity extends BaseActivity implements AddCourseLessonView.AddCourseLessonListener {
    public static final String TAG = TXUpsertCourseLessonActivity.class.getSimpleName();
    /**
     * `MODE_LOOK` and `MODE_ADD` are chosen in `onCreate` from `lessonId`. `MODE_EDIT` is entered
     * only from `MODE_LOOK`, through the menu item built in `setupMenu`. Student deletion, student
     * selection and saving all branch on it.
     */
    private static final int MODE_LOOK = 0;
    private static final int MODE_ADD = 1;
    private static final int MODE_EDIT = 2;
    /**
     * Service used for every lesson, student and course call on this screen. It also holds a
     * student list keyed by `lessonId`: `onMoreStudents` stores it, the 10006 result reads it
     * back, and `onDestroy` calls `removeStudents` with the same key.
     */
    private CourseRegistered lessonService = ServiceFactory.getInstance().getCourseRepository();
    /**
     * View helper that owns the widgets. `bindViews` in `onCreate` must run before any show or set
     * call on it, and it reports taps back through the listener methods this activity implements.
     */
    private AddCourseLessonView presenter = new AddCourseLessonView();

    /**
     * 如果是编辑，则lessonId为课次id
     * 如果是添加，则lessonId为0
     */
    private long lessonId, courseId, studentId;
    /**
     * Date that seeds the date picker. It starts as today in `onCreate` and is replaced by each
     * picked date; the month follows `Calendar`'s zero-based numbering, so March is 2.
     */
    private int year, month, day;
    /**
     * Working copy of the lesson that is sent to `saveLesson` or `addRepeatLessons`. In look mode
     * it is replaced by the loaded detail. In add mode it is filled field by field from the
     * defaults and from picker results.
     */
    private TXCourseLessonDetailModel lessonDetail = new TXCourseLessonDetailModel();
    private boolean showRepeat; //是否显示添加重复课程
    private boolean showStudentHint; //如果没有传入studentId，但还是显示默认的报读学生的提示
    /**
     * -1 means no repeat has been picked. A value above 0 comes from the repeat screen (request
     * 1004) together with `repeatType`, and both are passed unchanged to `addRepeatLessons`.
     */
    private int repeatInterval = -1;
    private CourseLessonRepeatType repeatType;
    /**
     * Number of repeats. It starts at 1 and is changed only by `onRepeatTimesChanged`.
     */
    private int repeatCount = 1;
    private int mode;

    /**
     * Set from the loaded detail, from the add defaults, or from the course picked under request
     * 10005. `OneVOne` switches the student list to read-only, and `COURSE` makes it clearable.
     */
    private OrgCourseType courseType;
    /**
     * Student list shown on screen. It is a different list object from `lessonDetail.students`,
     * and the helpers below update both so the saved lesson matches what is displayed.
     */
    private List<TXEOrgStudentModel> students;

    /**
     * 添加一次课程
     */
    public static void launch(Context context, long courseId, String courseName, boolean showRepeat) {
        // Passing -1 as `lessonId` makes `buildIntent` leave out `lesson_id`, so `onCreate` reads
        // 0 and opens in add mode.
        launchForLesson(context, courseId, courseName, -1, showRepeat, true);
    }

    /**
     * Same as `launch`, but lets the caller turn off the toast that points out prefilled default
     * students.
     */
    public static void launchWithHint(Context context, long courseId, String courseName, boolean showRepeat, boolean showStudentHint) {
        launchForLesson(context, courseId, courseName, -1, showRepeat, showStudentHint);
    }

    public static void launchForStudent(Context context, long studentId, long courseId, String courseName, boolean showRepeat) {
        // Adds a lesson for one student. `onCreate` passes this `studentId` to the defaults call
        // and keeps only that student from the returned list.
        context.startActivity(buildIntent(context, courseId, courseName, -1, studentId, showRepeat, true));
    }

    /**
     * 编辑、显示一次课程
     */
    public static void launchForLesson(Context context, long courseId, String courseName, long lessonId, boolean showRepeat, boolean showStudentHint) {
        // A `lessonId` above 0 opens look mode, and -1 for `studentId` keeps `student_id` out of
        // the intent.
        context.startActivity(buildIntent(context, courseId, courseName, lessonId, -1, showRepeat, showStudentHint));
    }

    public static void launchLesson(Context context, long courseId, String courseName, long lessonId) {
        // Opens an existing lesson with the repeat option and the student hint both enabled.
        context.startActivity(buildIntent(context, courseId, courseName, lessonId, -1, true, true));
    }

    public static void launchForResult(Activity activity, long courseId, String courseName, long lessonId, int requestCode) {
        // The caller receives `RESULT_OK` with `course_id`, `lesson_id` and type 0 after an
        // update, or type 1 after the lesson is deleted.
        activity.startActivityForResult(buildIntent(activity, courseId, courseName, lessonId, -1, true, true), requestCode);
    }

    /**
     * Ids of 0 or less are not written, so `onCreate`'s `getLongExtra` default of 0 stands for
     * absent. For example, `lessonId` -1 with `studentId` 42 gives an intent carrying `student_id`
     * 42 and no `lesson_id`.
     */
    private static Intent buildIntent(Context context, long courseId, String courseName, long lessonId, long studentId, boolean showRepeat, boolean showStudentHint) {
        Intent i = new Intent(context, TXUpsertCourseLessonActivity.class);
        i.putExtra("course_id", courseId);
        i.putExtra("course_name", courseName);
        i.putExtra("show_repeat", showRepeat);
        i.putExtra("show_student_hint", showStudentHint);
        if (lessonId > 0) {
            i.putExtra("lesson_id", lessonId);
        }
        if (studentId > 0) {
            i.putExtra("student_id", studentId);
        }
        return i;
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_upsert_course_lesson);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays empty when there is no intent. `getStringExtra` can also return null, and
        // `TextUtils.isEmpty` covers both cases when the title is chosen.
        String courseName = "";
        if (getIntent() != null) {
            courseId = getIntent().getLongExtra("course_id", 0);
            lessonId = getIntent().getLongExtra("lesson_id", 0);
            studentId = getIntent().getLongExtra("student_id", 0);
            showRepeat = getIntent().getBooleanExtra("show_repeat", true);
            showStudentHint = getIntent().getBooleanExtra("show_student_hint", true);
            courseName = getIntent().getStringExtra("course_name");
        }

        // Both lists start empty so that later `addAll` and `clear` calls work before any load
        // finishes.
        students = new ArrayList<>();
        lessonDetail.students = new ArrayList<>();
        if (lessonId > 0) {
            mode = TXUpsertCourseLessonActivity.MODE_LOOK;
        } else {
            mode = TXUpsertCourseLessonActivity.MODE_ADD;
        }

        // Look mode uses the passed course name as the title, or the generic title when none was
        // passed. Add mode uses the add-lesson title.
        if (mode == MODE_LOOK) {
            if (TextUtils.isEmpty(courseName))
                setTitleText(getString(R.string.upsert_course_lesson_title));
            else
                setTitleText(courseName);

        } else if (mode == MODE_ADD) {
            setTitleText(getString(R.string.upsert_course_lesson_title_add_lesson));
        }

        // Views must be bound before the presenter is asked to show anything below.
        presenter.bindViews(this);
        // Today's date seeds the date picker until the user picks another.
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        final View bottomLayout = findViewById(R.id.activity_add_course_lesson_ll_bottom_button);
        // In look mode the bottom buttons stay hidden until the loaded detail says signing or
        // commenting is allowed.
        if (mode == MODE_LOOK) {
            bottomLayout.setVisibility(View.GONE);
            LoadingDialog.show(this, getString(R.string.tx_loading));
            lessonService.loadLessonDetail(this, lessonId, new ServiceDataHelper.ModelCallback<TXCourseLessonDetailModel>() {
                @Override
                public void onModelResult(ApiError error, TXCourseLessonDetailModel data, Object lastCachedData) {
                    // The result may arrive after the activity is gone; in that case nothing, not
                    // even the loading dialog, is touched.
                    if (!TXUpsertCourseLessonActivity.this.isActivityAlive()) {
                        return;
                    }

                    LoadingDialog.dismiss();
                    // An error code of 0 means the load succeeded.
                    if (error.code == 0) {
                        lessonDetail = data;
                        // The edit menu is set up only for an editable lesson; otherwise the
                        // screen gets no right menu item from here.
                        if (null != lessonDetail
                                && lessonDetail.editable == LessonEditEnable.YES) {
                            setupMenu();
                        }
                        // The sign flag and the comment flag each show their own button and also
                        // reveal the bottom layout. The layout is therefore visible when at least
                        // one of them is allowed.
                        if (lessonDetail != null && lessonDetail.signable == CheckinEnable.YES) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_add_course_lesson_btn_sign).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.activity_add_course_lesson_btn_sign).setVisibility(View.GONE);
                        }

                        if (lessonDetail != null && lessonDetail.commentable == EvaluateEnable.YES) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_add_course_lesson_btn_comment).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.activity_add_course_lesson_btn_comment).setVisibility(View.GONE);
                        }

                        // `students` gets its own copy of the loaded list, so display edits do not
                        // touch `data.students` directly.
                        students = new ArrayList<>(data.students);
                        courseType = lessonDetail.courseType;
                        // For a finished one-to-one course, the right menu is cleared after
                        // `setupMenu` may have added it, so editing is not offered.
                        if (lessonDetail.courseFinish == CourseFinishStatus.FINISH &&
                                courseType == OrgCourseType.OneVOne) {
                            setRightMenu(null, null);
                        }
                        presenter.showLesson(lessonDetail, mode, showRepeat);
                    } else {
                        // A failed load leaves nothing to show, so the screen closes after the
                        // message.
                        ToastHelper.showText(TXUpsertCourseLessonActivity.this, error.msg);
                        finish();
                    }
                }
            }, null);

        } else {
            // Add mode installs the menu at once, with the finish title, because `mode` is not
            // `MODE_LOOK`.
            bottomLayout.setVisibility(View.GONE);
            setupMenu();

            // The course from the intent is written into `lessonDetail` before the defaults load,
            // so it is kept even if that load fails.
            lessonDetail.courseId = this.courseId;
            lessonDetail.courseName = courseName;
            // Without a course id (0), no defaults are loaded and the form is shown empty. The
            // room, teacher and student pickers then ask for a course first.
            if (lessonDetail.courseId > 0) {
                LoadingDialog.show(this, getString(R.string.tx_loading));
                lessonService.loadAddLessonDefaults(this, courseId, studentId, new ServiceDataHelper.ModelCallback<TXEAddLessonDefaultInfoModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXEAddLessonDefaultInfoModel data, Object lastCachedData) {
                        if (!TXUpsertCourseLessonActivity.this.isActivityAlive()) {
                            return;
                        }

                        LoadingDialog.dismiss();
                        if (error.code == 0) {
                            // With a `studentId`, only that student is kept. For example, defaults
                            // with ids 3, 7 and 9 and `studentId` 7 give [7], while `studentId` 5
                            // gives an empty list.
                            if (studentId > 0) {
                                students = filterStudentById(data.students, studentId);
                                lessonDetail.students = new ArrayList<>(students);
                            } else {
                                students = new ArrayList<>(data.students);
                                lessonDetail.students = new ArrayList<>(students);
                                // The hint appears only when defaults actually prefilled at least
                                // one student and the caller allowed it.
                                if (!students.isEmpty() && showStudentHint) {
                                    ToastHelper.showText(TXUpsertCourseLessonActivity.this, getString(R.string.txe_upsert_course_lesson_default_student_hint));
                                }
                            }

                            // Room and teacher are copied only when the defaults include them.
                            // Otherwise they are left as they were, and the finish action refuses
                            // to save while either id is 0 or less.
                            if (data.room != null) {
                                lessonDetail.roomId = data.room.roomId;
                                lessonDetail.roomName = data.room.roomName;
                            }
                            if (data.teacher != null) {
                                lessonDetail.teacherId = data.teacher.teacherId;
                                lessonDetail.teacherName = data.teacher.teacherName;
                            }
                            courseType = data.courseType;
                            lessonDetail.courseType = data.courseType;
                            presenter.showLesson(lessonDetail, mode, showRepeat);
                            // `showLesson` runs first, and then a one-to-one course switches the
                            // student list to read-only.
                            if (courseType == OrgCourseType.OneVOne) {
                                presenter.showStudentsReadOnly();
                            }
                        } else {
                            // On error the form is still shown with whatever `lessonDetail`
                            // already holds.
                            presenter.showLesson(lessonDetail, mode, showRepeat);
                            ToastHelper.showText(TXUpsertCourseLessonActivity.this, error.msg);
                        }
                    }
                }, null);
            } else {
                presenter.showLesson(lessonDetail, mode, showRepeat);
            }
        }
    }

    /**
     * Returns a new list holding the first student whose id matches, or an empty list when none
     * matches; any later duplicate of that id is ignored. The given list must not be null, since
     * it is iterated directly.
     */
    private List<TXEOrgStudentModel> filterStudentById(List<TXEOrgStudentModel> studentModelList, long studentId) {
        List<TXEOrgStudentModel> list = null;
        for (TXEOrgStudentModel studentModel : studentModelList) {
            if (studentModel.studentId == studentId) {
                list = new ArrayList<>();
                list.add(studentModel);
                break;
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves student delete mode, and only a second back closes the screen.
        if (presenter.isDeleteMode()) {
            presenter.exitDeleteMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after the base teardown on every destroy, with `lessonId` 0 in add mode. It pairs
        // with `setLessonStudents` in `onMoreStudents`, which stores the list under the same key.
        lessonService.removeStudents(lessonId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch reads extras, so a null intent skips all request codes, even with
        // `RESULT_OK`.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            // Result of the time-span list opened by `onTimeClick`. Only the hour and minute of
            // the chosen span are merged into the existing start and end dates, and seconds and
            // milliseconds are cleared.
            case 1000:
                if (resultCode == RESULT_OK) {
                    long id = data.getLongExtra("time_id", 0);
                    long start = data.getLongExtra("time_start", 0);
                    long end = data.getLongExtra("time_end", 0);
                    lessonDetail.timeId = id;
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTimeInMillis(start);
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTimeInMillis(end);

                    // With no start yet, the current moment supplies the date. For example, a
                    // start at 09:17:42 on some day and a span starting at 14:05 become that day
                    // at 14:05:00.000.
                    if (lessonDetail.startTime == null) {
                        lessonDetail.startTime = new DateValue(System.currentTimeMillis());
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(lessonDetail.startTime.getMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
                    calendar.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
                    calendar.clear(Calendar.SECOND);
                    calendar.clear(Calendar.MILLISECOND);
                    lessonDetail.startTime = new DateValue(calendar.getTimeInMillis());

                    // The end time is merged the same way but on its own date, which is kept even
                    // if it differs from the start date.
                    if (lessonDetail.endTime == null) {
                        lessonDetail.endTime = new DateValue(System.currentTimeMillis());
                    }
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(lessonDetail.endTime.getMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                    calendar.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                    calendar.clear(Calendar.SECOND);
                    calendar.clear(Calendar.MILLISECOND);
                    lessonDetail.endTime = new DateValue(calendar.getTimeInMillis());

                    // The view is refreshed with both merged times.
                    presenter.setTime(lessonDetail.startTime, lessonDetail.endTime);
                }
                break;

            // Room picked through `onRoomClick`. The room id is sent in a one-element set to
            // `removeCourseStudents` for the current course. Only after that call succeeds is the
            // room shown, stored in `lessonDetail` and followed by a `BoolHolder` event.
            case 1001:
                if (resultCode == RESULT_OK) {
                    final long roomId = data.getLongExtra("out_room_id", 0);
                    final String roomName = data.getStringExtra("out_room_name");

                    final Set<Long> roomIds = new HashSet<>();
                    roomIds.add(roomId);
                    lessonService.removeCourseStudents(this, courseId, roomIds, new ServiceCallback<TXBooleanDataModel>() {
                        @Override
                        public void onSuccess(ApiError error, TXBooleanDataModel data, Object lastCachedData) {
                            presenter.setRoomName(roomName);
                            lessonDetail.roomId = roomId;
                            EventUtils.postEvent(new BoolHolder());
                        }

                        @Override
                        public void onError(ApiError2 error, Object lastCachedData) {
                            // The error toast is skipped once the activity has gone.
                            if (isActivityAlive()) {
                                ToastHelper.showText(TXUpsertCourseLessonActivity.this, error.message);
                            }
                        }
                    }, null);

                }
                break;

            // Teacher picked through `onTeacherClick`. The teacher id goes in a one-element set to
            // `addCourseStudents`; on success the teacher is shown, `teacherId` is stored and a
            // `ToggleHolder` event is posted. A null teacher extra does nothing.
            case 1002:
                if (resultCode == RESULT_OK) {
                    final TXEOrgTeacherModel teacher = (TXEOrgTeacherModel) data.getSerializableExtra("out_teacher");
                    if (teacher != null) {
                        final Set<Long> roomIds = new HashSet<>();
                        roomIds.add(teacher.teacherId);
                        lessonService.addCourseStudents(this, courseId, roomIds, new ServiceCallback<TXBooleanDataModel>() {
                            @Override
                            public void onSuccess(ApiError error, TXBooleanDataModel data, Object lastCachedData) {
                                presenter.setTeacher(teacher);
                                lessonDetail.teacherId = teacher.teacherId;
                                EventUtils.postEvent(new ToggleHolder());
                            }

                            @Override
                            public void onError(ApiError2 error, Object lastCachedData) {
                                if (isActivityAlive()) {
                                    ToastHelper.showText(TXUpsertCourseLessonActivity.this, error.message);
                                }
                            }
                        }, null);
                    }
                }
                break;

            // Students picked through `onStudentNumClick`. Their ids are gathered first for the
            // service call used in edit mode; an empty or null selection does nothing.
            case 1003:
                if (resultCode == RESULT_OK) {
                    final List<TXEOrgStudentModel> selected = (List<TXEOrgStudentModel>) data.getSerializableExtra("student_model");
                    if (selected != null && selected.size() > 0) {
                        long[] selectIds = new long[selected.size()];
                        for (int i = 0; i < selectIds.length; i++) {
                            selectIds[i] = selected.get(i).studentId;
                        }

                        // Outside edit mode the picks only join the local lists. In edit mode
                        // `removeLessons` is called with the lesson and the ids first, and on
                        // success the students are added with `isThisLesson` true, so
                        // `lessonDetail.students` is left alone.
                        if (mode != MODE_EDIT) {
                            addStudents(selected, false);
                        } else {
                            LoadingDialog.show(this, getString(R.string.tx_loading));
                            lessonService.removeLessons(this, lessonId, selectIds, new ServiceCallback<TXBooleanDataModel>() {
                                @Override
                                public void onSuccess(ApiError error, TXBooleanDataModel data, Object lastCachedData) {
                                    if (isActivityAlive()) {
                                        LoadingDialog.dismiss();
                                        addStudents(selected, true);
                                    }
                                }

                                @Override
                                public void onError(ApiError2 error, Object lastCachedData) {
                                    if (isActivityAlive()) {
                                        LoadingDialog.dismiss();
                                        ToastHelper.showText(TXUpsertCourseLessonActivity.this, error.message);
                                    }
                                }
                            }, null);
                        }
                    }
                }
                break;

            case 1004:
                if (resultCode == RESULT_OK) {
                    // An interval of 0 or less, or a missing extra (-1), clears the repeat type.
                    // Otherwise the type comes from the extra, defaulting to `DAY`'s value.
                    repeatInterval = data.getIntExtra("interval", -1);
                    if (repeatInterval > 0) {
                        repeatType = CourseLessonRepeatType.valueOf(data.getIntExtra("type", CourseLessonRepeatType.DAY.getValue()));
                    } else {
                        repeatType = null;
                    }
                    // The view shows the new choice, including the cleared state.
                    presenter.showRepeat(repeatType, repeatInterval);
                }
                break;

            // A new course was picked through `onCourseNameClick`. `courseId` and
            // `lessonDetail.courseId` change together so that later pickers use the new course.
            case 10005:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getLongExtra("course_id", 0) != this.lessonDetail.courseId) {
                        this.lessonDetail.courseId = data.getLongExtra("course_id", 0);
                        this.courseId = lessonDetail.courseId;
                    }

                    // The name is taken from the result even when the id did not change.
                    this.lessonDetail.courseName = data.getStringExtra("course_name");
                    presenter.setCourseName(lessonDetail.courseName);

                    courseType = (OrgCourseType) data.getSerializableExtra("course_type");
                    // A one-to-one course replaces the students with the course's own students and
                    // locks the list. A `COURSE` type makes the list removable and asks whether to
                    // clear the current students.
                    if (courseType == OrgCourseType.OneVOne) {
                        loadStudents();
                        presenter.showStudentsReadOnly();
                        presenter.setClearStudentVisible(false);

                    } else if (courseType == OrgCourseType.COURSE) {
                        presenter.showStudentsDeleting();
                        presenter.setClearStudentVisible(true);

                        confirmClearStudents();
                    }
                }
                break;

            // Returned from the all-students screen. The list stored under `lessonId` is read
            // back, and a null result gives an empty list.
            case 10006:
                if (Activity.RESULT_OK == resultCode) {
                    List<TXEOrgStudentModel> source = lessonService.getCourseStudents(lessonId);
                    if (source == null) {
                        students = new ArrayList<>();
                    } else {
                        students = new ArrayList<>(source);
                    }

                    presenter.setStudents(students);
                    // In add mode only the displayed list is replaced here;
                    // `lessonDetail.students` is kept.
                    if (mode != MODE_ADD) {
                        lessonDetail.students = new ArrayList<>(students);
                    }
                }
                break;
        }
    }

    /**
     * Event handler run on the main thread. It removes the student given as `second` when `first`
     * matches this screen's course.
     */
    public void onEventMainThread(IdPair idPair) {
        if (idPair.first == courseId) {
            removeStudent(idPair.second);
        }
    }

    /**
     * Removes the event's student only when the event marks it as deleted.
     */
    public void onEventMainThread(LessonListChangedEvent e) {
        if (e.deleted) {
            removeStudent(e.studentId);
        }
    }

    /**
     * Updates the shown room name when the event is about this lesson; a null event is ignored.
     */
    public void onEventMainThread(LessonRemovedEvent e) {
        if (null != e && lessonId == e.lessonId) {
            presenter.setRoomName(e.roomName);
        }
    }

    @Override
    public void onDateClick() {
        // Seeds the picker with the last picked date. Only the date part of `startTime` changes,
        // keeping its hour and minute, and `endTime` is not touched here.
        DatePickerHelper.showDatePicker(this, year, month, day, null, null, new DatePickerHelper.DateChosenListener() {
            @Override
            public void onDateChosen(Calendar c) {
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DATE);

                // With no start yet, the current time of day is kept under the picked date.
                if (lessonDetail.startTime == null) {
                    lessonDetail.startTime = new DateValue(System.currentTimeMillis());
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lessonDetail.startTime.getMillis());
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, day);
                lessonDetail.startTime = new DateValue(calendar.getTimeInMillis());
                presenter.setDate(lessonDetail.startTime);
            }
        });
    }

    @Override
    public void onTimeClick() {
        // Opens the time-span list with the current `timeId`; the result arrives under request
        // 1000.
        TXTimeSpanListActivity.start(this, lessonDetail.timeId, 1000);
    }

    @Override
    public void onRepeatClick() {
        // The current repeat choice is passed in so the repeat screen can show it; the result
        // returns under 1004.
        TXSetLessonRepeatActivity.start(this, repeatInterval, repeatType, 1004);
    }

    @Override
    public void onRepeatTimesChanged(int repeatTimes) {
        repeatCount = repeatTimes;
    }

    @Override
    public void onRoomClick() {
        // The room, teacher and student pickers all need a course id above 0. Without one, a toast
        // asks the user to pick the course first.
        if (courseId > 0) {
            TXCourseAllRoomListActivity.start(this, courseId, lessonDetail.roomId, 1001);
        } else {
            ToastHelper.showText(this, getString(R.string.upsert_course_select_course_first));
        }
    }

    @Override
    public void onTeacherClick() {
        if (courseId > 0) {
            TXCourseAllTeacherListActivity.start(this, courseId, lessonDetail.teacherId, 1002);
        } else {
            ToastHelper.showText(this, getString(R.string.upsert_course_select_course_first));
        }
    }

    @Override
    public void onStudentNumClick() {
        if (courseId > 0) {
            // The current students are passed so the list screen can show them; selections return
            // under 1003.
            TXCourseAllStudentListActivity.start(this, courseId, students, 1003);
        } else {
            ToastHelper.showText(this, getString(R.string.upsert_course_select_course_first));
        }
    }

    @Override
    public void onAddStudent() {
        // Adding a student reuses the student picker.
        onStudentNumClick();
    }

    @Override
    public void onRemoveStudentMode() {
        // Toggles delete mode, which is entered only when there is at least one student.
        if (presenter.isDeleteMode()) {
            presenter.exitDeleteMode();
        } else {
            if (students != null && students.size() > 0) {
                presenter.enterDeleteMode();
            }
        }
    }

    @Override
    public void onStudentClick(TXEOrgStudentModel s) {
        // Student taps act only in look mode, and open the student's detail only when the lesson
        // is editable. The last argument tells that screen whether this one was opened for a
        // single student.
        if (mode == MODE_LOOK) {
            if (lessonDetail.editable == LessonEditEnable.YES) {
                TXCourseStudentDetailActivity.start(this, courseId, s.studentId, studentId > 0);
            } else {
                ToastHelper.showText(this, getString(R.string.txe_upsert_course_lesson_student_editable));
            }
        }
    }

    /**
     * Appends `list` to `students` and refreshes the view. `lessonDetail.students` is also
     * appended unless `isThisLesson` is true, which the edit-mode path of request 1003 passes
     * after its service call. A student already present is appended again, since no ids are
     * compared, and nothing happens while `students` is null.
     */
    private void addStudents(List<TXEOrgStudentModel> list, boolean isThisLesson) {
        if (students != null) {
            students.addAll(new ArrayList<>(list));
            presenter.setStudents(students);
            if (!isThisLesson) {
                lessonDetail.students.addAll(new ArrayList<>(list));
            }
        }
    }

    /**
     * Keeps every student whose id differs, so all entries with that id are removed; for example,
     * ids [3, 7, 7, 9] with 7 leave [3, 9]. `lessonDetail.students` is refilled from the same
     * result, so afterwards both lists hold the same students. An unknown id leaves the contents
     * unchanged.
     */
    private void removeStudent(long studentId) {
        if (students != null) {
            ArrayList<TXEOrgStudentModel> tmp = new ArrayList<>();
            for (TXEOrgStudentModel s : students) {
                if (s.studentId != studentId) {
                    tmp.add(s);
                }
            }
            // A clone of the filtered list replaces `students`, so the previous list object is
            // dropped.
            students = (List<TXEOrgStudentModel>) tmp.clone();
            lessonDetail.students.clear();
            lessonDetail.students.addAll(new ArrayList<>(students));

            presenter.setStudents(students);
        }
    }

    /**
     * Asks before clearing. With no students there is nothing to confirm and no dialog appears; on
     * confirm, both lists are emptied and the view is refreshed.
     */
    private void confirmClearStudents() {
        if (students != null && !students.isEmpty()) {
            DialogBuilder.createDialog(this, null,
                    getString(R.string.txe_upsert_course_lesson_clear_student_confirm),
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            students.clear();
                            lessonDetail.students.clear();
                            presenter.setStudents(students);
                        }
                    });
        }
    }

    /**
     * 加载学生
     */
    public void loadStudents() {
        // Loads the course's students with no filter argument. On success with a non-null list,
        // `lessonDetail.students`, the view and `students` each get that list, the two fields as
        // copies. A null list changes nothing, and an error shows its message.
        lessonService.loadCourseStudentList(this, courseId, null, new ServiceDataHelper.ModelCallback<TXOrgStudentListModel>() {
            @Override
            public void onModelResult(ApiError error, TXOrgStudentListModel data, Object lastCachedData) {
                if (error.code == 0) {
                    if (null != data.list) {
                        lessonDetail.students = new ArrayList<>(data.list);
                        presenter.setStudents(data.list);
                        students = new ArrayList<>(data.list);
                    }
                } else {
                    ToastHelper.showText(TXUpsertCourseLessonActivity.this, error.msg);
                }

            }
        }, null);
    }

    @Override
    public void onStudentDelete(final TXEOrgStudentModel student) {
        // In edit mode the removal goes to the server after a confirm, and the local lists change
        // only when `removeLesson` succeeds. In other modes the student is dropped locally at
        // once, with no dialog.
        if (MODE_EDIT == mode) {
            DialogBuilder.createDialog(TXUpsertCourseLessonActivity.this,
                    null, getString(R.string.erp_dialog_confirm_delete),
                    getString(R.string.tx_cancel),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    },
                    getString(R.string.tx_confirm),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            final LoadingDialog loading = LoadingDialog.show(TXUpsertCourseLessonActivity.this, getString(R.string.tx_loading));
                            lessonService.removeLesson(this, lessonId, student.studentId, new ServiceCallback<TXBooleanDataModel>() {
                                @Override
                                public void onSuccess(ApiError error, TXBooleanDataModel data, Object lastCachedData) {
                                    LoadingDialog.dismiss();
                                    removeStudent(student.studentId);
                                }

                                @Override
                                public void onError(ApiError2 error, Object lastCachedData) {
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(TXUpsertCourseLessonActivity.this, error.message);
                                }
                            }, null);
                        }
                    });
        } else {
            removeStudent(student.studentId);
        }
    }

    @Override
    public void onDeleteLesson() {
        // After confirmation the lesson is archived by passing `lessonId` to `archiveCourse`. On
        // success a `CourseStatusEvent` is posted, the caller gets type 1 with the course and
        // lesson ids, and the screen closes.
        DialogBuilder.createDialog(this, null,
                getString(R.string.erp_dialog_confirm_delete),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        final LoadingDialog loadingDialog = LoadingDialog.show(TXUpsertCourseLessonActivity.this, getString(R.string.tx_loading));
                        lessonService.archiveCourse(this, lessonId, new ServiceCallback<TXBooleanDataModel>() {
                            @Override
                            public void onSuccess(ApiError error, TXBooleanDataModel rcode, Object lastCachedData) {
                                LoadingDialog.dismiss();
                                ToastHelper.showText(TXUpsertCourseLessonActivity.this, getString(R.string.upsert_course_lesson_del_success));
                                CourseStatusEvent event = new CourseStatusEvent();
                                event.courseId = courseId;
                                event.lessonId = lessonId;
                                EventUtils.postEvent(event);
                                Intent i = new Intent();
                                i.putExtra("course_id", courseId);
                                i.putExtra("lesson_id", lessonId);
                                i.putExtra("type", 1);
                                setResult(Activity.RESULT_OK, i);
                                finish();
                            }

                            @Override
                            public void onError(ApiError2 error, Object lastCachedData) {
                                LoadingDialog.dismiss();
                                ToastHelper.showText(TXUpsertCourseLessonActivity.this, error.message);
                            }
                        }, null);
                    }
                });
    }

    @Override
    public void onSign() {
        // Hands the whole current detail to the sign-in screen.
        TXESignLessonActivity.start(this, lessonDetail, false);
    }

    @Override
    public void onComment() {
        // Uses the ids held in `lessonDetail`, which in look mode come from the loaded detail.
        TXELessonCommentActivity.launch(this, lessonDetail.courseId, lessonDetail.lessonId);
    }

    @Override
    public void onCourseNameClick() {
        // The course choice returns under request 10005.
        TXECourseTableSelectCourseActivity.start(this, lessonDetail.courseId, lessonDetail.courseName, 10005);
    }

    @Override
    public void onMoreStudents() {
        // Stores the current students under `lessonId` before opening the list screen. That screen
        // returns under 10006, where the list is read back with `getCourseStudents`.
        lessonService.setLessonStudents(lessonId, students);
        TXECourseLessonAllStudentsActivity.start(this, courseId, lessonId, studentId, mode, 10006);
    }

    @Override
    public void onClearStudents() {
        confirmClearStudents();
    }

    /**
     * Puts a single menu item with id 0 on the right, titled with the edit label in look mode and
     * the finish label otherwise. The click listener reads `mode` at click time, so the same item
     * first turns look mode into edit mode and, on a later tap, saves.
     */
    private void setupMenu() {
        MenuItem item = new MenuItem();
        item.id = 0;
        item.type = 2;
        if (mode == MODE_LOOK) {
            item.title = getString(R.string.erp_edit);
        } else {
            item.title = getString(R.string.erp_finish);
        }
        setRightMenu(new MenuItem[]{item}, new MenuClickListener() {
            @Override
            public void onMenuClick(int viewId, Object tag) {
                switch (viewId) {
                    case 0:
                        // First tap in look mode: switch to edit, enable the fields, keep
                        // one-to-one students read-only, and retitle item 0 to finish.
                        if (mode == MODE_LOOK) {
                            mode = TXUpsertCourseLessonActivity.MODE_EDIT;
                            presenter.enableEditing();
                            if (courseType == OrgCourseType.OneVOne) {
                                presenter.showStudentsReadOnly();
                            }
                            MenuItem item = new MenuItem();
                            item.id = 0;
                            item.type = 2;
                            item.title = getString(R.string.erp_finish);
                            updateMenuItem(0, item);

                        } else {
                            // Checks run in order and stop at the first gap: time, then teacher,
                            // then room. An id of 0 or less counts as missing.
                            if (lessonDetail.startTime == null || lessonDetail.endTime == null) {
                                ToastHelper.showText(TXUpsertCourseLessonActivity.this, getString(R.string.upsert_course_lesson_time_empty));
                                return;
                            }

                            if (lessonDetail.teacherId <= 0) {
                                ToastHelper.showText(TXUpsertCourseLessonActivity.this, getString(R.string.upsert_course_lesson_teacher_empty));
                                return;
                            }

                            if (lessonDetail.roomId <= 0) {
                                ToastHelper.showText(TXUpsertCourseLessonActivity.this, getString(R.string.upsert_course_lesson_room_empty));
                                return;
                            }

                            final LoadingDialog loading = LoadingDialog.show(TXUpsertCourseLessonActivity.this, getString(R.string.tx_loading));
                            ServiceCallback<TXBooleanDataModel> callback = new ServiceCallback<TXBooleanDataModel>() {
                                @Override
                                public void onSuccess(ApiError error, TXBooleanDataModel data, Object lastCachedData) {
                                    LoadingDialog.dismiss();
                                    String msg;
                                    // Add mode posts a `LongHolder` with the course id. Edit mode
                                    // posts a `RangeLong` of course and lesson ids and returns
                                    // type 0 to a caller that asked for a result.
                                    if (mode != MODE_EDIT) {
                                        msg = getString(R.string.upsert_course_lesson_create_success);
                                        LongHolder holder = new LongHolder();
                                        holder.value = courseId;
                                        EventUtils.postEvent(holder);

                                    } else {
                                        msg = getString(R.string.upsert_course_lesson_update_success);
                                        RangeLong range = new RangeLong();
                                        range.start = courseId;
                                        range.end = lessonId;
                                        EventUtils.postEvent(range);

                                        Intent i = new Intent();
                                        i.putExtra("course_id", courseId);
                                        i.putExtra("lesson_id", lessonId);
                                        i.putExtra("type", 0);
                                        setResult(Activity.RESULT_OK, i);
                                    }

                                    ToastHelper.showText(TXUpsertCourseLessonActivity.this, msg);
                                    finish();
                                }

                                @Override
                                public void onError(ApiError2 error, Object lastCachedData) {
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(TXUpsertCourseLessonActivity.this, error.message);
                                }
                            };

                            // The lesson name is read from the view only now, just before sending.
                            lessonDetail.lessonName = presenter.getLessonName();
                            // Edit saves the single lesson. Add sends the repeat type, interval
                            // and count, which stay null, -1 and 1 when no repeat was picked.
                            if (mode == MODE_EDIT) {
                                lessonService.saveLesson(TXUpsertCourseLessonActivity.this, lessonDetail, callback, null);
                            } else {
                                lessonService.addRepeatLessons(TXUpsertCourseLessonActivity.this, lessonDetail, repeatType, repeatInterval, repeatCount, callback, null);
                            }
                        }
                        break;
                    // Delete with the same flow as `onDeleteLesson`, except that every UI step is
                    // skipped once the activity has gone.
                    case 1:
                        DialogBuilder.createDialog(TXUpsertCourseLessonActivity.this, null,
                                getString(R.string.erp_dialog_confirm_delete),
                                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                    }
                                },
                                getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        LoadingDialog.show(TXUpsertCourseLessonActivity.this, getString(R.string.tx_loading));
                                        lessonService.archiveCourse(this, lessonId, new ServiceCallback<TXBooleanDataModel>() {
                                            @Override
                                            public void onSuccess(ApiError error, TXBooleanDataModel rcode, Object lastCachedData) {
                                                if (isActivityAlive()) {
                                                    LoadingDialog.dismiss();
                                                    ToastHelper.showText(TXUpsertCourseLessonActivity.this, getString(R.string.upsert_course_lesson_del_success));
                                                    CourseStatusEvent event = new CourseStatusEvent();
                                                    event.courseId = courseId;
                                                    event.lessonId = lessonId;
                                                    EventUtils.postEvent(event);
                                                    Intent i = new Intent();
                                                    i.putExtra("course_id", courseId);
                                                    i.putExtra("lesson_id", lessonId);
                                                    i.putExtra("type", 1);
                                                    setResult(Activity.RESULT_OK, i);
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onError(ApiError2 error, Object lastCachedData) {
                                                if (isActivityAlive()) {
                                                    LoadingDialog.dismiss();
                                                    ToastHelper.showText(TXUpsertCourseLessonActivity.this, error.message);
                                                }
                                            }
                                        }, null);
                                    }
                                });
                        break;
                    // Shows a fixed toast and does nothing else.
                    case 2:
                        ToastHelper.showText(TXUpsertCourseLessonActivity.this, "操作记录页");
                        break;
                }
            }
        });
    }
}
