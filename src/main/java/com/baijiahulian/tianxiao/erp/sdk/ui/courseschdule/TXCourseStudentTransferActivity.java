/*
 * Collects a target course and a reason for moving one student out of a course, then submits the
 * transfer. start passes the course and student ids and names as extras. onCreate reads them, sets
 * the target to the current course and calls setupMenu, which writes into the views found in
 * initContentView. The target changes only when a result with request code 11119 and RESULT_OK
 * comes back carrying a new name and id. submit sends the source, target and student ids with the
 * trimmed reason to the course service, handing a loading dialog to TransferCallback.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.CourseService;
import unnamed.FinishMenuListener;
import unnamed.ChangeCourseClickListener;
import unnamed.TransferCallback;
import unnamed.ServiceLocator;
import unnamed.BaseActivity;

public class TXCourseStudentTransferActivity extends BaseActivity {
    private static final String TAG = TXCourseStudentTransferActivity.class.getSimpleName();

    private TextView courseView;        //学生原来课程栏
    private TextView nameView;          //学生姓名栏

    private TextView changeView;    //调整课程按钮
    private EditText reasonView;    //学生调课的理由

    private long courseId;      //班级id
    private String courseName;      //班级课程名
    private long studentId;     //学生id
    private String studentName;     //学生姓名
    private long toCourseId;    //要调整到的课程id
    private String newCourseName;   //调到的新课程名
    private String reason;

    private CourseService courseService = (CourseService) ServiceLocator.getService(CourseService.SERVICE_KEY);   //调用课程接口

    /**
     * Uses startActivity, not startActivityForResult, so the caller gets no result back from this
     * screen.
     */
    public static void start(Context context, long courseId, long studentId, String courseName, String studentName) {
        Intent intent = new Intent(context, TXCourseStudentTransferActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("course_name", courseName);
        intent.putExtra("student_name", studentName);

        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        // All four views are looked up right after the layout is set, because setupMenu and
        // onActivityResult write to them.
        setContentView(R.layout.tx_activity_change_course_for_student);
        courseView = (TextView) findViewById(R.id.activity_change_course_for_student_course);
        nameView = (TextView) findViewById(R.id.activity_change_course_for_student_name);
        changeView = (TextView) findViewById(R.id.activity_change_course_for_student_change);
        reasonView = (EditText) findViewById(R.id.activity_change_course_for_student_reason);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置标题
        setTitleText(getResources().getString(R.string.activity_change_course_for_student_title_label));
        Intent intent = getIntent();
        // A missing id extra reads as 0; a missing name reads as null.
        courseId = intent.getLongExtra("course_id", 0L);
        studentId = intent.getLongExtra("student_id", 0L);
        courseName = intent.getStringExtra("course_name");
        studentName = intent.getStringExtra("student_name");

        // Until another course is chosen, the target equals the source, so submitting without a
        // choice sends the same id for both.
        toCourseId = courseId;  //设置一下默认值

        setupMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11119 with RESULT_OK updates the target; any other code, and canceled
        // results, leave the previous choice in place.
        if (requestCode == 11119) {
            if (resultCode == RESULT_OK) {
                newCourseName = data.getStringExtra("course_name");
                changeView.setText(newCourseName);
                // The selected state marks the button as holding a chosen course; it is never
                // cleared in this class.
                changeView.setSelected(true);
                // A result without the "to_course_id" extra sets the target to 0.
                toCourseId = data.getLongExtra("to_course_id", 0);
            }
        }
    }

    public void setupMenu() {
        // A single action item at index 0 with type 2 and the finish label; taps go to a
        // FinishMenuListener that receives this activity.
        BaseActivity.ActionItem[] items = new BaseActivity.ActionItem[1];
        items[0] = new BaseActivity.ActionItem();
        items[0].title = getResources().getString(R.string.activity_change_course_for_student_menu_finish);
        items[0].type = 2;
        items[0].index = 0;
        setMenu(items, new FinishMenuListener(this));

        // String.valueOf turns a null name into the text "null" rather than passing null to
        // setText.
        courseView.setText(String.valueOf(courseName));
        nameView.setText(String.valueOf(studentName));

        // Tapping the change button is handled by ChangeCourseClickListener, which receives this
        // activity.
        changeView.setOnClickListener(new ChangeCourseClickListener(this));    //调整到课程
    }


    public void submit() {
        // Trimmed, so a reason made only of spaces is sent as an empty string.
        reason = reasonView.getText().toString().trim();
        final TXDialog loadingDialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
        // studentId is passed both as a request parameter and as the last argument. Nothing here
        // dismisses the loading dialog, so it goes to TransferCallback.
        courseService.transferStudent(this, courseId, toCourseId, studentId, reason, new TransferCallback(this,loadingDialog), studentId);   //调用调课接口
    }

}
