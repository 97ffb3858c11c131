/*
 * Lets a user edit one student's sign status, remark and "send to student" flag for one or more
 * lessons, then submits them through SignRepository. start() launches the screen for a result.
 * onCreate reads and checks the extras, then initViews binds the views and fills them from the
 * student model. updateViewState shows the status section only when source is 1, and in that case
 * also loads the operation records. The "complete" button, the title back button and the hardware
 * back key all first run isSignChanged. submit leads to commitSign, which may ask the user to
 * confirm and then resubmit, and which sends the updated model back as the activity result.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignRecordModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignResultModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;
import com.baijiahulian.tianxiao.views.TXFakeSwitchButton;
import com.baijiahulian.tianxiao.views.TXSegmentedGroup;

import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.EditTextScrollUtils;
import unnamed.DialogBuilder;
import unnamed.MessageMenu;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.StudentSignUpdatedEvent;
import unnamed.CourseSignChangedEvent;
import unnamed.ServiceLocator;
import unnamed.SignRepository;

/**
 * 签到备注界面
 */
public class TXESignRemarkActivity extends BaseActivity {

    /**
     * Intent keys. The four IN_ keys are read in onCreate; OUT_SIGN_STUDENT_MODEL carries the
     * updated student back in the result Intent.
     */
    public static final String IN_SIGN_STUDENT_MODEL = "intent.in.model.sign.student";
    public static final String IN_INT_LESSONS_ID = "intent.in.array.long.lesson.ids";
    public static final String IN_INT_SOURCE = "intent.in.int.source";
    public static final String IN_LONG_COURSE_ID = "intent.in.long.course.id";
    public static final String OUT_SIGN_STUDENT_MODEL = "intent.out.model.sign.student";

    /**
     * Fetched from ServiceLocator when the activity instance is constructed, so it is already
     * available before onCreate runs.
     */
    private SignRepository signService = ServiceLocator.getInstance().getSignRepository();

    //入参
    private TXESignStudentModel student;
    /**
     * Must be non-empty or onCreate finishes. All ids are submitted together, but operation
     * records are loaded only for lessonIds[0].
     */
    private long[] lessonIds;
    /**
     * A value of 0 means the extra was missing and closes the screen. A value of 1 is the only
     * value that makes the sign status editable; updateViewState and getSelectedSignStatus both
     * branch on it.
     */
    private int source;
    /**
     * Defaults to 0 when absent and, unlike the other inputs, is not validated.
     */
    private long courseId;

    //UI
    private TextView quitTipView;
    private ScrollView rootScroll;
    // -- 签到状态
    private RelativeLayout signStatusLayout;
    private TXSegmentedGroup signStatusGroup;
    private RadioButton attendanceRadio;
    private RadioButton leaveRadio;
    private RadioButton missRadio;
    private View statusMask;
    // -- 备注
    private EditText remarkEdit;
    private TextView remarkLengthView;
    private ImageButton helpButton;
    // -- 是否发送给学员
    private com.baijiahulian.tianxiao.views.TXFakeSwitchButton sendToStudentSwitch;
    // -- 操作记录
    private LinearLayout operationRecordLayout;
    private TextView operationRecordView;

    /**
     * Uses startActivityForResult, so the caller receives RESULT_OK with OUT_SIGN_STUDENT_MODEL
     * after a save, including a save that returned failed students.
     */
    public static void start(Activity activity, TXESignStudentModel student, long[] lessonIds, int source, long courseId, int requestCode) {
        Intent intent = new Intent(activity, TXESignRemarkActivity.class);
        intent.putExtra(IN_SIGN_STUDENT_MODEL, student);
        intent.putExtra(IN_INT_SOURCE, source);
        intent.putExtra(IN_LONG_COURSE_ID, courseId);
        intent.putExtra(IN_INT_LESSONS_ID, lessonIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_sign_remark);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        // The fields are reset before reading, so a missing Intent fails the check below and the
        // screen finishes.
        student = null;
        lessonIds = null;
        source = 0;
        if (getIntent() != null) {
            student = (TXESignStudentModel) getIntent().getSerializableExtra(IN_SIGN_STUDENT_MODEL);
            lessonIds = getIntent().getLongArrayExtra(IN_INT_LESSONS_ID);
            source = getIntent().getIntExtra(IN_INT_SOURCE, 0);
            courseId = getIntent().getLongExtra(IN_LONG_COURSE_ID, 0);
        }
        // Finishing and returning here keeps initViews and setTitleText from dereferencing a null
        // student or indexing an empty lessonIds.
        if (student == null || lessonIds == null || lessonIds.length == 0 || source == 0) {
            finish();
            return;
        }

        setRightButton(getString(R.string.tx_complete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no change the screen closes without calling setResult. The caller then gets
                // RESULT_CANCELED, unless an earlier failed-student response already set
                // RESULT_OK.
                if (isSignChanged()) {
                    submit();
                } else {
                    finish();
                }
            }
        });
        setTitleText(student.name);

