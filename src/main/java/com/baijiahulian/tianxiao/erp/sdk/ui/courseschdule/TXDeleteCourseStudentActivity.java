/*
 * Removes one student from a course after the user confirms with a reason. start launches for
 * result with the caller's request code and passes the course and student ids and names. onCreate
 * reads them and shows the names in the views found by initContentView. It also adds a single
 * finish action handled by DeleteMenuListener. submit trims the reason, opens a loading dialog and
 * calls the course service's deleteStudent, handing the dialog to DeleteCallback.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.CourseService;
import unnamed.DeleteMenuListener;
import unnamed.DeleteCallback;
import unnamed.ServiceLocator;
import unnamed.BaseActivity;

public class TXDeleteCourseStudentActivity extends BaseActivity {
    public static final String TAG = TXDeleteCourseStudentActivity.class.getSimpleName();

    private TextView courseView;        //学生原来课程栏
    private TextView nameView;          //学生姓名栏
    private EditText reasonView;         //退课原因

    private long courseId;      //班级id
    private String courseName;      //班级课程名
    private long studentId;     //学生id
    private String studentName;     //学生姓名
    private String reason;     //退课原因

    private CourseService courseService = (CourseService) ServiceLocator.getService(CourseService.SERVICE_KEY);

    /**
     * Launched for result, so the caller's onActivityResult must check the same requestCode it
     * passed here.
     */
    public static void start(Activity activity, long courseId, long studentId, String courseName, String studentName, int requestCode) {
        Intent intent = new Intent(activity, TXDeleteCourseStudentActivity.class);
        intent.putExtra("course_name", courseName);
        intent.putExtra("course_id", courseId);
        intent.putExtra("student_name", studentName);
        intent.putExtra("student_id", studentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initContentView() {
        // The views are found right after setContentView, because onCreate writes the names into
        // them.
        setContentView(R.layout.tx_activity_delete_course_student);
        courseView = (TextView) findViewById(R.id.activity_course_delete_student_course);
        nameView = (TextView) findViewById(R.id.activity_course_delete_student_name);
        reasonView = (EditText) findViewById(R.id.activity_course_delete_student_reason);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置标题
        setTitleText(getResources().getString(R.string.activity_course_delete_student_title_label));
        Intent intent = getIntent();
        // A missing id extra reads as 0. A missing name reads as null, which setText shows as
        // empty text.
        courseId = intent.getLongExtra("course_id", 0L);
        courseName = intent.getStringExtra("course_name");
        studentId = intent.getLongExtra("student_id", 0L);
        studentName = intent.getStringExtra("student_name");

        courseView.setText(courseName);
        nameView.setText(studentName);

        // A single action item at index 0 with type 2 and the finish label; taps go to a
        // DeleteMenuListener that receives this activity.
        BaseActivity.ActionItem[] items = new BaseActivity.ActionItem[1];
        items[0] = new BaseActivity.ActionItem();
        items[0].index = 0;
        items[0].title = getResources().getString(R.string.activity_course_delete_student_menu_finish);
        items[0].type = 2;
        setMenu(items, new DeleteMenuListener(this));
    }

    public void submit() {
        // Trimmed, so a reason of only spaces is sent as an empty string.
        reason = reasonView.getText().toString().trim();
        final TXDialog loadingDialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
        // studentId is passed both in the request and as the last argument. Nothing in this class
        // dismisses the loading dialog, so it goes to DeleteCallback.
        courseService.deleteStudent(this, courseId, studentId, reason, new DeleteCallback(this,loadingDialog), studentId);
    }
}
