/*
 * Shows one student's enrollment in one course: a header with avatar, name, phone, course,
 * consumption rule, lesson counts and status, above a list of that student's lesson records. The
 * course id, student id and schedule flag arrive as intent extras and are read in initData. A
 * pull-to-refresh calls loadDetail, which fills the list, may add a course-detail menu and a
 * schedule button, and then fills the header through bindDetail. Event-bus handlers mark the
 * caller's result as changed and either set needsRefresh, which onResume consumes with a single
 * reload, or post an IdPair of course and student ids and finish.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseStudentDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseStudentLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferCheckModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollCertificateActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollCourseSupplyInfoActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollQuitClassActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.rollout.TXETransferRollOutActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.ApiError;
import unnamed.AccountManager;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.CourseRegistered;
import unnamed.DialogBuilder;
import unnamed.ImageOptionsFactory;
import unnamed.IdPair;
import unnamed.LessonListChangedEvent;
import unnamed.LessonRemovedEvent;
import unnamed.LoadingDialog;
import unnamed.LongHolder;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.StudentDetailCloseEvent;
import unnamed.StudentLessonCell;
import unnamed.TXEBusRouter;
import unnamed.ToastHelper;
import unnamed.TransferRepository;

/**
 * 学员课程详情界面
 */

public class TXCourseStudentDetailActivity extends BaseListActivity3 implements View.OnClickListener {

    private static final String TAG = TXCourseStudentDetailActivity.class.getSimpleName();

    private View headerView;
    private CommonImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private LinearLayout courseInfoLayout;
    private TextView courseView;
    private TextView signView;
    private TextView consumeRuleView;
    private LinearLayout buttonsLayout;
    private TextView scheduleButton;
    private TextView deleteButton;
    private TextView changeButton;
    private TextView lessonCountView;
    private TextView remainMoneyView;
    private TextView statusView;
    private View finishedView;
    private View calendarButton;

    /**
     * Both repositories are taken from the ServiceFactory singleton when the activity is
     * constructed, before any lifecycle method runs.
     */
    private CourseRegistered courseApi = ServiceFactory.getInstance().getCourseRepository();
    private TransferRepository studentApi = ServiceFactory.getInstance().getTransferRepository();
    /**
     * Passed with every request so its responses can be tied to this screen; it is created in the
     * constructor and nulled in onDestroy.
     */
    private Object requestTag;
    private long courseId;
    private long studentId;
    private String studentName;
    /**
     * Filled from model.userId in loadDetail and passed to the quit-class screen, so it stays 0
     * until a detail load succeeds.
     */
    private long courseUserId;
    private String courseName;
    /**
     * When true, the schedule button is shown even without permission 120.
     */
    private boolean scheduleFlag;
    /**
     * Set by event handlers while another screen is in front, then cleared and acted on once in
     * onResume, so several events cause only one reload.
     */
    private boolean needsRefresh = false;
    /**
     * Set from the loaded detail and handed to the transfer roll-out screen; it stays null until a
     * load succeeds.
     */
    private TXErpModelConst.OrgCourseType courseType;

