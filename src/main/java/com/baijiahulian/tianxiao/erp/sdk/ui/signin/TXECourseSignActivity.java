/*
 * Records sign-in for one course. The header shows course details, the list holds one row per
 * student plus a trailing footer cell, a stepper sets how many lessons to count, and a bottom bar
 * saves. Data is loaded through SignService.getCourseSignInfo with a CourseSignLoadListener that
 * is given this activity. Row changes come back through StudentSignAdapter, which updates
 * signStatusMap and the signedStudents counter. saveSign sends courseId, selectedLessons and the
 * status map as JSON, and sets saving, which blocks all touch input. totalStudents, maxLessons and
 * courseInfo are public and are never assigned in this class, so their values must be set from
 * outside it.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseSignModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXOrgStudentListActivity;

import java.util.Calendar;
import java.util.Hashtable;

import unnamed.CourseSignEvent;
import unnamed.SignService;
import unnamed.CourseSignMenuListener;
import unnamed.LessonCountWatcher;
import unnamed.CourseSignLoadListener;
import unnamed.SignAllCancelListener;
import unnamed.SignAllConfirmListener;
import unnamed.UnsignedBackListener;
import unnamed.UnsignedConfirmListener;
import unnamed.SignSaveListener;
import unnamed.StudentSignFooterCell;
import unnamed.StudentSignCell;
import unnamed.ServiceLocator;
import unnamed.CacheManager;
import unnamed.BaseActivity;
import unnamed.BaseListActivity;
import unnamed.ImageOptionsFactory;
import unnamed.ToastHelper;
import unnamed.JsonUtils;

public class TXECourseSignActivity extends BaseListActivity implements View.OnClickListener {
    public static final String TAG = TXECourseSignActivity.class.getSimpleName();

    /**
     * Looked up in the constructor, so the service is available before onCreate or any load
     * starts.
     */
    private SignService signService;

    private CommonImageView coverImage;
    private TextView titleView;
    private TextView studentCountView;
    private TextView lessonCountView;
    private TextView todayView;
    private TextView signedCountView;
    private View signOtherView;
    private View bottomLayout;
    private TextView bottomTextView;

    private View addLessonView;
    private View descLessonView;
    private EditText lessonCountEdit;

    public long courseId;
    /**
     * Counts rows whose signStatus is nonzero, as tracked by onSignStatusChanged. initData resets
     * it to 0.
     */
    public int signedStudents;
    public int totalStudents;
    /**
     * The lesson count to save. The stepper keeps it within 1..maxLessons, and initData resets it
     * to 1.
     */
    public int selectedLessons;
    private long today;
    public int maxLessons;
    public TXECourseSignModel.CourseInfo courseInfo;
    /**
     * Maps a student id to the status chosen on this screen. It holds only students whose status
     * was changed here, and it is the map that saveSign serializes.
     */
    public Hashtable<Long, Integer> signStatusMap;
    /**
     * Set to true by saveSign. While it is true, dispatchTouchEvent drops every touch, and nothing
     * in this class sets it back to false.
     */
    public boolean saving;

    public static void start(Context context, long courseId) {
        Intent intent = new Intent(context, TXECourseSignActivity.class);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    public TXECourseSignActivity() {
        signService = (SignService) ServiceLocator.getService(SignService.NAME);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txe_activity_course_sign);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txe_course_sign_title));

        initViews();

        // A single menu item with id 0 for the Excel action. Its click is handled by
        // CourseSignMenuListener.
        BaseActivity.ActionItem itemExcel = new BaseActivity.ActionItem();
        itemExcel.id = 0;
        itemExcel.text = getString(R.string.sign_excel);
        itemExcel.type = 2;

        setupActionItems(new BaseActivity.ActionItem[] {itemExcel}, new CourseSignMenuListener(this));
    }

    private void initViews() {
        // The header widgets live inside headerView, which the base list activity provides. The
        // bottom bar widgets are in the activity layout itself.
        if (headerView != null) {
            coverImage = (CommonImageView) headerView.findViewById(R.id.txe_layout_course_sign_detail_img);
            titleView = (TextView) headerView.findViewById(R.id.txe_layout_course_sign_detail_title);
            studentCountView = (TextView) headerView.findViewById(R.id.txe_layout_course_sign_detail_student_count);
            lessonCountView = (TextView) headerView.findViewById(R.id.txe_layout_course_sign_detail_lesson_count);
            todayView = (TextView) headerView.findViewById(R.id.txe_activity_course_sign_detail_today);
            signedCountView = (TextView) headerView.findViewById(R.id.txe_activity_course_sign_signed_count);
            signOtherView = headerView.findViewById(R.id.txe_activity_course_sign_sign_other);

            addLessonView = headerView.findViewById(R.id.txe_activity_course_sign_tv_add_lesson);
            descLessonView = headerView.findViewById(R.id.txe_activity_course_sign_tv_desc_lesson);
            lessonCountEdit = (EditText) headerView.findViewById(R.id.txe_activity_course_sign_tv_lesson_count);
        }

        bottomTextView = (TextView) findViewById(R.id.txe_activity_course_sign_bottom_tv);
        bottomLayout = findViewById(R.id.txe_activity_course_sign_bottom_ll);

        signOtherView.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        addLessonView.setOnClickListener(this);
        descLessonView.setOnClickListener(this);
        // Typed edits to the lesson count go through LessonCountWatcher, not through the +/- click
        // branches.
        lessonCountEdit.addTextChangedListener(new LessonCountWatcher(this));
    }

    public void setBottomText(int selectedLessons) {
        bottomTextView.setText(String.valueOf(selectedLessons));
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_course_sign_list_lv;
    }

    @Override
    protected void initData() {
        super.initData();
        signStatusMap = new Hashtable<>();
        courseId = getIntent().getLongExtra("course_id", 0);
        selectedLessons = 1;
        signedStudents = 0;
        if (signOtherView != null) {
            signOtherView.setSelected(false);
        }
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new StudentSignAdapter();
    }

    @Override
    protected void loadInitialData() {
        loadData(true);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void refreshData() {
        loadData(false);
    }

    private void loadData(boolean reset) {
        // The loading dialog is handed to the listener together with the reset flag: true from
        // loadInitialData, false from refreshData. The dialog is not dismissed here.
        final TXDialog loadingDialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
        signService.getCourseSignInfo(this, courseId, new CourseSignLoadListener(this, loadingDialog, reset), null);
    }


    /**
     * The signed-count line uses the current signedStudents and totalStudents fields, not values
     * from the model. Those fields must already hold the current counts when this is called.
     */
    public void bindModel(TXECourseSignModel model) {
        TXECourseSignModel.CourseInfo info = model.courseInfo;
        ImageLoader.displayImage(info.coverUrl, coverImage, ImageOptionsFactory.defaultOptions());
        titleView.setText(info.courseName);
        studentCountView.setText(String.format(getString(R.string.txe_course_sign_student_count), info.studentCount));
        lessonCountView.setText(String.format(getString(R.string.txe_course_sign_lesson_count), info.signCount, info.courseCount));

        today = model.today;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(model.today);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        String weekday = TimeUtils.getWeekChineseName(calendar.get(Calendar.DAY_OF_WEEK));
        todayView.setText(String.format(getString(R.string.txe_course_sign_today_time), TimeUtils.formatTime3(model.today), weekday));

        signedCountView.setText(String.format(getString(R.string.txe_course_sign_signed_count), signedStudents, totalStudents));
        bottomTextView.setText(String.valueOf(selectedLessons));
        refreshLessonText();
    }

    public void refreshSignedCount() {
        // The sign-all toggle is selected only when every student is signed. For example, 5 of 5
        // selects it and 4 of 5 clears it. With no students, its state is left as it was.
        if(totalStudents > 0) {
            if(signedStudents == totalStudents) {
                signOtherView.setSelected(true);
            } else {
                signOtherView.setSelected(false);
            }
        }
        signedCountView.setText(String.format(getString(R.string.txe_course_sign_signed_count), signedStudents, totalStudents));
    }

    class StudentSignAdapter extends BaseListDataAdapter<TXStudentSignListModel.Student> implements StudentSignFooterCell.FooterListener, StudentSignCell.StudentSignListener {
        @Override
        protected BaseListCell<TXStudentSignListModel.Student> createCell(int type) {
            // Type 1 is a student row and type 0 is the footer. The null return is never reached,
            // because getItemViewType produces only 0 or 1.
            if(type == 1) {
                return new StudentSignCell(TXECourseSignActivity.this, this, courseId);
            } else if(type == 0) {
                return new StudentSignFooterCell(this);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // the last item is the footer cell
            return position == getItemCount() - 1 ? 0 : 1;
        }

        @Override
        public void onSignStatusChanged(long signCourseId, long studentId, int status, int position) {
            // The counter changes only when a status crosses zero. For example, 0→2 adds one, 2→3
            // leaves it unchanged and 3→0 takes one away. The map records the new status in every
            // case.
            TXStudentSignListModel.Student student = getData(position);
            signStatusMap.put(studentId, status);
            if(student.signStatus == 0 && status != 0) {
                signedStudents ++;
            } else if(student.signStatus != 0 && status == 0) {
                signedStudents --;
            }
            student.signStatus = status;
            // Writes the updated student back at its position so the row redraws.
            replace(student, position);
            refreshSignedCount();
        }

        @Override
        public void onFooterClick() {
            // Reads courseInfo.courseName, so courseInfo must be set before the footer is clicked.
            TXOrgStudentListActivity.start(TXECourseSignActivity.this, courseId, courseInfo.courseName);
        }
    }

    @Override
    protected void onDestroy() {
        // Caches courseInfo under the course id as a string when the screen is destroyed.
        CacheManager.getInstance().put(String.valueOf(courseId), courseInfo);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps any view from receiving touches while a save
        // is in progress.
        if(saving) return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txe_activity_course_sign_sign_other) {
            // When everyone is already signed, it only shows a toast, and only if there are
            // students, so 0 of 0 does nothing. Otherwise it asks the user to confirm signing
            // everyone in.
            if(signedStudents == totalStudents) {
                if(totalStudents > 0) {
                    ToastHelper.showText(this, getString(R.string.sign_all));
                }
            } else {
                TXDialogTemplate.showMsg(this, null, getString(R.string.sign_all_ok), true,
                        getString(R.string.sign_cancel), new SignAllCancelListener(this),
                        getString(R.string.sign_ok), new SignAllConfirmListener(this));
            }
        } else if(v.getId() == R.id.txe_activity_course_sign_bottom_ll) {
            // A count of 0 or less shows a toast. If everyone is signed, it saves straight away.
            // If some students are unsigned, it asks first. With no students, nothing happens.
            if(selectedLessons <= 0) {
                ToastHelper.showText(this, getString(R.string.txe_course_sign_no_lesson_count));
            } else {
                if(totalStudents > 0 && signedStudents == totalStudents) {
                    saveSign();
                } else if(totalStudents > 0 && signedStudents < totalStudents) {
                    TXDialogTemplate.showMsg(this, null, getString(R.string.txe_course_sign_have_student_not_sign), false,
                            getString(R.string.tx_go_back), new UnsignedBackListener(this),
                            getString(R.string.tx_confirm), new UnsignedConfirmListener(this));
                }
            }
        } else if(v.getId() == R.id.txe_activity_course_sign_tv_add_lesson) {
            ++ selectedLessons;
            // Clamps to the maximum. With maxLessons 3, 3 goes to 4 and back to 3. With maxLessons
            // 0, the count becomes 0, and the bottom bar then shows the no-lesson toast.
            if(selectedLessons > maxLessons) {
                selectedLessons = maxLessons;
            }
            refreshLessonText();
        } else if(v.getId() == R.id.txe_activity_course_sign_tv_desc_lesson) {
            -- selectedLessons;
            // The floor is 1. The maximum is not checked on this path.
            if(selectedLessons < 1) {
                selectedLessons = 1;
            }
            refreshLessonText();
        }
    }

    public void saveSign() {
        final TXDialog loadingDialog = TXDialogTemplate.showLoading(this, getString(R.string.txe_course_sign_save));
        saving = true;
        signService.saveCourseSign(this, courseId, selectedLessons, JsonUtils.toJson(signStatusMap), new SignSaveListener(this, loadingDialog), null);
    }

    private void refreshLessonText() {
        // setText also fires the LessonCountWatcher added in initViews.
        lessonCountEdit.setText(String.valueOf(selectedLessons));
    }

    private void refreshLessonCountText() {
        lessonCountView.setText(String.format(getString(R.string.txe_course_sign_lesson_count), courseInfo.signCount, courseInfo.courseCount));
    }

    public void onEventMainThread(CourseSignEvent bean){
        // Reacts only to CourseSignEvent posts for this course, and reloads without a reset.
        if(bean.courseId == courseId) {
            refreshData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 10001, type 1 resets state and reloads from scratch, and type 2 closes this
        // screen.
        if(resultCode == RESULT_OK && requestCode == 10001) {
            int type = data.getIntExtra("type", 0);
            if(type == 1) {
                initData();
                loadData(true);
            } else if(type == 2) {
                finish();
            }
        }
    }
}
