/*
 * Shows one lesson's sign-in record: a header with index, date, time range, room, teacher and
 * signed count, above a list of students whose sign status can be changed. The lesson comes in as
 * JSON in the launch intent, and onCreate reads lessonData after super.onCreate, so it relies on
 * loadIntentData having already parsed it. The student list is fetched through signService when
 * the list base calls loadData. The time row opens a range picker, while the room and teacher rows
 * open selection screens whose results come back through onActivityResult and are sent to the
 * server with updateLesson. On back, the lesson and a time-edit flag are returned to the caller.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSuccessListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseAllRoomListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseAllTeacherListActivity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import unnamed.BaseActivity;
import unnamed.BaseListActivity;
import unnamed.CourseService;
import unnamed.ExportClickListener;
import unnamed.JsonUtils;
import unnamed.LessonDetailCallback;
import unnamed.LessonTimeHelper;
import unnamed.RoomUpdateCallback;
import unnamed.ServiceLocator;
import unnamed.SignService;
import unnamed.SignStatusCallback;
import unnamed.StudentSignCell;
import unnamed.TeacherUpdateCallback;
import unnamed.TimePickCallback;
import unnamed.TimeRangePickerDialog;
import unnamed.TitleActionListener;

public class TXESignLessonRecordActivity extends BaseListActivity implements View.OnClickListener{

    private static final String TAG = TXESignLessonRecordActivity.class.getSimpleName();


    /**
     * Both services are looked up once, when the activity object is built, and are then shared by
     * every request this screen makes.
     */
    private SignService signService = (SignService) ServiceLocator.getService(SignService.SERVICE_NAME);
    private CourseService courseService = (CourseService) ServiceLocator.getService(CourseService.SERVICE_NAME);
    /**
     * Parsed from the "data" extra, with courseName then taken from the "title" extra; on back it
     * is serialized again and returned as "lessonModel".
     */
    public TXESignSuccessListModel.Data lessonData;

    private TextView indexView;
    private TextView dateView;
    private View timeLayout;
    public TextView timeView;
    private View classroomLayout;
    public TextView classroomView;
    public TextView teacherView;
    private View teacherLayout;
    private TextView signedCountView;

    /**
     * Comes from the "course_id" extra and defaults to 0; it is sent to updateLesson, while the
     * room and teacher screens get lessonData.courseId instead.
     */
    private long courseId;
    /**
     * Set as soon as the time row is tapped, before any picker result, and returned to the caller
     * as "isTimeChanged".
     */
    public boolean timeChanged;


    /**
     * The context is cast to Activity so the screen can be started for a result; the three extra
     * keys must match those read in loadIntentData.
     */
    public static void start(Context context, long courseId, String data, String title, int requestCode) {
        Intent intent = new Intent(context, TXESignLessonRecordActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        intent.putExtra("course_id", courseId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_sign_lesson_record);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is formatted from courseName, which loadIntentData copied from the "title"
        // extra.
        initTitle(String.format(getString(R.string.txe_sign_record_title), lessonData.courseName), new TitleActionListener(this));

        indexView = (TextView) findViewById(R.id.txe_activity_sign_lesson_record_index);
        dateView = (TextView) findViewById(R.id.txe_activity_sign_lesson_record_date);

        timeLayout = findViewById(R.id.txe_activity_sign_lesson_record_time_ll);
        timeView = (TextView)findViewById(R.id.txe_activity_sign_lesson_record_time);

        classroomLayout = findViewById(R.id.txe_activity_sign_lesson_record_classroom_ll);
        classroomView = (TextView) findViewById(R.id.txe_activity_sign_lesson_record_classroom);

        teacherLayout = findViewById(R.id.txe_activity_sign_lesson_record_teacher_ll);
        teacherView = (TextView) findViewById(R.id.txe_activity_sign_lesson_record_teacher);

        signedCountView = (TextView) findViewById(R.id.txe_activity_sign_lesson_record_signed_count);

        indexView.setText(String.format(getString(R.string.txe_sign_lesson_index), lessonData.index));

        // This Calendar is used only to get the weekday of the lesson start, and LessonTimeHelper
        // supplies the date and time text.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lessonData.lessonStartTime);

        LessonTimeHelper startTimeHelper = new LessonTimeHelper(lessonData.lessonStartTime);
        LessonTimeHelper endTimeHelper = new LessonTimeHelper(lessonData.lessonEndTime);
        String dateTitle = String.format(getString(R.string.txe_course_sign_today_time),
                startTimeHelper.getDateText(),
                TimeUtils.getWeekChineseName(calendar.get(Calendar.DAY_OF_WEEK)));
        dateView.setText(String.format(getString(R.string.txe_sign_lesson_record_sign_date), dateTitle));

        timeView.setText(String.format(getString(R.string.txe_sign_success_time_range), startTimeHelper.getTimeText(), endTimeHelper.getTimeText()));

        // A roomId of 0 or below counts as no room and shows the no-data string. The teacher check
        // below works the same way.
        if(lessonData.roomId > 0) {
            classroomView.setText(lessonData.roomName);
        }else {
            classroomView.setText(getString(R.string.txe_sign_success_no_data));
        }

        if(lessonData.teacherId > 0) {
            teacherView.setText(lessonData.teacherName);
        }else {
            teacherView.setText(getString(R.string.txe_sign_success_no_data));
        }

        // Fills the "signed of total" text from lessonData before the student list has loaded.
        updateSignedCount();

        timeLayout.setOnClickListener(this);
        classroomLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);

        // Adds a single right-hand export action, and its clicks are passed to ExportClickListener
        // along with this activity.
        BaseActivity.ActionItem actionItem = new BaseActivity.ActionItem();
        actionItem.id = 0;
        actionItem.text = getString(R.string.txe_export);
        actionItem.type = 2;

        setRightActions(new BaseActivity.ActionItem[]{actionItem}, new ExportClickListener(this));

    }

    /**
     * The result is always RESULT_OK. TXESignRecordActivity reads "isTimeChanged" to decide
     * between a full reload and patching one row from "lessonModel".
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isTimeChanged", timeChanged);
        intent.putExtra("lessonModel", JsonUtils.toJson(lessonData));
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_sign_lesson_record_list_lv;
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();

        // If parsing yields null, courseName is not set and lessonData stays null.
        lessonData = JsonUtils.fromJson(getIntent().getStringExtra("data"), TXESignSuccessListModel.Data.class);
        if(lessonData != null) {
            lessonData.courseName = getIntent().getStringExtra("title");
        }

        courseId = getIntent().getLongExtra("course_id" ,0);
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new StudentSignAdapter();
    }

    /**
     * Only the student list is loaded here, because the header is filled from the intent data in
     * onCreate.
     */
    @Override
    protected void loadData() {
        loadLessonDetail();

    }

    /**
     * Pull-to-refresh is off, and onRefresh below does nothing.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    private void loadLessonDetail() {
        // Students are fetched by lessonId, and LessonDetailCallback gets this activity so it can
        // deliver the list.
        signService.getLessonStudentList(lessonData.lessonId, new LessonDetailCallback(this));
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onClick(View v) {
        // Taps are routed by view id. Only the time row sets timeChanged, and the room and teacher
        // rows wait for a result instead.
        if(v.getId() == R.id.txe_activity_sign_lesson_record_time_ll){
            timeChanged = true;
            openTimePicker();
        }else if(v.getId() == R.id.txe_activity_sign_lesson_record_classroom_ll){
            openRoomList();
        }else if(v.getId() == R.id.txe_activity_sign_lesson_record_teacher_ll){
            openTeacherList();
        }

    }

    // 更改课时信息
    private void openTimePicker() {
        showTimePicker();


    }

    /**
     * The picker opens on the lesson's current start and end, and TimePickCallback receives the
     * range that is picked.
     */
    private void showTimePicker(){
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(lessonData.lessonStartTime);
        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.setTimeInMillis(lessonData.lessonEndTime);

        TimeRangePickerDialog.newInstance(getString(R.string.txe_sign_success_lesson_time), startTimeCal, endTimeCal).show(getFragmentManager(), TAG, new TimePickCallback(this));
    }



    /**
     * The adapter builds one StudentSignCell per row and acts as that cell's listener, so sign
     * changes return here with the row position.
     */
    public class StudentSignAdapter extends BaseListDataAdapter<TXStudentSignListModel.Student> implements StudentSignCell.StudentSignListener {

        StudentSignAdapter() {}

        @Override
        protected BaseListCell<TXStudentSignListModel.Student> createCell(int viewType) {
            return new StudentSignCell(TXESignLessonRecordActivity.this, this, lessonData.lessonId);
        }

        @Override
        public void onSignStatusChanged(long lessonId, long studentId, int status, int position) {
            // The student is looked up by position before the request, so the callback can apply
            // the new status to that row.
            TXStudentSignListModel.Student student = getData(position);
            signService.signStudent(lessonId, studentId, status, new SignStatusCallback(this, student, status, position));
        }
    }

    // 跳转到选择教室页面
    private void openRoomList() {
        // Request code 1001 is matched in onActivityResult, and the current roomId is passed to
        // the room list.
        TXCourseAllRoomListActivity.start(this, lessonData.courseId, lessonData.roomId, 1001);

    }
    //跳转到选择老师页面
    private void openTeacherList() {
        TXCourseAllTeacherListActivity.start(this, lessonData.courseId, lessonData.teacherId, 1002);
    }

    // 更新已签到人数
    public void updateSignedCount(){
        signedCountView.setText(String.format(getString(R.string.txe_course_sign_signed_count), lessonData.signCount,
                lessonData.studentCount));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only 1001 (room) and 1002 (teacher) with RESULT_OK trigger a server update. A cancel
        // leaves the lesson unchanged.
        switch(requestCode){
            case 1001:
                if(resultCode == RESULT_OK){

                    // A missing "out_room_id" reads as 0, and that value is still sent to the
                    // server.
                    long roomId = data.getLongExtra("out_room_id", 0);
                    String roomName = data.getStringExtra("out_room_name");

                    updateLessonRemoteRoom(roomId, roomName);

                }
                break;
            case 1002:
                if(resultCode == RESULT_OK){
                    // The teacher arrives as a Serializable extra and is passed whole to the
                    // update so the callback can use it.
                    TXEOrgTeacherModel teacher = (TXEOrgTeacherModel) data.getSerializableExtra("out_teacher");
                    updateLessonRemoteTeacher(teacher);
                }
                break;
            default:
                break;
        }
    }

    //向服务器更新课时的教室
    private void updateLessonRemoteRoom(long roomId, String roomName){
        // The API takes a set of lesson ids as JSON, and here the set holds only this lesson's id.
        Set lessonIds = new HashSet();
        lessonIds.add(lessonData.lessonId);

        // Start and end are re-derived from the current lesson times and teacherId is kept, so
        // only the room changes in this request.
        LessonTimeHelper startTimeHelper = new LessonTimeHelper(lessonData.lessonStartTime);
        LessonTimeHelper endTimeHelper = new LessonTimeHelper(lessonData.lessonEndTime);

        signService.updateLesson(this, courseId, JsonUtils.toJson(lessonIds), startTimeHelper.getTimeText(),
                endTimeHelper.getTimeText(), lessonData.teacherId, roomId, new RoomUpdateCallback(this, roomId, roomName), null);

    }
    //向服务器更新课时的老师id
    private void updateLessonRemoteTeacher(final TXEOrgTeacherModel teacher){
        Set lessonIds = new HashSet();
        lessonIds.add(lessonData.lessonId);

        LessonTimeHelper startTimeHelper = new LessonTimeHelper(lessonData.lessonStartTime);
        LessonTimeHelper endTimeHelper = new LessonTimeHelper(lessonData.lessonEndTime);

        // Same request shape as the room update, but the teacher comes from the selection and the
        // room stays as lessonData.roomId.
        signService.updateLesson(this, courseId, JsonUtils.toJson(lessonIds), startTimeHelper.getTimeText(),
                endTimeHelper.getTimeText(), teacher.teacherId, lessonData.roomId, new TeacherUpdateCallback(this, teacher), null);

    }

}