    /**
     * The extra keys written here must match the ones read in initData.
     */
    public static void start(Context context, long courseId, long studentId, boolean scheduleFlag) {
        Intent intent = new Intent(context, TXCourseStudentDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("course_schedule", scheduleFlag);
        context.startActivity(intent);
    }

    /**
     * The caller receives RESULT_OK whenever lessons are edited, removed or the detail is closed
     * through an event.
     */
    public static void startForResult(Activity activity, long courseId, long studentId, boolean scheduleFlag, int requestCode) {
        Intent intent = new Intent(activity, TXCourseStudentDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("course_schedule", scheduleFlag);
        activity.startActivityForResult(intent, requestCode);
    }

    public TXCourseStudentDetailActivity() {
        // Each instance gets its own tag object, so requests from two open detail screens stay
        // distinct.
        requestTag = new Object();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_course_student_detail);
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Missing extras fall back to 0 for ids and false for the schedule flag.
        courseId = intent.getLongExtra("course_id", 0);
        studentId  = intent.getLongExtra("student_id", 0);
        scheduleFlag = intent.getBooleanExtra("course_schedule", false);
    }

    @Override
    protected int getListViewId() {
        return R.id.activity_course_student_detail_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11111 is the request code openLesson uses, so only a lesson edit that ends with
        // RESULT_OK reloads the list here and passes RESULT_OK on to the caller.
        if (resultCode == RESULT_OK && requestCode == 11111) {
            //编辑课消后回到本界面
            setResult(RESULT_OK);
            listView.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reload so a later resume with no new events does not load
        // again.
        if (needsRefresh) {
            needsRefresh = false;
            reload();
        }
    }

    public void onEventMainThread(LessonRemovedEvent event) {
        // Events for another course are ignored; a match only marks the screen for reload on the
        // next onResume.
        if (event != null && courseId == event.courseId) {
            setResult(RESULT_OK);
            needsRefresh = true;
        }
    }

    /**
     * Posts the course and student ids as an IdPair so listeners can tell which enrollment closed,
     * then ends with RESULT_OK.
     */
    public void onEventMainThread(StudentDetailCloseEvent event) {
        IdPair idPair = new IdPair();
        idPair.first = courseId;
        idPair.second = studentId;
        EventUtils.postEvent(idPair);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txe_activity_course_student_detail_title));
        // The action buttons sit in the activity layout rather than the list header, so they are
        // looked up here; the schedule button gets its listener only later, in loadDetail.
        buttonsLayout = (LinearLayout) findViewById(R.id.activity_course_student_detail_btns_ll);
        scheduleButton = (TextView) findViewById(R.id.activity_course_student_detail_btn_schedule);
        deleteButton = (TextView) findViewById(R.id.activity_course_student_detail_btn_delete);
        changeButton = (TextView) findViewById(R.id.activity_course_student_detail_btn_change);
        changeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onCreateHeaderView(View headView) {
        super.onCreateHeaderView(headView);
        // Without a header view every header field stays null; bindDetail checks headerView for
        // this reason.
        if (headView == null) {
            return;
        }
        headerView = headView;
        nameView = (TextView) headView.findViewById(R.id.activity_course_student_detail_stu_name);
        phoneView = (TextView) headView.findViewById(R.id.acitivty_course_student_detail_stu_phone);
        courseInfoLayout = (LinearLayout) headView.findViewById(R.id.activity_course_student_detail_ll_course_info);
        courseView = (TextView) headView.findViewById(R.id.activity_course_student_detail_tv_course);
        signView = (TextView) headView.findViewById(R.id.activity_course_student_detail_tv_sign);
        consumeRuleView = (TextView) headView.findViewById(R.id.activity_course_student_detail_tv_consume_rule);
        avatarView = (CommonImageView) headView.findViewById(R.id.activity_course_student_detail_stu_img);
        calendarButton = headView.findViewById(R.id.activity_course_student_detail_cal_img);
        // Stays disabled until bindDetail sees a non-empty mobile number.
        calendarButton.setEnabled(false);
        calendarButton.setOnClickListener(this);
        lessonCountView = (TextView) headView.findViewById(R.id.txe_activity_course_student_detail_stu_lesson_count);
        remainMoneyView = (TextView) headView.findViewById(R.id.txe_activity_course_student_detail_stu_remain_money);
        statusView = (TextView) headView.findViewById(R.id.txe_activity_course_student_detail_tv_status);
        finishedView = headView.findViewById(R.id.tv_finished);
    }

    /**
     * 上课记录下拉刷新时触发
     */
    @Override
    public void onRefresh() {
        // A refresh reloads the whole detail, header included, not only the lesson records.
        loadDetail();
    }

    public void onEventMainThread(LongHolder stringHolder) {
        // Matches when the posted value equals this screen's course id, and then defers a reload
        // the same way as LessonRemovedEvent.
        if (stringHolder.value == courseId) {
            setResult(RESULT_OK);
            needsRefresh = true;
        }
    }

    public void onEventMainThread(LessonListChangedEvent event) {
        // RESULT_OK is set in both branches; shouldFinish closes the screen after posting the
        // IdPair, otherwise the reload waits for onResume.
        setResult(RESULT_OK);
        if (event != null && event.shouldFinish) {
            IdPair idPair = new IdPair();
            idPair.first = courseId;
            idPair.second = studentId;
            EventUtils.postEvent(idPair);
            setResult(RESULT_OK);
            finish();
        } else {
            needsRefresh = true;
        }
    }

    /**
     * 上课记录上拉加载更多时触发
     *
     * @param lastCell the last lessonRecord in list.
     */
    public void handleLoadMore(final TXECourseStudentLessonModel lastCell) {

    }

    @Override
    public int getItemViewType(@Nullable Object cell) {
        // Assumes every list item is a TXECourseStudentLessonModel; any other type throws
        // ClassCastException.
        int yDim = lessonViewType((TXECourseStudentLessonModel) cell);
        return yDim;
    }

    public int lessonViewType(@Nullable TXECourseStudentLessonModel cell) {
        // indexOf relies on equals; with three items, the one at index 2 gives 1 and the others
        // give 0. On an empty list, a cell that is not found gives -1, which equals size - 1, so
        // it also gets 1.
        if (listView.getAllData().indexOf(cell) == listView.getAllData().size() - 1) {
            return 1;  //最底部的cell
        } else {
            return 0;
        }
    }

    /**
     * 返回相应的cell
     *
     * @param viewType viewType返回的参数
     * @return cell
     */
    @Override
    public Cell<TXECourseStudentLessonModel> onCreateCell(int viewType) {
        Cell<TXECourseStudentLessonModel> cell;
        // View type 1 from lessonViewType marks the bottom row, which is built with the true flag.
        switch (viewType) {
            case 1: //最后一个
                cell = new StudentLessonCell(this, true);
                break;
            default: //其他记录
                cell = new StudentLessonCell(this, false);
                break;
        }
        return cell;
    }

    /**
     * Uses request code 11111 so onActivityResult reloads the list after the lesson editor returns
     * RESULT_OK.
     */
    public void openLesson(TXECourseStudentLessonModel record, View view) {
        /*
         * 编辑课消
		 */
        TXUpsertCourseLessonActivity.launchForResult(this, courseId, courseName, record.lessonId, 11111);
    }

    /**
     * list条目点击事件
     *
     * @param itemData       item data
     * @param clickedSubView clicked view
     */
    @Override
    public void onItemClick(Object itemData, View clickedSubView) {
        // Items are cast without a check, as in getItemViewType.
        openLesson((TXECourseStudentLessonModel) itemData, clickedSubView);
    }

    /**
     * 加载更多
     *
     * @param lastItemData item data
     */
    @Override
    public void onLoadMore(Object lastItemData) {
        handleLoadMore((TXECourseStudentLessonModel) lastItemData);
    }

    public void loadDetail() {
        // The trailing studentId is sent as the extra value of the request.
        courseApi.loadCourseStudentDetail(requestTag, courseId, studentId, new ServiceDataHelper.ModelCallback<TXCourseStudentDetailModel>() {
            @Override
            public void onModelResult(ApiError error, final TXCourseStudentDetailModel model, Object extraData) {
                // The response can arrive after the screen is no longer active; in that case no
                // view is touched.
                if (!isActive()) {
                    return;
                }
                // A zero error code means success; a null model then leaves the screen unchanged,
                // with no error shown.
                if (error.code == 0) {
                    if (model != null) {
                        // These fields are kept for later use by the schedule, transfer,
                        // quit-class and call actions.
                        courseName = model.courseName;
                        courseType = model.courseType;
                        studentName = model.studentName;
                        courseUserId = model.userId;
                        listView.setAllData(model.lessons);
                        // The menu is added only when a course URL exists; its single item has id
                        // 0, and pressing it opens that URL in a web view.
                        if (!TextUtils.isEmpty(model.courseUrl)) {
                            BaseActivity.MenuItem courseDetail = new BaseActivity.MenuItem();
                            courseDetail.id = 0;
                            courseDetail.title = getString(R.string.txe_activity_course_student_detail_course_detail);
                            courseDetail.showAs = 2;
                            setMenus(new BaseActivity.MenuItem[]{courseDetail}, new BaseActivity.MenuClickListener() {
                                @Override
                                public void onMenuClick(int actionId, Object data) {
                                    if (actionId == 0) {
                                        TXWebViewFragment.launch(TXCourseStudentDetailActivity.this, model.courseUrl);
                                    }
                                }
                            });
                        }
                        // DEL hides the action buttons and IN shows them; any other status leaves
                        // their visibility as it was.
                        if (model.status == TXErpModelConst.CourseStudentStatus.DEL) {
                            buttonsLayout.setVisibility(View.GONE);
                        } else if (model.status == TXErpModelConst.CourseStudentStatus.IN) {
                            buttonsLayout.setVisibility(View.VISIBLE);
                            // The schedule button is shown if the screen was opened with the
                            // schedule flag or the account has permission 120; otherwise it stays
                            // as laid out.
                            if (scheduleFlag || AccountManager.getInstance().hasPermission(120L)) {
                                scheduleButton.setVisibility(View.VISIBLE);
                                scheduleButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // For a course that is fully scheduled, a dialog explains
                                        // first and its confirm button opens the same scheduling
                                        // screen as the non-full path. The tip depends on the
                                        // charge unit, and any unit other than the four checked
                                        // leaves it empty.
                                        if (model.scheduleStatus == TXErpModelConst.CourseScheduleStatus.FULL) {
                                            String tipsStr = "";
                                            if (model.chargeUnit == TXErpModelConst.ChargeUnit.FREQUENCY || model.chargeUnit == TXErpModelConst.ChargeUnit.NOT_SET) {
                                                tipsStr = getString(R.string.txe_course_student_detail_frequency_schedule_tips);
                                            } else if (model.chargeUnit == TXErpModelConst.ChargeUnit.HOUR || model.chargeUnit == TXErpModelConst.ChargeUnit.HALF_HOUR) {
                                                tipsStr = getString(R.string.txe_course_student_detail_hour_schedule_tips);
                                            }
                                            DialogBuilder.createDialog(TXCourseStudentDetailActivity.this, null, tipsStr,
                                                    getString(R.string.txe_course_student_detail_schedule_cancel), new DialogBuilder.OnButtonClickListener() {
                                                        @Override
                                                        public void onButtonClick(DialogBuilder dialog) {
                                                            dialog.dismiss();
                                                        }
                                                    }, getString(R.string.txe_course_student_detail_schedule_confirm), new DialogBuilder.OnButtonClickListener() {
                                                        @Override
                                                        public void onButtonClick(DialogBuilder dialog) {
                                                            dialog.dismiss();
                                                            TXUpsertCourseLessonActivity.launchForStudent(TXCourseStudentDetailActivity.this, studentId, courseId, courseName, true);
                                                        }
                                                    });
                                        } else {
                                            TXUpsertCourseLessonActivity.launchForStudent(TXCourseStudentDetailActivity.this, studentId, courseId, courseName, true);
                                        }
                                    }
                                });
                            }
                        }
                        bindDetail(model);
                    }
                } else {
                    // On failure the list shows the error code and message instead of records.
                    listView.showLoadError(TXCourseStudentDetailActivity.this, error.code, error.msg);
                }
            }
        }, studentId);
    }


    /**
     * Returns early when no header view was created, because every view it sets belongs to the
     * header.
     */
    private void bindDetail(TXCourseStudentDetailModel model) {
        if (headerView == null) {
            return;
        }
        ImageLoader.displayImage(model.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
        nameView.setText(model.studentName);
        // An empty mobile shows placeholder text and disables the call button, so onClick's call
        // branch is reached only with a real number.
        if (TextUtils.isEmpty(model.mobile)) {
            phoneView.setText(getString(R.string.txe_activity_course_student_detail_phone_empty_tips));
            calendarButton.setEnabled(false);
        } else {
            phoneView.setText(model.mobile);
            calendarButton.setEnabled(true);
        }
        courseView.setText(model.courseName);
        consumeRuleView.setText(model.consumeRuleStr);
        // Remaining tuition is shown the same way in both branches; only the lesson-count string
        // differs, per time versus per hour. Any other charge unit leaves both views unchanged.
        if (model.chargeUnit == TXErpModelConst.ChargeUnit.NOT_SET || model.chargeUnit == TXErpModelConst.ChargeUnit.FREQUENCY) {
            remainMoneyView.setText(getString(R.string.txe_course_student_detail_lesson_remain_tuition, model.remainTuition));
            lessonCountView.setText(getString(R.string.txe_course_student_detail_lesson_count_by_frequency, model.finishClassTimesForKexiao, model.totalClassTimesForKexiao));
        } else if (model.chargeUnit == TXErpModelConst.ChargeUnit.HOUR || model.chargeUnit == TXErpModelConst.ChargeUnit.HALF_HOUR) {
            remainMoneyView.setText(getString(R.string.txe_course_student_detail_lesson_remain_tuition, model.remainTuition));
            lessonCountView.setText(getString(R.string.txe_course_student_detail_lesson_count_by_hour, model.finishClassTimesForKexiao, model.totalClassTimesForKexiao));
        }
        if (model.status == TXErpModelConst.CourseStudentStatus.DEL) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
        // The sign-up line gets the attended count and the total; for example, five lessons with
        // three marked ATTENDANCE pass 3 and 5.
        if (model.lessons != null) {
            signView.setText(getString(R.string.txe_activity_course_student_detail_list_header_sign_up_info, countSignedLessons(model), model.lessons.size()));
        }
        // With no lessons the course block is rounded on every corner; with lessons, only the top
        // corners are rounded.
        if (model.lessons == null || model.lessons.size() == 0) {
            courseInfoLayout.setBackgroundResource(R.drawable.tx_shape_white_pure_corner);
        } else {
            courseInfoLayout.setBackgroundResource(R.drawable.tx_shape_white_pure_top_corner);
        }
        if (model.isFinish()) {
            finishedView.setVisibility(View.VISIBLE);
        } else {
            finishedView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts lessons whose status is ATTENDANCE; model.lessons must be non-null, which bindDetail
     * checks before calling.
     */
    public int countSignedLessons(TXCourseStudentDetailModel model) {
        int count = 0;
        for (int i = 0; i < model.lessons.size(); i++) {
            if (model.lessons.get(i).status == TXErpModelConst.StudentSignStatus.ATTENDANCE) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_course_student_detail_btn_delete) {
            // Opens the quit-class screen with request code 11110, passing 0 as the second
            // argument and the courseUserId from the last load.
            TXEEnrollQuitClassActivity.start(TXCourseStudentDetailActivity.this, 0, courseId, courseUserId, studentId, 11110);
        } else if (view.getId() == R.id.activity_course_student_detail_btn_change) {
            checkTransfer();
        }else if (view.getId() == R.id.activity_course_student_detail_cal_img) {
            //打电话
            if (TextUtils.isEmpty(studentName)) {
                // studentName is only set by a successful load, so a call attempt before that
                // shows a toast instead.
                ToastHelper.showText(this, getString(R.string.txe_course_student_detail_student_name_empty));
            } else if (TextUtils.isEmpty(String.valueOf(phoneView.getText()))) {
                ToastHelper.showText(this, getString(R.string.txe_course_student_detail_student_phone_empty));
            } else {
                // The number passed on is the displayed phone text, which is the model's mobile
                // when the button is enabled.
                TXEBusRouter.openRecord(this,studentId,studentName,String.valueOf(phoneView.getText()));
            }
        }
    }

    /**
     * 检查能否转班
     */
    private void checkTransfer() {
        // The loading dialog is dismissed in the callback only when the screen is still active.
        LoadingDialog.show(this, getString(R.string.tx_doing));
        studentApi.getTransferCheck(requestTag, studentId, courseId, new ServiceDataHelper.ModelCallback<TXETransferCheckModel>() {
            @Override
            public void onModelResult(ApiError error, final TXETransferCheckModel model, Object extraData) {
                if (!TXCourseStudentDetailActivity.this.isActive()) {
                    return;
                }
                LoadingDialog.dismiss();
                if (0 == error.code) {
                    // Checks run in order: missing course info opens the supplement screen, then
                    // an existing signup purchase offers a dialog, and only when neither applies
                    // does the roll-out screen open.
                    if (model.checkInfoList != null && !model.checkInfoList.isEmpty()) {
                        TXEEnrollCourseSupplyInfoActivity.start(TXCourseStudentDetailActivity.this, model.checkInfoList, getString(R.string.txe_course_student_detail_course_info_tips));
                        return;
                    } else if (model.signupPurchaseId > 0) {
                        // A positive signupPurchaseId means a purchase is still open; the dialog's
                        // second button opens that enrollment record in waiting-pay status.
                        DialogBuilder.createDialog(TXCourseStudentDetailActivity.this, null, getString(R.string.txe_course_student_detail_not_complete_transfer_tips),
                                getString(R.string.tx_close), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                    }
                                }, getString(R.string.txe_course_student_detail_goto_process), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        TXEEnrollCertificateActivity.start(TXCourseStudentDetailActivity.this, TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY, model.signupPurchaseId);
                                    }
                                });
                        return;
                    }
                    // Reuses courseName and courseType from the last detail load and passes an
                    // empty string for the fourth argument.
                    TXETransferRollOutActivity.start(TXCourseStudentDetailActivity.this,
                            studentId, courseId, courseName, "", courseType);
                } else {
                    error.showDefaultError();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The tag is dropped before super.onDestroy runs.
        requestTag = null;
        super.onDestroy();
    }
}
