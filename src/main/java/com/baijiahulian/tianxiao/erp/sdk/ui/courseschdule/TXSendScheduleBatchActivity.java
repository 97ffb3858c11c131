/*
 * Sends a course's schedule to the selected teachers and students. The course id and name arrive
 * as upper-case extras. A tap on the person row opens the person picker with request code 1, and
 * onActivityResult replaces both id lists and refreshes the count line and the confirm button.
 * Confirm shows a dialog whose right button hands off to ScheduleBatchSendCallback. The static
 * accessors expose the ids and the teachersDone, studentsDone and sendEnabled flags, and
 * finishIfDone closes the screen only after both done flags are set.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.CancelCallback;
import unnamed.ScheduleSendRepository;
import unnamed.ScheduleBatchSendCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

/**
 * activity to send schedule for multi users
 */
public class TXSendScheduleBatchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TXSendScheduleBatchActivity.class.getSimpleName();

    ////////////////////////////////////////////////////////////
    //  > state
    //////////////////////////////////////////////////////////

    private long courseId;
    private String courseName;

    /**
     * Set only through setTeachersDone and setStudentsDone. tryFinish needs both to be true before
     * it closes the screen.
     */
    private boolean teachersDone;
    private boolean studentsDone;

    /**
     * Starts as true. It is read and written only through isSendEnabled and setSendEnabled.
     */
    private boolean sendEnabled = true;

    ////////////////////////////////////////////////////////////
    //  > widgets
    //////////////////////////////////////////////////////////

    private TextView courseView;
    private TextView personCountView;

    private Button confirmButton;

    private View batchLayout;

    ////////////////////////////////////////////////////////////
    //  > common
    //////////////////////////////////////////////////////////

    public ScheduleSendRepository presenter = new ScheduleSendRepository();

    ////////////////////////////////////////////////////////////
    //  > data
    //////////////////////////////////////////////////////////

    private ArrayList<Long> pendingIds = new ArrayList<>();
    /**
     * id list of teachers who are selected
     */
    private ArrayList<Long> teacherIds = new ArrayList<>();

    /**
     * id list of students who are selected
     */
    private ArrayList<Long> studentIds = new ArrayList<>();

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_send_schedule_batch);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        bindData();
        bindListeners();
    }

    private void initViews() {
        setTitleText(getString(R.string.send_schedule_batch_title));

        courseView = (TextView) findViewById(R.id.tx_activity_send_schedule_batch_course);
        personCountView = (TextView) findViewById(R.id.tx_activity_send_schedule_batch_select_person_sum);

        batchLayout = findViewById(R.id.tx_layout_activity_send_schedule_batch);

        confirmButton = (Button) findViewById(R.id.tx_activity_send_schedule_batch_confirm_btn);
    }

    private void bindData() {
        // The keys here are upper-case, unlike the lower-case keys used by the other screens in
        // this package.
        courseId = getIntent().getLongExtra("COURSE_ID", 0);
        // course
        courseName = getIntent().getStringExtra("COURSE_NAME");
        courseView.setText(getString(R.string.send_schedule_batch_kebiao) + getIntent().getStringExtra("COURSE_NAME"));
        // select persons
        String strSelect = getString(R.string.send_schedule_batch_select_person);
        // Splits the resource before its last character and puts the total count between the two
        // parts. Example: with 2 teachers and 3 students, a resource "ABC" gives "AB5C(2" +
        // teacher text + ",3" + student text + ")". An empty resource would make substring throw.
        String textBeforeCount = strSelect.substring(0, strSelect.length() - 1);
        String textAfterCount = strSelect.substring(strSelect.length() - 1);
        String strSum = textBeforeCount + (teacherIds.size() + studentIds.size()) + textAfterCount + "(" + teacherIds.size() +
                getString(R.string.send_schedule_batch_teacher) + "," + studentIds.size()
                + getString(R.string.send_schedule_batch_student) + ")";
        personCountView.setText(strSum);
    }

    private void bindListeners() {
        // change select person
        batchLayout.setOnClickListener(this);
        // send schedule
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and the request code is not checked. The result must carry
        // both "TEACHER_IDS" and "STUDENT_IDS"; a missing list is null and addAll would throw.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // update users list
            teacherIds.clear();
            studentIds.clear();
            teacherIds.addAll((ArrayList<Long>) bundle.getSerializable("TEACHER_IDS"));
            studentIds.addAll((ArrayList<Long>) bundle.getSerializable("STUDENT_IDS"));
            // Confirm is turned off only when both lists are empty. One teacher or one student
            // alone is enough to turn it on.
            if (teacherIds.isEmpty() && studentIds.isEmpty())
                confirmButton.setEnabled(false);
            else
                confirmButton.setEnabled(true);
            // update person count
            String strSelect = getString(R.string.send_schedule_batch_select_person);
            // Rebuilds the count text the same way bindData does, now using the new list sizes.
            String textBeforeCount = strSelect.substring(0, strSelect.length() - 1);
            String textAfterCount = strSelect.substring(strSelect.length() - 1);
            String strSum = textBeforeCount + (teacherIds.size() + studentIds.size()) + textAfterCount + "(" + teacherIds.size() +
                    getString(R.string.send_schedule_batch_teacher) + "," + studentIds.size()
                    + getString(R.string.send_schedule_batch_student) + ")";
            personCountView.setText(strSum);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_layout_activity_send_schedule_batch) {
            // Opens the person picker with request code 1. Its answer comes back through
            // onActivityResult.
            TXSendScheduleBatchSelectPersonActivity.start(this, courseId, courseName, 1);
        } else if (v.getId() == R.id.tx_activity_send_schedule_batch_confirm_btn) {
            // Asks for confirmation first. Sending starts only from ScheduleBatchSendCallback on
            // the right button.
            final TXDialog dialog = new TXDialog(this);
            dialog.setMessage(getString(R.string.send_schedule_batch_tip))
                    .setCancelable(true)
                    .setLeftButton(getString(R.string.tx_cancel), new CancelCallback(TXSendScheduleBatchActivity.this, dialog))
                    .setRightButton(getString(R.string.tx_confirm), new ScheduleBatchSendCallback(this, dialog))
                    .show();
        }
    }

    /**
     * Static accessors over this activity's private state. The id getters return the live lists,
     * not copies.
     */
    public static long getCourseId(TXSendScheduleBatchActivity activity) {
        return activity.courseId;
    }

    public static void finishIfDone(TXSendScheduleBatchActivity activity, TXDialog dialog) {
        activity.tryFinish(dialog);
    }

    public static boolean setTeachersDone(TXSendScheduleBatchActivity activity, boolean teachersDone) {
        activity.teachersDone = teachersDone;
        return teachersDone;
    }

    public static ArrayList getTeacherIds(TXSendScheduleBatchActivity activity) {
        return activity.teacherIds;
    }

    public static boolean setSendEnabled(TXSendScheduleBatchActivity activity, boolean enabled) {
        activity.sendEnabled = enabled;
        return enabled;
    }

    public static boolean isSendEnabled(TXSendScheduleBatchActivity activity) {
        return activity.sendEnabled;
    }

    public static boolean setStudentsDone(TXSendScheduleBatchActivity activity, boolean studentsDone) {
        activity.studentsDone = studentsDone;
        return studentsDone;
    }

    public static ArrayList getStudentIds(TXSendScheduleBatchActivity activity) {
        return activity.studentIds;
    }

    /////////////////////////////////////////////////////////////////////////////
    //  private method
    ////////////////////////////////////////////////////////////////////////////

    private synchronized void tryFinish(TXDialog loadingDialog) {
        // If either flag is still false, the call does nothing and the loading dialog stays up.
        // Only the call made once both are true dismisses the dialog, shows the success toast and
        // finishes.
        if (teachersDone && studentsDone) {
            loadingDialog.dismiss();
            ToastHelper.showText(this, getString(R.string.send_schedule_batch_success));
            finish();
        }
    }
}
