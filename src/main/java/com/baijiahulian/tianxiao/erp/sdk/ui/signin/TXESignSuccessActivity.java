/*
 * Shows the lessons that were just signed in and lets the user edit each one's name, time, teacher
 * and room before sending them all in one batch edit. initParams reads the signed lessons from the
 * intent and builds one editable batch model per lesson. The header shows the sign date and the
 * signed duration or lesson count, and the list shows the batch models through SignLessonCell2,
 * whose callbacks lead to the editing methods below. Teacher and room are chosen in other
 * activities, so the lesson being edited is kept in editingLesson until the result returns.
 * Leaving compares the batch models with the originals to decide whether to submit, confirm or
 * just finish.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignBatchEditLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSuccessLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseAllRoomListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseAllTeacherListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DateValue;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.SignLessonCell2;
import unnamed.SignRepository;
import unnamed.LessonChangedEvent;
import unnamed.TextHighlighter;
import unnamed.TimePickerDialog;
import unnamed.TimeRangePickerDialog;
import unnamed.TipsBuilder;
import unnamed.ToastHelper;

public class TXESignSuccessActivity extends BaseListActivity3<TXESignBatchEditLessonModel>
        implements SignLessonCell2.LessonActionListener {

    private static final String TAG = TXESignSuccessActivity.class.getSimpleName();


    /**
     * 已(预)约上课的列表
     */
    private List<TXESignSuccessLessonModel> signedLessons;
    /**
     * 用于提交修改的时间以及信息
     */
    private List<TXESignBatchEditLessonModel> batchLessons;
    /**
     * 展示时间的
     */
    private TextView dateView;
    /**
     * 本次签到的课时
     */
    private TextView signLessonCountView;
    /**
     * 帮助
     */
    private View helpButton;

    /**
     * 本次签到的分钟数
     */
    private int signMinutes;
    /**
     * 本次签到全部课时的日期
     */
    private DateValue signDate;

    /**
     * Repository that sends the batch edit in submitLessons.
     */
    private SignRepository dataProvider = ServiceFactory.getInstance().getSignRepository();

    /**
     * Decides the header format (duration for HOUR and HALF_HOUR, lesson count otherwise) and is
     * passed to every cell; NULL when the intent gives none.
     */
    private TXErpModelConst.ChargeUnit chargeUnit;
    private long courseId;
    /**
     * Lesson whose teacher or room picker is open; set just before the picker activity starts so
     * onActivityResult knows which lesson to update.
     */
    private TXESignBatchEditLessonModel editingLesson;


    /**
     * The bundle should carry the keys read in initParams: course id, lesson list, charge unit and
     * sign minutes.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TXESignSuccessActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        super.initParams();
        batchLessons = new ArrayList<>();
        signedLessons = new ArrayList<>();
        courseId = 0;
        signDate = new DateValue(System.currentTimeMillis());
        chargeUnit = TXErpModelConst.ChargeUnit.NULL;
        signMinutes = 0;
        // Each extra is read only when its key is present, so missing keys keep the defaults set
        // above: course id 0, an empty list, ChargeUnit.NULL and 0 minutes.
        if (getIntent().getExtras() != null) {
            if (null != getIntent().getExtras().get("intent.in.long.course.id")) {
                courseId = getIntent().getLongExtra("intent.in.long.course.id", 0);
            }

            if (null != getIntent().getExtras().get("intent.in.array.lesson.mode")) {
                // The extra must be a serialized List of TXESignSuccessLessonModel; the unchecked
                // cast fails at runtime for any other type.
                signedLessons.addAll((List<TXESignSuccessLessonModel>)getIntent().getSerializableExtra("intent.in.array.lesson.mode"));
            }
            if (null != getIntent().getExtras().get("intent.in.charge.unit")) {
                chargeUnit = (TXErpModelConst.ChargeUnit)getIntent().getSerializableExtra("intent.in.charge.unit");
            }
            if (null != getIntent().getExtras().get("intent.in.int.sign.minutes")) {
                signMinutes = getIntent().getIntExtra("intent.in.int.sign.minutes", 0);
            }
        }

        // The header date comes from the first signed lesson's start time; with no lessons it
        // stays at the current time.
        if (signedLessons.size() > 0) {
            signDate = new DateValue(signedLessons.get(0).lessonStartTime.getTime());
        }

        // Builds one editable batch model per signed lesson, in the same order, copying ids, names
        // and the start and end times as epoch milliseconds. hasUnsavedChanges later matches these
        // back to the originals by lessonId.
        for (TXESignSuccessLessonModel signSuccessLessonModel : signedLessons) {
            TXESignBatchEditLessonModel lessonModel = new TXESignBatchEditLessonModel();
            lessonModel.courseId = signSuccessLessonModel.courseId;
            lessonModel.lessonId = signSuccessLessonModel.lessonId;
            lessonModel.lessonName = signSuccessLessonModel.lessonName;
            lessonModel.teacherName = signSuccessLessonModel.teacherName;
            lessonModel.roomName = signSuccessLessonModel.roomName;
            lessonModel.startTime = signSuccessLessonModel.lessonStartTime.getTime();
            lessonModel.endTime = signSuccessLessonModel.lessonEndTime.getTime();
            lessonModel.teacherId = signSuccessLessonModel.teacherId;
            lessonModel.roomId = signSuccessLessonModel.roomId;
            batchLessons.add(lessonModel);
        }
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txe_activity_sign_success);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initSuccessData();
    }

    protected void initTitleBar() {
        setTitleText(getString(R.string.txe_sign_success_title));
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        // The complete button finishes at once when nothing has changed, and otherwise submits;
        // submitLessons finishes only after the server accepts the edit.
        setRightButton(getString(R.string.tx_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasUnsavedChanges()) {
                    finish();
                } else {
                    submitLessons();
                }
            }
        });
    }

    private void initSuccessData() {
    }

    @Override
    public void onCreateHeaderView(View v) {
        super.onCreateHeaderView(v);
        // Header views are looked up only when a header view is supplied, so dateView and the
        // other header fields stay null otherwise.
        if (v != null) {
            dateView = (TextView) v.findViewById(R.id.txe_activity_sign_success_tv_date);
            signLessonCountView = (TextView) v.findViewById(R.id.txe_activity_sign_success_tv_sign_lesson_count);
            helpButton = v.findViewById(R.id.txe_activity_sign_success_btn_help);
            dateView.setText(signDate.toDisplayString());
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHelp(v);
                }
            });

            if (TXErpModelConst.ChargeUnit.HOUR == chargeUnit || TXErpModelConst.ChargeUnit.HALF_HOUR == chargeUnit) {
                //课时与学分时，显示格式是“签到**课时分钟”
                int signHours = signMinutes / 60;
                int signOtherMinutes = signMinutes % 60;
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.txe_sign_success_sign));
                List<String> highlightString = new ArrayList<>();
                if (signHours > 0) {
                    builder.append(getString(R.string.tx_duration_hour_format, signHours));
                    highlightString.add(String.valueOf(signHours));
                }
                if (signOtherMinutes > 0) {
                    builder.append(getString(R.string.tx_duration_minute_format, signOtherMinutes));
                    highlightString.add(String.valueOf(signOtherMinutes));
                }
                //没有就填对应0
                if (highlightString.size() > 0) {
                    TextHighlighter.highlightText(signLessonCountView,
                            builder.toString(),
                            highlightString.toArray(new String[highlightString.size()]));
                } else {
                    builder.append(getString(R.string.tx_duration_hour_format, 0));
                    TextHighlighter.highlightText(signLessonCountView,
                            builder.toString(),
                            String.valueOf(0));
                }
            } else {
                //课节制，显示格式是“已签到**课节”，
                TextHighlighter.highlightText(signLessonCountView,
                        getString(R.string.txe_sign_success_lesson_count, signedLessons.size()),
                        String.valueOf(signedLessons.size()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destruction, whether the edit was submitted, discarded or never made,
        // with the course id and the sign date's time.
        EventUtils.postEvent(new LessonChangedEvent(courseId, signDate.getTime()));
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_sign_success_list_lv;
    }

    @Override
    public void onRefresh() {
        // Refreshing only hands the in-memory batch models to the adapter; nothing is fetched.
        refreshList();
    }

    @Override
    public void onLoadMore(TXESignBatchEditLessonModel model) {
        onLessonSelected(model);
    }

    @Override
    public Cell<TXESignBatchEditLessonModel> onCreateCell(int index) {
        return new SignLessonCell2(TXESignSuccessActivity.this,
                this,
                chargeUnit);
    }

    public void onLessonSelected(TXESignBatchEditLessonModel model) {
    }

    private void refreshList() {
        adapter.setAllData(batchLessons);
    }

    @Override
    public void onCopyClick(View v, final TXESignBatchEditLessonModel model) {
        copyPreviousLesson(model);
    }

    @Override
    public void onTimeClick(View v, final TXESignBatchEditLessonModel model) {
        pickLessonTime(model);
    }

    @Override
    public void onStartTimeClick(View v, final TXESignBatchEditLessonModel model) {
        pickStartTime(model);
    }

    @Override
    public void onTeacherClick(View v, final TXESignBatchEditLessonModel model) {
        editingLesson = model;
        // The picker opens with the lesson's current course and teacher ids, and its result
        // returns through onActivityResult under REQUEST_CODE_CHOOSE_TEACHER.
        TXCourseAllTeacherListActivity.start(this, model.courseId, model.teacherId, REQUEST_CODE_CHOOSE_TEACHER);
    }

    @Override
    public void onRoomClick(View v, final TXESignBatchEditLessonModel model) {
        editingLesson = model;
        TXCourseAllRoomListActivity.start(this, model.courseId, model.roomId, REQUEST_CODE_CHOOSE_ROOM);
    }

    /**
     * Request codes that tell onActivityResult whether a room or a teacher was picked.
     */
    private static final int REQUEST_CODE_CHOOSE_ROOM = 1001;
    private static final int REQUEST_CODE_CHOOSE_TEACHER = 1002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_ROOM:
                // Results are applied only on RESULT_OK; a cancelled picker leaves the lesson
                // unchanged. A missing room id reads as 0.
                if (RESULT_OK == resultCode) {
                    long roomId = data.getLongExtra("out_room_id", 0);
                    String roomName = data.getStringExtra("out_room_name");
                    applyRoom(roomId, roomName);
                }
                break;
            case REQUEST_CODE_CHOOSE_TEACHER:
                if (RESULT_OK == resultCode) {
                    TXEOrgTeacherModel model = (TXEOrgTeacherModel) data.getSerializableExtra("out_teacher");
                    applyTeacher(model);
                }
                break;
            default:
        }
    }

    private void copyPreviousLesson(TXESignBatchEditLessonModel current) {
        // Copies from the row just above in the adapter's list. Only name, times, teacher and room
        // are copied; lessonId and courseId stay the lesson's own.
        int index = adapter.getAllData().indexOf(current);
        if (index > 0) {
            TXESignBatchEditLessonModel previous = adapter.getAllData().get(index - 1);
            current.lessonName = previous.lessonName;
            current.startTime = previous.startTime;
            current.endTime = previous.endTime;
            current.teacherId = previous.teacherId;
            current.teacherName = previous.teacherName;
            current.roomId = previous.roomId;
            current.roomName = previous.roomName;
            adapter.updateItem(current);
            ToastHelper.showText(TXESignSuccessActivity.this, getString(R.string.txe_sign_success_copy_course_success));
        } else {
            adapter.notifyDataChanged();
            ToastHelper.showText(TXESignSuccessActivity.this, getString(R.string.txe_sign_success_copy_course_fail));
        }
    }

    private void pickLessonTime(final TXESignBatchEditLessonModel model) {
        // Both calendars start from the lesson's current times, so only hour and minute change
        // below, and the date, seconds and milliseconds are kept.
        final Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(model.startTime);
        final Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(model.endTime);
        TimeRangePickerDialog timePickerDialog = TimeRangePickerDialog.newInstance(getString(R.string.txe_sign_success_lesson_time), startCal, endCal);
        timePickerDialog.show(getFragmentManager(), "time_picker_dialog", new TimeRangePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int startTime, int endTime) {
                if (startTime < endTime) {
                    startCal.set(Calendar.HOUR_OF_DAY, startTime / 60);
                    startCal.set(Calendar.MINUTE, startTime % 60);
                    endCal.set(Calendar.HOUR_OF_DAY, endTime / 60);
                    endCal.set(Calendar.MINUTE, endTime % 60);
                    model.startTime = startCal.getTimeInMillis();
                    model.endTime = endCal.getTimeInMillis();
                    adapter.updateItem(model);
                }
            }
        });
    }

    /**
     * Only the start is chosen here; the end is derived by adding signMinutes, so the lesson keeps
     * the signed duration.
     */
    private void pickStartTime(final TXESignBatchEditLessonModel model) {
        final Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(model.startTime);
        final Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(model.endTime);

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(getString(R.string.txe_sign_success_lesson_start_time), startCal);
        timePickerDialog.show(getFragmentManager(), "time_picker_dialog", new TimePickerDialog.TimeChangeListener() {
            @Override
            public void onTimeChanged(TimePickerDialog dialog, int minuteOfDay) {
                // Latest start that still ends five minutes before midnight, e.g. with 90 signed
                // minutes 1440 - 5 - 90 = 1345, which is 22:25. A later value is pulled back while
                // the user scrolls.
                int maxStartTime = 24 * 60 - 5 - signMinutes;
                if (minuteOfDay > maxStartTime) {
                    dialog.setTime(maxStartTime);
                }
            }
        }, new TimePickerDialog.TimeCallback() {
            @Override
            public void onTimePicked(int time) {
                // The same bound is applied again to the final value, so the derived end never
                // passes 23:55 on the lesson's own date.
                int maxStartTime = 24 * 60 - 5 - signMinutes;
                int startTime = time;
                if (startTime > maxStartTime) {
                    startTime = maxStartTime;
                }
                startCal.set(Calendar.HOUR_OF_DAY, startTime / 60);
                startCal.set(Calendar.MINUTE, startTime % 60);
                // The end is start plus signMinutes split into hour and minute, e.g. 1345 + 90 =
                // 1435, which is 23:55.
                endCal.set(Calendar.HOUR_OF_DAY, (signMinutes + startTime) / 60);
                endCal.set(Calendar.MINUTE, (signMinutes + startTime) % 60);
                model.startTime = startCal.getTimeInMillis();
                model.endTime = endCal.getTimeInMillis();
                adapter.updateItem(model);
            }
        });
    }

    private void applyRoom(long roomId, String roomName) {
        // Relies on editingLesson having been set by onRoomClick before the picker was launched.
        editingLesson.roomId = roomId;
        editingLesson.roomName = roomName;
        adapter.updateItem(editingLesson);
    }

    private void applyTeacher(TXEOrgTeacherModel teacher) {
        // A result without a teacher model leaves the lesson unchanged.
        if (teacher != null) {
            editingLesson.teacherId = teacher.teacherId;
            editingLesson.teacherName = teacher.teacherName;
            adapter.updateItem(editingLesson);
        }
    }

    private void submitLessons() {
        // With no lessons there is nothing to send, so the screen just closes.
        if (batchLessons == null || batchLessons.size() == 0) {
            finish();
            return;
        }

        LoadingDialog.show(this);
        dataProvider.batchEditSignLessons(this, batchLessons, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError error, Object data) {
                // The callback may arrive after the screen is gone, so the dialog and the UI are
                // touched only while the activity is alive. An error code of 0 means success and
                // closes the screen; any other code shows the server message and keeps the edits
                // on screen.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (0L == error.code) {
                        finish();
                    } else {
                        ToastHelper.showText(TXESignSuccessActivity.this, error.msg);
                    }
                }
            }
        }, null);
    }

    /**
     * Returns true as soon as any lesson has a non-empty name, a teacher id above 0 or a room id
     * above 0. Otherwise it checks for a changed start or end time.
     */
    private boolean hasUnsavedChanges() {
        if (signedLessons == null || signedLessons.size() == 0) {
            //没有提交的修改
            return false;
        }
        if (batchLessons == null || batchLessons.size() == 0) {
            //没有提交的修改
            return false;
        }

        // These fields are checked only for being filled in, not compared with the signed lesson's
        // values.
        for (TXESignBatchEditLessonModel lesson : batchLessons) {
            if (!TextUtils.isEmpty(lesson.lessonName) || lesson.teacherId > 0 || lesson.roomId > 0) {
                //如果填写课节名称 或者 老师 或者教室, 则视为有修改
                return true;
            }
        }

        //判断时间是否有修改
        for (TXESignBatchEditLessonModel batchLesson : batchLessons) {
            // Each batch model is matched to its original by lessonId; a start or end differing by
            // even one millisecond counts as a change.
            for (TXESignSuccessLessonModel signedLesson : signedLessons) {
                if (batchLesson.lessonId == signedLesson.lessonId) {
                    if (!(batchLesson.startTime == signedLesson.lessonStartTime.getTime()
                            && batchLesson.endTime == signedLesson.lessonEndTime.getTime())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same check as the title bar back button.
        confirmExit();
    }

    private void confirmExit() {
        if (!hasUnsavedChanges()) {
            finish();
        } else {
            // Cancel only closes the dialog and keeps the edits; confirm discards them and
            // finishes without submitting.
            DialogBuilder.createDialog(
                    TXESignSuccessActivity.this,
                    null,
                    getString(R.string.txe_sign_success_lesson_info_not_save),
                    getString(R.string.tx_cancel),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder builder) {
                            builder.dismiss();
                        }
                    },
                    getString(R.string.tx_confirm),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder builder) {
                            builder.dismiss();
                            finish();
                        }
                    });
        }
    }

    private void showHelp(final View v) {
        // The button stays selected while the tip is shown and is cleared by the dismiss listener,
        // so its look follows the tip. The tip is shifted up by 3dp, converted to pixels for this
        // screen.
        v.setSelected(true);

        TipsBuilder.updateTips(
                this,
                v,
                getString(R.string.txe_sign_success_help_message),
                0,
                0,
                DisplayUtils.dip2px(this, -3),
                new TipsBuilder.OnTipsDismissListener() {
                    @Override
                    public void onDismiss() {
                        v.setSelected(false);
                    }
                });
    }
}
