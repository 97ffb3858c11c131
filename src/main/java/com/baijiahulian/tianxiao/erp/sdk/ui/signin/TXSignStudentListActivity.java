/*
 * Shows the students of one lesson with their sign-in status and lets the teacher sign students
 * one at a time or all at once. start packs the lesson's fields into intent extras, and onCreate
 * copies them into fields before the base setup runs; bindContentView then writes them into the
 * header views. The list loads through SignService.getStudentSignList, and each cell's sign action
 * goes through StudentAdapter.onSign to signStudent. updateSignCount recounts attendance from the
 * adapter data. On destroy the count is cached under the lesson id and posted as a SignCountEvent.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.ActionClickListener;
import unnamed.BaseListActivity;
import unnamed.CacheManager;
import unnamed.JsonUtils;
import unnamed.ServiceLocator;
import unnamed.SignAllCancelListener;
import unnamed.SignAllOkListener;
import unnamed.SignCountEvent;
import unnamed.SignListCallback;
import unnamed.SignResultCallback;
import unnamed.SignService;
import unnamed.StudentSignCell;
import unnamed.BaseActivity.ActionItem;

public class TXSignStudentListActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * The sign service is looked up once, when the activity is constructed, and is shared by the
     * list load and the per-student sign calls.
     */
    public SignService presenter = (SignService) ServiceLocator.getService(SignService.DEFAULT);
    private LinearLayoutManager layoutManager;

    /**
     * Stays 0 when the intent carries no "lessonId" extra.
     */
    public long lessonId = 0L;
    private int index = 0;// 排序
    private long lessonStartTime = 0L;
    private long lessonEndTime = 0L;
    private String courseName;// 课程名字
    private String date;//课程时间
    private int signCount;//已签到人数
    private int studentCount;//课程总人数

    private TextView classNameView;
    private TextView classNoView;
    private TextView timeView;
    private TextView signHintView;
    private TextView signAllView;


    /**
     * The lesson must be a TXCourseLessonDetailModel, or the cast throws, and its startTime and
     * endTime must be set, because both are read through getTimeInMillis.
     */
    public static void start(Context c, Object lesson) {
        Intent intent = new Intent(c, TXSignStudentListActivity.class);
        TXCourseLessonDetailModel detailModel = (TXCourseLessonDetailModel) lesson;
        intent.putExtra("lessonId", detailModel.lessonId);
        intent.putExtra("index", detailModel.index);
        intent.putExtra("lessonStartTime", detailModel.startTime.getTimeInMillis());
        intent.putExtra("lessonEndTime", detailModel.endTime.getTimeInMillis());
        intent.putExtra("courseName", detailModel.courseName);
        intent.putExtra("signCount", detailModel.signCount);
        intent.putExtra("studentCount", detailModel.studentCount);
        intent.putExtra("date", detailModel.dayStr);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each missing extra falls back to 0 here, or to null for the two strings.
        lessonId = getIntent().getLongExtra("lessonId", 0);
        index = getIntent().getIntExtra("index", 0);
        lessonStartTime = getIntent().getLongExtra("lessonStartTime", 0);
        lessonEndTime = getIntent().getLongExtra("lessonEndTime", 0);
        courseName = getIntent().getStringExtra("courseName");
        date = getIntent().getStringExtra("date");
        signCount = getIntent().getIntExtra("signCount", 0);
        studentCount = getIntent().getIntExtra("studentCount", 0);
        super.onCreate(savedInstanceState);
        initTitleBar();
        initBackButton();
        //查询
        setTitleWithBack(getString(R.string.sign_title));
        ActionItem item = new ActionItem();
        item.type = 0;
        item.drawable = R.drawable.tx_ic_search;
        item.showType = 2;
        // Adds a single search icon to the right of the title bar; the click listener holds this
        // activity.
        setRightMenu(new ActionItem[]{item}, new ActionClickListener(this));
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_sigin_student);
        classNameView = (TextView) findViewById(R.id.txe_tv_class_name);
        classNoView = (TextView) findViewById(R.id.txe_tv_class_no);
        timeView = (TextView) findViewById(R.id.txe_tv_time);
        signHintView = (TextView) findViewById(R.id.txe_sign_hint);
        signAllView = (TextView) findViewById(R.id.txe_tv_all_sign);
        signAllView.setOnClickListener(this);
        classNameView.setText(courseName);
        // For index 3 this shows "第3节".
        classNoView.setText("第" + index + "节");
        // With date "2/5" and times of 09:00 and 10:30 this reads "2/5 09:00~10:30". A missing
        // time extra of 0 is formatted as the epoch in the device time zone, not as an empty
        // string.
        timeView.setText(date + " " + formatTime(lessonStartTime) + "~" + formatTime(lessonEndTime));
        // With signCount 5 and studentCount 20 this reads "出勤5人，共20人".
        signHintView.setText("出勤" + signCount + "人" + "，共" + studentCount + "人");
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The key is the lesson id as a string, for example "123". The value is the count from the
        // intent unless updateSignCount has run since.
        CacheManager.getInstance().put(lessonId + "", signCount);
        EventUtils.postEvent(new SignCountEvent(lessonId, signCount));
    }

    @Override
    public void onClick(View v) {
        // When every student is already signed, only a toast is shown. Otherwise a confirm dialog
        // is shown, and its OK listener handles the bulk sign.
        if (v.getId() == R.id.txe_tv_all_sign) {
            // 一键签到
            boolean allSigned = isAllSigned();
            if (allSigned) {
                Toast.makeText(this, getString(R.string.sign_all), Toast.LENGTH_SHORT).show();
            } else {
                TXDialogTemplate.showCancelableMsg(this, null, getString(R.string.sign_all_ok), getString(R.string.sign_cancel), new SignAllCancelListener(this), getString(R.string.sign_ok), new SignAllOkListener(this));
            }
        }
    }


    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new StudentAdapter(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Created once and kept, because scrollToStudent scrolls through this same field.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
        }
        return layoutManager;
    }

    @Override
    protected void loadInitialData() {
        loadSignList();
    }

    @Override
    protected int getListViewId() {
        return R.id.lv_tx_sign_student;
    }

    @Override
    public void onRefresh() {
        loadSignList();
    }

    private String formatTime(long time) {
        // Only negative times give an empty string.
        if (time < 0) {
            return "";
        }
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    private void loadSignList() {
        // The initial load and pull-to-refresh both come here; the callback holds the activity so
        // it can apply the result.
        presenter.getStudentSignList(lessonId, new SignListCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10001 with RESULT_OK is handled. The returned intent must carry the
        // student as JSON under "data".
        if (resultCode == RESULT_OK && requestCode == 10001) {
            TXStudentSignListModel.Student student = JsonUtils.fromJson(data.getStringExtra("data"), TXStudentSignListModel.Student.class);
            scrollToStudent(student);
        }
    }

    /**
     * Runs a linear search on studentId and stops at the first match. With no match, index stays
     * -1 and the list does not move. An offset of 0 puts the matched row at the top.
     */
    public void scrollToStudent(TXStudentSignListModel.Student student) {
        int index = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TXStudentSignListModel.Student tmp = (TXStudentSignListModel.Student) adapter.getData(i);
            if (student.studentId == tmp.studentId) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    /**
     * An inner class, so createCell and onSign reach the activity's lessonId and presenter.
     */
    public class StudentAdapter extends BaseListDataAdapter<TXStudentSignListModel.Student> implements StudentSignCell.StudentSignListener {
        public Activity activity;

        public StudentAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected BaseListCell<TXStudentSignListModel.Student> createCell(int cellType) {
            return new StudentSignCell(activity, this, lessonId);
        }

        //==============================课程签到=================================================
        @Override
        public void onSign(long lessonId, long signId, int studentId, int status) {
            // The callback carries the adapter, the requested status and the studentId along with
            // the request.
            presenter.signStudent(lessonId, signId, studentId, new SignResultCallback(this, status, studentId));
        }


    }

    /**
     * Counts only students whose signStatus is exactly 1; for statuses [1, 0, 1] the count is 2.
     * studentCount is left unchanged.
     */
    public void updateSignCount() {
        List<TXStudentSignListModel.Student> studentList = adapter.getAllData();
        int signedCount = 0;
        for (int i = 0; i < studentList.size(); i++) {
            if (studentList.get(i).signStatus == 1) {
                signedCount++;
            }
        }
        signCount = signedCount;
        signHintView.setText("出勤" + signCount + "人" + "，共" + studentCount + "人");
    }

    /**
     * Returns true for a null or empty list. It returns false only when some student's signStatus
     * is 0, so any value other than 0 counts as signed: [1, 2] gives true.
     */
    public boolean isAllSigned() {
        boolean isAllSigned = true;
        List<TXStudentSignListModel.Student> studentList = adapter.getAllData();
        if (studentList != null && studentList.size() != 0) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentList.get(i).signStatus == 0) {
                    isAllSigned = false;
                    break;
                }
            }
        }
        return isAllSigned;
    }
}