        initViews();
    }

    private void initViews() {
        quitTipView = (TextView) findViewById(R.id.txe_activity_sign_remark_tv_has_quit);
        rootScroll = (ScrollView) findViewById(R.id.txe_activity_sign_remark_sv_root);
        signStatusLayout = (RelativeLayout) findViewById(R.id.txe_activity_sign_remark_rl_sign_status);
        signStatusGroup = (TXSegmentedGroup) findViewById(R.id.txe_activity_sign_remark_sg_sign_status);
        attendanceRadio = (RadioButton) findViewById(R.id.txe_activity_sign_remark_rb_attendance);
        leaveRadio = (RadioButton) findViewById(R.id.txe_activity_sign_remark_rb_leave);
        missRadio = (RadioButton) findViewById(R.id.txe_activity_sign_remark_rb_miss);
        statusMask = findViewById(R.id.txe_activity_sign_remark_vw_status_mask);
        remarkEdit = (EditText) findViewById(R.id.txe_activity_sign_remark_et_remark);
        remarkLengthView = (TextView) findViewById(R.id.txe_activity_sign_remark_tv_remark_length);
        helpButton = (ImageButton) findViewById(R.id.txe_activity_sign_remark_ib_help);
        sendToStudentSwitch = (com.baijiahulian.tianxiao.views.TXFakeSwitchButton) findViewById(R.id.txe_activity_sign_remark_sb_send_to_student);
        operationRecordLayout = (LinearLayout) findViewById(R.id.txe_activity_sign_remark_ll_operation_record);
        operationRecordView = (TextView) findViewById(R.id.txe_activity_sign_remark_tv_operation_record);

        // A checked button clears the selection when clicked again
        signStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every click listener is removed on each check change. After clearCheck fires
                // this callback with id -1, none is re-added, so the next click simply checks a
                // button again.
                attendanceRadio.setOnClickListener(null);
                leaveRadio.setOnClickListener(null);
                missRadio.setOnClickListener(null);
                if (R.id.txe_activity_sign_remark_rb_attendance == checkedId && attendanceRadio.isChecked()) {
                    // Attaching the listener through post() defers it until the current click has
                    // been handled. Otherwise the same click that checked the button would reach
                    // the new listener and immediately clear it.
                    signStatusGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            attendanceRadio.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    signStatusGroup.clearCheck();
                                }
                            });
                        }
                    });
                } else if (R.id.txe_activity_sign_remark_rb_leave == checkedId && leaveRadio.isChecked()) {
                    signStatusGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            leaveRadio.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    signStatusGroup.clearCheck();
                                }
                            });
                        }
                    });
                } else if (R.id.txe_activity_sign_remark_rb_miss == checkedId && missRadio.isChecked()) {
                    signStatusGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            missRadio.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    signStatusGroup.clearCheck();
                                }
                            });
                        }
                    });
                }
            }
        });
        // Applies the model's status before the remaining listeners are set up; updateViewState
        // runs again at the end of initViews once the switch state has been restored.
        updateViewState();

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The TextWatcher is registered before setText below, so the counter already shows
                // the initial remark length when the screen opens.
                remarkLengthView.setText(getString(R.string.txe_sign_remark_length, editable.length()));
            }
        });

        // The switch is enabled so the stored flag set below is read back and submitted, and
        // isSignChanged() takes the switch into account.
        sendToStudentSwitch.setEnabled(true);

        remarkEdit.setText(student.signRemark);
        if (!TextUtils.isEmpty(student.signRemark)) {
            // Puts the cursor at the end of the existing remark; it is skipped for a null or empty
            // remark so setSelection is never given an out-of-range index.
            remarkEdit.setSelection(student.signRemark.length());
        }
        remarkEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the remark text can scroll, the parent ScrollView is told not to intercept
                // the touch, so the drag scrolls the EditText instead of the page. Interception is
                // allowed again on ACTION_UP.
                if (EditTextScrollUtils.canScrollText(remarkEdit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText still handle the touch normally (focus, cursor
                // placement).
                return false;
            }
        });
        rootScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any press or drag on the page hides the keyboard. Returning false keeps normal
                // scrolling.
                if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == event.getAction()) {
                    InputMethodUtils.hideSoftInput(TXESignRemarkActivity.this);
                }
                return false;
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays in its selected state while the tip is shown, and the dismiss
                // callback clears it.
                helpButton.setSelected(true);
                // The tip is offset -3dp, converted to pixels for the current screen density.
                MessageMenu.updateTips(TXESignRemarkActivity.this, view,
                        getString(R.string.txe_sign_remark_send_to_student_help_hint), 0, 0, DisplayUtils.dip2px(TXESignRemarkActivity.this, -3.0F), new MessageMenu.OnTipsDismissListener() {
                            @Override
                            public void onDismiss() {
                                helpButton.setSelected(false);
                            }
                        });
            }
        });
        // Only the value 1 opens the switch; any other value leaves it in its default state.
        if (1 == student.sendToStu) {
            sendToStudentSwitch.setOpen(true);
        }

        updateViewState();
    }

    private void updateViewState() {
        // Sign status can only be edited when source is 1
        if (1 == source) {
            // For a student who has been removed or transferred, the mask covers the status
            // buttons. Its empty click listener consumes taps so the buttons underneath cannot
            // change, and getSelectedSignStatus returns the stored status for this case as well.
            if (TXErpModelConst.CourseStudentStatus.DEL == student.status
                    || TXErpModelConst.CourseStudentStatus.CHANGE == student.status) {
                quitTipView.setVisibility(View.VISIBLE); //提示已退学/转班
                statusMask.setVisibility(View.VISIBLE);
                statusMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                quitTipView.setVisibility(View.GONE);
                statusMask.setVisibility(View.GONE);
            }
            // If the stored status matches none of these three, check() is not called and the
            // group keeps its current selection.
            if (TXErpModelConst.StudentSignStatus.ATTENDANCE == student.signStatus) {
                signStatusGroup.check(R.id.txe_activity_sign_remark_rb_attendance);
            } else if (TXErpModelConst.StudentSignStatus.MISS == student.signStatus) {
                signStatusGroup.check(R.id.txe_activity_sign_remark_rb_miss);
            } else if (TXErpModelConst.StudentSignStatus.LEAVE == student.signStatus) {
                signStatusGroup.check(R.id.txe_activity_sign_remark_rb_leave);
            }
            signStatusLayout.setVisibility(View.VISIBLE);
            // The records section stays hidden until loadOperationRecords gets a non-empty result.
            operationRecordLayout.setVisibility(View.GONE);
            loadOperationRecords();
        } else {
            quitTipView.setVisibility(View.GONE);
            statusMask.setVisibility(View.GONE);
            signStatusLayout.setVisibility(View.GONE);
            operationRecordLayout.setVisibility(View.GONE);
        }
    }

    private void loadOperationRecords() {
        signService.getSignRecords(this, lessonIds[0], student.studentId,
                new ApiCallbacks.ListCallback<TXESignRecordModel>() {
                    @Override
                    public void onListResult(ApiResult result, List<TXESignRecordModel> list, Object tag) {
                        // The callback may arrive after the activity is gone; returning early
                        // avoids touching destroyed views.
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (result.code == 0) {
                            StringBuilder sb = new StringBuilder();
                            // Blank records are skipped and each kept record ends with a newline.
                            // For example, records "a", "" and "b" give "a\nb\n". An empty list, a
                            // null list or all-blank records leave the section hidden.
                            if (list != null && !list.isEmpty()) {
                                for (TXESignRecordModel model : list) {
                                    if (!TextUtils.isEmpty(model.record)) {
                                        sb.append(model.record).append("\n");
                                    }
                                }
                            }
                            if (sb.length() == 0) {
                                operationRecordLayout.setVisibility(View.GONE);
                            } else {
                                operationRecordLayout.setVisibility(View.VISIBLE);
                                operationRecordView.setText(sb.toString());
                            }
                        } else {
                            ToastHelper.showText(TXESignRemarkActivity.this, result.msg);
                        }
                    }
                }, null);
    }

    private void submit() {
        // The first attempt always goes out with CommitConfirm.NO; the YES retry happens only
        // inside commitSign after the user confirms.
        commitSign(getSelectedSignStatus(), getRemarkText(), getSendToStudentFlag(), TXModelConst.CommitConfirm.NO);
    }

    /**
     * The parameters are final so the confirmation dialog's callback can resubmit exactly the same
     * values.
     */
    private void commitSign(final TXErpModelConst.StudentSignStatus signStatus, final String remark, final int sendToStudent, TXModelConst.CommitConfirm needConfirmConflict) {
        LoadingDialog.show(this);
        signService.submitSignByIds(this, lessonIds, courseId, student.studentId,
                signStatus.getValue(), remark, sendToStudent, source, needConfirmConflict.getValue(),
                new ApiCallbacks.ModelCallback<TXESignResultModel>() {
                    @Override
                    public void onModelResult(ApiResult result, TXESignResultModel model, Object tag) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        LoadingDialog.dismiss();
                        if (result.code == 0) {
                            // A non-empty failed list means this student was not saved. The first
                            // entry's server-side status, sign status, remark and flag replace the
                            // local copy; both the student and course events are posted, and the
                            // result is set. The screen then stays open and updateViewState
                            // redraws it. For example, a student now marked CHANGE gets the quit
                            // tip and the status mask.
                            if (model.failedStudentList.size() > 0) {
                                ToastHelper.showText(TXESignRemarkActivity.this,
                                        getString(R.string.txe_sign_remark_save_fail_cause_quit_class, student.name));
                                TXESignStudentModel studentModel = model.failedStudentList.get(0);
                                student.status = studentModel.status;
                                student.signStatus = studentModel.signStatus;
                                student.signRemark = studentModel.signRemark;
                                student.sendToStu = studentModel.sendToStu;
                                EventUtils.postEvent(new StudentSignUpdatedEvent(lessonIds, student));
                                EventUtils.postEvent(new CourseSignChangedEvent(courseId));

                                Intent it = new Intent();
                                it.putExtra(OUT_SIGN_STUDENT_MODEL, student);
                                setResult(Activity.RESULT_OK, it);
                                updateViewState();
                            } else {
                                ToastHelper.showText(TXESignRemarkActivity.this,
                                        getString(R.string.txe_sign_remark_save_success));
                                // On success the local model takes the submitted values. Only the
                                // student event is posted here, unlike the failed path, and the
                                // screen closes with RESULT_OK.
                                student.signStatus = signStatus;
                                student.signRemark = remark;
                                student.sendToStu = sendToStudent;
                                EventUtils.postEvent(new StudentSignUpdatedEvent(lessonIds, student));

                                Intent it = new Intent();
                                it.putExtra(OUT_SIGN_STUDENT_MODEL, student);
                                setResult(Activity.RESULT_OK, it);
                                finish();
                            }
                        } else if (2022031002L == result.code) {
                            // The server asks for confirmation before committing again
                            DialogBuilder.createDialog(TXESignRemarkActivity.this, null, result.msg,
                                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                        }
                                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                            commitSign(signStatus, remark, sendToStudent, TXModelConst.CommitConfirm.YES);
                                        }
                                    });
                        } else {
                            // Any other failure shows an error with the save-failed text as
                            // fallback; the screen stays open for another try.
                            result.showError(getString(R.string.txe_sign_remark_save_fail));
                        }
                    }
                }, null);
    }

    private boolean isSignChanged() {
        // Status is compared by reference against the stored enum. When status is not editable,
        // getSelectedSignStatus returns the stored value, so this check cannot fire.
        if (getSelectedSignStatus() != student.signStatus) {
            return true;
        }
        // The switch is enabled in initViews, so this compares the 0/1 flag directly with the
        // stored sendToStu value.
        if (sendToStudentSwitch.isEnabled() && getSendToStudentFlag() != student.sendToStu) {
            return true;
        }
        // Both sides are trimmed, so whitespace-only edits do not count as changes. A stored " hi
        // " and an edit of "hi" compare equal, and a null stored remark equals an empty box.
        String lastSignRemark = student.signRemark != null ? student.signRemark.trim() : "";
        if (!getRemarkText().equals(lastSignRemark)) {
            return true;
        }
        return false;
    }

    /**
     * Maps the checked radio button to a status. No selection, for example after clicking the
     * checked button again, yields NOT_SING. A non-editable source, or a removed or transferred
     * student, always yields the stored status.
     */
    private TXErpModelConst.StudentSignStatus getSelectedSignStatus() {
        if (1 == source) {
            if (TXErpModelConst.CourseStudentStatus.DEL == student.status
                    || TXErpModelConst.CourseStudentStatus.CHANGE == student.status) {
                return student.signStatus;
            } else {
                int checkedId = signStatusGroup.getCheckedRadioButtonId();
                if (R.id.txe_activity_sign_remark_rb_attendance == checkedId) {
                    return TXErpModelConst.StudentSignStatus.ATTENDANCE;
                } else if (R.id.txe_activity_sign_remark_rb_leave == checkedId) {
                    return TXErpModelConst.StudentSignStatus.LEAVE;
                } else if (R.id.txe_activity_sign_remark_rb_miss == checkedId) {
                    return TXErpModelConst.StudentSignStatus.MISS;
                } else {
                    return TXErpModelConst.StudentSignStatus.NOT_SING;
                }
            }
        } else {
            return student.signStatus;
        }
    }

    private String getRemarkText() {
        return remarkEdit.getText().toString().trim();
    }

    private int getSendToStudentFlag() {
        // Returns 1 only when the switch is both enabled and open, and 0 otherwise.
        return sendToStudentSwitch.isEnabled() && sendToStudentSwitch.isOpen() ? 1 : 0;
    }

    private void confirmExit() {
        // With no change the screen closes at once. Otherwise a dialog asks first; confirm
        // discards the edits and finishes, and cancel keeps the user on the screen.
        if (isSignChanged()) {
            DialogBuilder.createDialog(this, null, getString(R.string.txe_sign_remark_not_save),
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

}
