/*
 * Runs a bulk attendance sign-in screen for one course's students. Intent extras seed a
 * placeholder course model, and loadSignData (triggered from onRefresh) replaces it with the
 * server's course and student list. It also hands that list to the shared SignRepository, which
 * the search screen reads. Tapping rows fills selectedStudents, and the miss/leave/attendance
 * buttons apply or cancel a status on that selection while changedCount tracks the net number of
 * students moved off NOT_SING. The next-step button checks lesson count or duration by charge
 * unit, submits a studentId-to-status map, and opens the student list screen; when that screen
 * returns, this activity finishes. The repository's student list is cleared both on init and on
 * destroy.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignFastCourseInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignFastCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSuccessModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.CourseSignChangedEvent;
import unnamed.DateValue;
import unnamed.DialogBuilder;
import unnamed.DurationPickerDialog;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.SignRepository;
import unnamed.SignStudentCell;
import unnamed.TimeFormatter2;
import unnamed.TipsBuilder;
import unnamed.ToastHelper;

/**
 * The activity is passed to SignStudentCell as all four callbacks, so each row asks it whether the
 * student is selected, newly found, shows a header, or has a hint.
 */
public class TXESignFastActivity extends BaseListActivity3<TXESignStudentModel>
        implements View.OnClickListener, SignStudentCell.FoundChecker, SignStudentCell.HintProvider, SignStudentCell.SelectionChecker, SignStudentCell.HeaderVisibilityChecker {

    public static final String TAG = TXESignFastActivity.class.getSimpleName();

    /**
     * Starts as a placeholder built in initData from intent extras. A successful loadSignData
     * replaces the whole object with the server's model.
     */
    private TXESignFastCourseModel courseModel;
    /**
     * Read from the intent; used for the fetch, the submit, the change event and the next screen.
     */
    private long courseId;
    /**
     * Lessons to sign for count-based courses. It starts at 1 and is kept between 0 and
     * maxLessonCount by the text watcher and the plus/minus buttons; 0 means an empty or zero
     * field, which the next button rejects.
     */
    private int lessonCount;
    /**
     * Upper bound taken from the server's maxBatchSignInNum; it stays 0 until a load succeeds.
     */
    private int maxLessonCount;
    /**
     * Sign duration in minutes for hour-based courses; 0 means not picked yet, and the accepted
     * range is 5 to 720.
     */
    private int signDuration;
    /**
     * Net count of status changes made on this screen. It rises by one for each NOT_SING student
     * given a status, falls by one for each student reset to NOT_SING, and is reset on load. A
     * zero value lets the screen exit without a prompt.
     */
    private int changedCount;
    /**
     * Shared store whose student list the search screen uses; this activity sets it before
     * searching and after load or submit.
     */
    private SignRepository presenter = ServiceFactory.getInstance().getSignRepository();

    private AppBarLayout appBar;
    private TextView dateView;
    private TextView classNameView;
    private TextView studentCountView;
    private TextView signedLessonCountView;
    private EditText lessonCountEdit;
    private View descLessonButton;
    private View addLessonButton;
    private ImageView signCountHelpIcon;
    private RelativeLayout signCountLayout;
    private ImageView durationHelpIcon;
    private RelativeLayout durationLayout;
    private TextView durationView;

    private TextView selectAllView;
    private LinearLayout selectedCountLayout;
    private TextView selectedCountView;
    private TextView signAllOtherView;

    private TextView missTextView;
    private TextView leaveTextView;
    private TextView attendanceTextView;

    /**
     * Rows currently ticked, held as the same objects the list shows. List.contains and remove
     * compare them with equals. The list is emptied after every status change.
     */
    private List<TXESignStudentModel> selectedStudents = new ArrayList<>();
    /**
     * Student returned from search, waiting for its row to be redrawn; isNewlyFound consumes it
     * once.
     */
    private TXESignStudentModel pendingStudent = null;

    /**
     * The four extras written here are read back in initData under the same keys. The charge unit
     * travels as a Serializable enum.
     */
    public static void start(Context context, TXECourseDetailModel courseModel) {
        Intent intent = new Intent(context, TXESignFastActivity.class);
        intent.putExtra("intent.in.long.course.id", courseModel.orgCourseId);
        intent.putExtra("intent.in.string.course.name", courseModel.courseName);
        intent.putExtra("intent.in.int.student.count", courseModel.studentCount);
        intent.putExtra("intent.in.enum.charge.unit", courseModel.chargeUnit);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();

        // Empties the repository so the search screen sees no students from an earlier use until
        // loadSignData supplies this course's list.
        presenter.clearStudents();

        // Defaults: one lesson, no changes, and no duration picked.
        lessonCount = 1;
        changedCount = 0;
        signDuration = 0;
        // A placeholder model lets bindCourseInfo show today's date, the name and the student
        // count before the server replies.
        courseModel = new TXESignFastCourseModel();
        courseModel.courseInfo = new TXESignFastCourseInfoModel();
        courseModel.today = new DateValue(System.currentTimeMillis());
        // With no extras, courseId keeps its default of 0 and chargeUnit stays null.
        if (getIntent().getExtras() != null) {
            // The chained assignment stores the id both in the field used for requests and in the
            // placeholder model.
            this.courseModel.courseInfo.orgCourseId = courseId = getIntent().getLongExtra("intent.in.long.course.id", 0);
            this.courseModel.courseInfo.courseName = getIntent().getStringExtra("intent.in.string.course.name");
            this.courseModel.courseInfo.studentCount = getIntent().getIntExtra("intent.in.int.student.count", 0);
            // A missing extra gives a null charge unit, which hides both the lesson-count and
            // duration rows in bindCourseInfo.
            this.courseModel.courseInfo.chargeUnit = (TXErpModelConst.ChargeUnit) getIntent().getSerializableExtra("intent.in.enum.charge.unit");
        }
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txe_activity_sign_quick);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActions and initViews run after super.onCreate, because they need the content view
        // and courseModel in place.
        super.onCreate(savedInstanceState);

        initActions();
        initViews();
    }

    private void initActions() {
        // The toolbar back button goes through the same unsaved-change prompt as the hardware back
        // key.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        setSearchHint(getString(R.string.txe_sign_student_search_hint));
        setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current rows into the repository before opening search with request
                // code 10001. onActivityResult then scrolls to and highlights the student the
                // search returns.
                presenter.setStudents(listView.getAllData());
                TXESignStudentSearchActivity.startForResult(TXESignFastActivity.this, 10001);
            }
        });

        setRightButton(getString(R.string.txe_sign_next_step), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no students there is nothing to submit, so only a hint is shown.
                if (listView.isDataEmpty()) {
                    ToastHelper.showText(TXESignFastActivity.this, getString(R.string.txe_sign_fast_no_student_hint));
                    return;
                }
                if (courseModel.courseInfo.chargeUnit != null) {
                    // Hour and half-hour units need a picked duration in 5–720 minutes; other
                    // units need a lesson count of at least 1. For example, a never-picked
                    // duration of 0 shows the select-duration toast and stops here.
                    if (TXErpModelConst.ChargeUnit.HOUR == courseModel.courseInfo.chargeUnit || TXErpModelConst.ChargeUnit.HALF_HOUR == courseModel.courseInfo.chargeUnit) {
                        if (signDuration < 5 || signDuration > 720) {
                            ToastHelper.showText(TXESignFastActivity.this, getString(R.string.txe_course_sign_select_sign_duration));
                            return;
                        }
                    } else if (lessonCount <= 0) {
                        ToastHelper.showText(TXESignFastActivity.this, getString(R.string.txe_course_sign_no_lesson_count));
                        return;
                    }

                    // Fewer net changes than rows means some students may still be unsigned. For
                    // example, 10 students with changedCount 7 shows the dialog, and confirming
                    // submits anyway.
                    if (changedCount < listView.getAllData().size()) {
                        DialogBuilder.createDialog(TXESignFastActivity.this,
                                null, getString(R.string.txe_course_sign_have_student_not_sign),
                                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                    }
                                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        submitSign(courseModel.courseInfo.chargeUnit, lessonCount, signDuration);
                                    }
                                });
                    } else {
                        submitSign(courseModel.courseInfo.chargeUnit, lessonCount, signDuration);
                    }
                }
            }
        });

    }

    private void initViews() {
        dateView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_date);
        signedLessonCountView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_signed_lesson_count);
        classNameView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_class_name);
        studentCountView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_student_count);
        signCountLayout = (RelativeLayout) findViewById(R.id.txe_activity_sign_quick_rl_sign_count);
        signCountHelpIcon = (ImageView) findViewById(R.id.txe_activity_sign_quick_iv_sign_count_help);
        addLessonButton = findViewById(R.id.txe_activity_sign_quick_tv_add_lesson_count);
        descLessonButton = findViewById(R.id.txe_activity_sign_quick_tv_desc_lesson_count);
        lessonCountEdit = (EditText) findViewById(R.id.txe_activity_sign_quick_et_lesson_count);
        durationLayout = (RelativeLayout) findViewById(R.id.txe_activity_sign_quick_rl_sign_duration);
        durationHelpIcon = (ImageView) findViewById(R.id.txe_activity_sign_quick_iv_sign_duration_help);
        durationView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_sign_duration);

        selectAllView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_select_all);
        selectedCountLayout = (LinearLayout) findViewById(R.id.txe_activity_sign_quick_ll_selected_count);
        selectedCountView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_selected_count);
        signAllOtherView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_sign_all_other);

        missTextView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_miss);
        leaveTextView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_leave);
        attendanceTextView = (TextView) findViewById(R.id.txe_activity_sign_quick_tv_attendance);

        appBar = (AppBarLayout) findViewById(R.id.app_bar);

        // Every click below is routed through onClick by view id. Both the duration text and its
        // arrow open the picker.
        signCountHelpIcon.setOnClickListener(this);
        durationHelpIcon.setOnClickListener(this);
        durationView.setOnClickListener(this);
        findViewById(R.id.txe_activity_sign_quick_iv_sign_duration_next).setOnClickListener(this);
        addLessonButton.setOnClickListener(this);
        descLessonButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        signAllOtherView.setOnClickListener(this);
        missTextView.setOnClickListener(this);
        leaveTextView.setOnClickListener(this);
        attendanceTextView.setOnClickListener(this);
        lessonCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    int count = Integer.parseInt(str);
                    // Typing 0 keeps the field as typed but sets lessonCount to 0.
                    if (count < 1) {
                        lessonCount = 0;
                    } else if (count > maxLessonCount) {
                        lessonCount = maxLessonCount;
                        lessonCountEdit.setText(String.valueOf(lessonCount));
                    } else {
                        lessonCount = count;
                    }
                    // Moves the cursor to the end, since rewriting the text would otherwise move
                    // it.
                    lessonCountEdit.setSelection(lessonCountEdit.length());
                } else {
                    // An emptied field sets lessonCount to 0, so the next button refuses
                    // count-based courses until a number is entered.
                    lessonCount = 0;
                }
            }
        });

        // Shows the placeholder data right away; loadSignData calls this again with server data.
        bindCourseInfo();
    }

    /**
     * The charge unit decides which input row shows. Null hides both rows and clears the summary.
     * HOUR or HALF_HOUR shows the duration row with signed minutes. Any other unit shows the
     * lesson-count row with signCount.
     */
    private void bindCourseInfo() {
        if (courseModel != null) {
            dateView.setText(courseModel.today.formatDate());
            classNameView.setText(courseModel.courseInfo.courseName);
            studentCountView.setText(getString(R.string.txe_sign_student_count, courseModel.courseInfo.studentCount));

            if (courseModel.courseInfo.chargeUnit == null) {
                signedLessonCountView.setText("");
                signCountLayout.setVisibility(View.GONE);
                durationLayout.setVisibility(View.GONE);
            } else if (TXErpModelConst.ChargeUnit.HOUR == courseModel.courseInfo.chargeUnit || TXErpModelConst.ChargeUnit.HALF_HOUR == courseModel.courseInfo.chargeUnit) {
                signedLessonCountView.setText(getString(R.string.txe_sign_sign_lesson_hour, TimeFormatter2.formatMinutes(courseModel.courseInfo.signMinutes)));
                signCountLayout.setVisibility(View.GONE);
                durationLayout.setVisibility(View.VISIBLE);
            } else {
                signedLessonCountView.setText(getString(R.string.txe_sign_sign_lesson_count, courseModel.courseInfo.signCount));
                signCountLayout.setVisibility(View.VISIBLE);
                durationLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits minutes into hour and minute parts and skips any part that is zero. Example: 90 gives
     * 1 hour plus 30 minutes, while 120 gives only the 2-hour part. Values outside 5–720,
     * including the unpicked 0, clear the text.
     */
    private void updateDurationText() {
        int duration = this.signDuration;
        if (duration < 5 || duration > 720) {
            this.durationView.setText(null);
            return;
        }
        int hour = duration / 60;
        int minute = duration % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(getString(R.string.tx_duration_hour_format, hour));
        }
        if (minute > 0) {
            sb.append(getString(R.string.tx_duration_minute_format, minute));
        }
        if (TextUtils.isEmpty(sb.toString())) {
            this.durationView.setText(null);
        } else {
            this.durationView.setText(sb.toString());
        }
    }

    /**
     * The refresh variants read the list's current data. The update variants take a list directly,
     * so loadSignData can pass the fresh server list.
     */
    private void refreshSelectionView() {
        updateSelectionView(listView.getAllData());
    }

    /**
     * Select-all flips to unselect-all only when the selected count equals the row count. The
     * selected-count bar replaces the sign-all-other button whenever anything is selected. An
     * empty list always shows select-all and sign-all-other.
     */
    private void updateSelectionView(List<TXESignStudentModel> allStudents) {
        selectedCountView.setText(String.valueOf(selectedStudents.size()));
        if (allStudents.isEmpty()) {
            selectAllView.setText(getString(R.string.tx_select_all));
            selectedCountLayout.setVisibility(View.GONE);
            signAllOtherView.setVisibility(View.VISIBLE);
        } else {
            if (selectedStudents.size() == allStudents.size()) {
                selectAllView.setText(getString(R.string.tx_unselect_all));
            } else {
                selectAllView.setText(getString(R.string.tx_select_all));
            }
            if (selectedStudents.size() > 0) {
                selectedCountView.setText(String.valueOf(selectedStudents.size()));
                selectedCountLayout.setVisibility(View.VISIBLE);
                signAllOtherView.setVisibility(View.GONE);
            } else {
                selectedCountLayout.setVisibility(View.GONE);
                signAllOtherView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshStatusButtons() {
        updateStatusButtons(listView.getAllData());
    }

    /**
     * Works in two passes. First, it counts each status across all rows to label the buttons.
     * Second, it combines the selected rows' statuses to decide whether one button should switch
     * to its cancel form. The tag written here (0 or 1) is what onClick reads.
     */
    private void updateStatusButtons(List<TXESignStudentModel> allStudents) {
        int countMiss = 0, countLeave = 0, countAttendance = 0;
        for (TXESignStudentModel student : allStudents) {
            if (TXErpModelConst.StudentSignStatus.ATTENDANCE == student.signStatus) {
                countAttendance++;
            } else if (TXErpModelConst.StudentSignStatus.LEAVE == student.signStatus) {
                countLeave++;
            } else if (TXErpModelConst.StudentSignStatus.MISS == student.signStatus) {
                countMiss++;
            }
        }
        // A button shows its count through the with-count format only when at least one student
        // has that status; otherwise it shows the plain label.
        missTextView.setText(countMiss > 0 ? getString(R.string.txe_sign_action_with_count, getString(R.string.txe_sign_miss), countMiss) : getString(R.string.txe_sign_miss));
        leaveTextView.setText(countLeave > 0 ? getString(R.string.txe_sign_action_with_count, getString(R.string.txe_sign_leave), countLeave) : getString(R.string.txe_sign_leave));
        attendanceTextView.setText(countAttendance > 0 ? getString(R.string.txe_sign_action_with_count, getString(R.string.txe_sign_attendance), countAttendance) : getString(R.string.txe_sign_attendance));

        // Colors and tags are reset on every call, so a cancel state from an earlier selection
        // cannot linger.
        missTextView.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_black_u2));
        leaveTextView.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_black_u2));
        attendanceTextView.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_black_u2));
        attendanceTextView.setTag(R.id.txe_sign_action_state_tag, 0);
        leaveTextView.setTag(R.id.txe_sign_action_state_tag, 0);
        missTextView.setTag(R.id.txe_sign_action_state_tag, 0);

        // With nothing selected, the three status buttons cannot be pressed.
        if (selectedStudents.size() <= 0) {
            missTextView.setEnabled(false);
            leaveTextView.setEnabled(false);
            attendanceTextView.setEnabled(false);
        } else {
            missTextView.setEnabled(true);
            leaveTextView.setEnabled(true);
            attendanceTextView.setEnabled(true);

            // One flag per status; a single flag set means all selected students share that status
            int signStatus = 0;
            for (TXESignStudentModel student : selectedStudents) {
                if (TXErpModelConst.StudentSignStatus.ATTENDANCE == student.signStatus) {
                    signStatus |= 0x0001;
                } else if (TXErpModelConst.StudentSignStatus.LEAVE == student.signStatus) {
                    signStatus |= 0x0010;
                } else if (TXErpModelConst.StudentSignStatus.MISS == student.signStatus) {
                    signStatus |= 0x0100;
                } else if (TXErpModelConst.StudentSignStatus.NOT_SING == student.signStatus) {
                    signStatus |= 0x1000;
                }
            }
            // Only a selection that is entirely one signed status matches a branch below. Example:
            // three ATTENDANCE students give 0x0001, so attendance turns blue with tag 1. One
            // ATTENDANCE plus one NOT_SING gives 0x1001 and matches nothing. All NOT_SING gives
            // 0x1000 and also matches nothing.
            signStatus &= 0x1111;
            if (0x0001 == signStatus) {
                attendanceTextView.setText(getString(R.string.txe_sign_action_with_cancel, getString(R.string.txe_sign_attendance)));
                attendanceTextView.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_BLUEMAJ));
                attendanceTextView.setTag(R.id.txe_sign_action_state_tag, 1);
            } else if (0x0010 == signStatus) {
                leaveTextView.setText(getString(R.string.txe_sign_action_with_cancel, getString(R.string.txe_sign_leave)));
                leaveTextView.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_BLUEMAJ));
                leaveTextView.setTag(R.id.txe_sign_action_state_tag, 1);
            } else if (0x0100 == signStatus) {
                missTextView.setText(getString(R.string.txe_sign_action_with_cancel, getString(R.string.txe_sign_miss)));
                missTextView.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_BLUEMAJ));
                missTextView.setTag(R.id.txe_sign_action_state_tag, 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared student list so it does not outlive this screen.
        presenter.clearStudents();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txe_activity_sign_quick_tv_sign_all_other) {
            confirmSignAllOther();
        } else if (v.getId() == R.id.txe_activity_sign_quick_tv_select_all) {
            // Toggles between selecting every row and clearing the selection by comparing counts.
            // notifyDataChanged then redraws all cells so isSelected is asked again.
            if (selectedStudents.size() == listView.getAllData().size()) {
                selectedStudents.clear();
                refreshSelectionView();
                refreshStatusButtons();
            } else {
                selectedStudents.clear();
                selectedStudents.addAll(listView.getAllData());
                refreshSelectionView();
                refreshStatusButtons();
            }
            listView.notifyDataChanged();
        } else if (v.getId() == R.id.txe_activity_sign_quick_tv_miss) {
            if (selectedStudents.size() > 0) {
                // Tag 1 means updateStatusButtons put this button in cancel form. Pressing it then
                // resets the selected students to NOT_SING instead of applying MISS. The cast
                // unboxes the Integer tag.
                if (1 == (int) v.getTag(R.id.txe_sign_action_state_tag)) {
                    confirmStatusChange(true, TXErpModelConst.StudentSignStatus.MISS);
                } else {
                    confirmStatusChange(false, TXErpModelConst.StudentSignStatus.MISS);
                }
            }
        } else if (v.getId() == R.id.txe_activity_sign_quick_tv_leave) {
            if (selectedStudents.size() > 0) {
                if (1 == (int) v.getTag(R.id.txe_sign_action_state_tag)) {
                    confirmStatusChange(true, TXErpModelConst.StudentSignStatus.LEAVE);
                } else {
                    confirmStatusChange(false, TXErpModelConst.StudentSignStatus.LEAVE);
                }
            }
        } else if (v.getId() == R.id.txe_activity_sign_quick_tv_attendance) {
            if (selectedStudents.size() > 0) {
                if (1 == (int) v.getTag(R.id.txe_sign_action_state_tag)) {
                    confirmStatusChange(true, TXErpModelConst.StudentSignStatus.ATTENDANCE);
                } else {
                    confirmStatusChange(false, TXErpModelConst.StudentSignStatus.ATTENDANCE);
                }
            }
        } else if (v.getId() == R.id.txe_activity_sign_quick_tv_add_lesson_count) {
            // The plus button caps at maxLessonCount. setText then fires the watcher, which
            // applies the same bounds again.
            lessonCount++;
            if (lessonCount > maxLessonCount) {
                lessonCount = maxLessonCount;
            }
            lessonCountEdit.setText(String.valueOf(lessonCount));
        } else if (v.getId() == R.id.txe_activity_sign_quick_tv_desc_lesson_count) {
            // The minus button never goes below 1, unlike typing, which can produce 0.
            lessonCount--;
            if (lessonCount < 1) {
                lessonCount = 1;
            }
            lessonCountEdit.setText(String.valueOf(lessonCount));
        } else if (v.getId() == R.id.txe_activity_sign_quick_iv_sign_count_help) {
            // Both help icons share one tip, whose text depends on the charge unit rather than on
            // which icon was tapped.
            showHelpTip(v);
        } else if (v.getId() == R.id.txe_activity_sign_quick_iv_sign_duration_help) {
            showHelpTip(v);
        } else if (v.getId() == R.id.txe_activity_sign_quick_tv_sign_duration || v.getId() == R.id.txe_activity_sign_quick_iv_sign_duration_next) {
            showDurationPicker();
        }
    }

    /**
     * Returns false as soon as one NOT_SING row is found. An empty list counts as all signed.
     */
    public boolean isAllSigned() {
        if (!listView.isDataEmpty()) {
            for (TXESignStudentModel student : listView.getAllData()) {
                if (TXErpModelConst.StudentSignStatus.NOT_SING == student.signStatus) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_sign_quick_lv_student;
    }

    @Override
    public void onItemClick(TXESignStudentModel item, View v) {
        // Tapping a row only toggles its selection; statuses change through the buttons.
        toggleStudentSelection(item, v);
    }

    /**
     * Not used here: the whole student list arrives in a single loadSignData reply and is set with
     * setAllData.
     */
    @Override
    public void onLoadMore(TXESignStudentModel endCellData) {

    }

    @Override
    public void onRefresh() {
        loadSignData();
    }

    @Override
    public Cell<TXESignStudentModel> onCreateCell(int cellType) {
        // There is a single cell type, so cellType is ignored.
        return new SignStudentCell(this, this, this, this);
    }

    /**
     * Adds or removes the student, redraws only that row, then recomputes the selection bar and
     * status buttons, since both depend on the selection.
     */
    public void toggleStudentSelection(TXESignStudentModel student, View v) {
        if (selectedStudents.contains(student)) {
            selectedStudents.remove(student);
            listView.notifyItemChanged(student);
        } else {
            selectedStudents.add(student);
            listView.notifyItemChanged(student);
        }
        refreshSelectionView();
        refreshStatusButtons();
    }

    @Override
    public boolean isSelected(TXESignStudentModel student) {
        return selectedStudents.contains(student);
    }

    @Override
    public String getHint(TXESignStudentModel student) {
        // No hint text is shown on this screen.
        return null;
    }

    @Override
    public boolean isHeaderVisible(TXESignStudentModel student) {
        // Shows a header only for the first four rows. A student not in the list gives index -1
        // and no header.
        int index = listView.getAllData().indexOf(student);
        return index >= 0 && index < 4;
    }

    /**
     * Returns true once for the student set by focusStudent, then clears pendingStudent. Example:
     * after search returns student A, the first bind of A's row gets true and later binds get
     * false.
     */
    @Override
    public boolean isNewlyFound(TXESignStudentModel student) {
        if (pendingStudent != null && student != null && student.equals(pendingStudent)) {
            pendingStudent = null;
            return true;
        }
        return false;
    }

    private void loadSignData() {
        presenter.getFastSignCourse(this, courseId,
                new ServiceDataHelper.ModelCallback<TXESignFastCourseModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXESignFastCourseModel courseModel, Object tag) {
                        // Skips the reply if the activity is no longer alive when it arrives.
                        if (isActivityAlive()) {
                            if (error.code == 0) {
                                // The server model replaces the placeholder, so later reads of
                                // courseInfo, such as the charge unit in submitSign, use server
                                // values.
                                TXESignFastActivity.this.courseModel = courseModel;
                                maxLessonCount = courseModel.maxBatchSignInNum;
                                // The freshly loaded statuses become the baseline, so earlier
                                // edits no longer count as unsaved.
                                changedCount = 0;
                                listView.setAllData(courseModel.students);
                                // Keeps the search screen's copy in step with the rows just shown.
                                presenter.setStudents(courseModel.students);
                                bindCourseInfo();
                                updateSelectionView(courseModel.students);
                                updateStatusButtons(courseModel.students);
                            } else {
                                // A failed load leaves the current rows and courseModel untouched
                                // and shows the error in the list.
                                listView.showLoadError(TXESignFastActivity.this, error.code, error.msg);
                            }
                        }
                    }
                }, null);
    }

    /**
     * Offers to mark every NOT_SING student as ATTENDANCE. The dialog count is rows minus
     * changedCount; for example, 12 rows with 4 changes asks about 8. After confirming,
     * changedCount is set to the row count so the next button does not warn again. The selection
     * itself is kept.
     */
    private void confirmSignAllOther() {
        if (isAllSigned()) {
            Toast.makeText(TXESignFastActivity.this, getString(R.string.txe_sign_all_student_signed), Toast.LENGTH_SHORT).show();
        } else {
            DialogBuilder.createDialog(TXESignFastActivity.this,
                    null, getString(R.string.txe_sign_sign_all_other_confirm, listView.getAllData().size() - changedCount),
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            for (TXESignStudentModel student : listView.getAllData()) {
                                if (student.signStatus == TXErpModelConst.StudentSignStatus.NOT_SING) {
                                    student.signStatus = TXErpModelConst.StudentSignStatus.ATTENDANCE;
                                    listView.notifyItemChanged(student);
                                }
                            }
                            changedCount = listView.getAllData().size();
                            refreshStatusButtons();
                        }
                    });
        }
    }

    /**
     * Fewer than six selected students are changed straight away; six or more need a confirmation
     * naming the count and status. Example: cancelling attendance for 8 students shows the cancel
     * message, and confirming sets all 8 to NOT_SING.
     */
    private void confirmStatusChange(final boolean isCancel, final TXErpModelConst.StudentSignStatus status) {
        if (selectedStudents.size() < 6) {
            applySignStatus(isCancel ? TXErpModelConst.StudentSignStatus.NOT_SING : status);
        } else {
            // onClick only passes MISS, LEAVE or ATTENDANCE, so one of these branches always sets
            // the text.
            String statusText = null;
            if (TXErpModelConst.StudentSignStatus.ATTENDANCE == status) {
                statusText = getString(R.string.txe_sign_attendance);
            } else if (TXErpModelConst.StudentSignStatus.LEAVE == status) {
                statusText = getString(R.string.txe_sign_leave);
            } else if (TXErpModelConst.StudentSignStatus.MISS == status) {
                statusText = getString(R.string.txe_sign_miss);
            }
            String message;
            if (isCancel) {
                message = getString(R.string.txe_sign_cancel_confirm, selectedStudents.size(), statusText);
            } else {
                message = getString(R.string.txe_sign_action_confirm, selectedStudents.size(), statusText);
            }
            DialogBuilder.createDialog(TXESignFastActivity.this,
                    null, message,
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            applySignStatus(isCancel ? TXErpModelConst.StudentSignStatus.NOT_SING : status);
                        }
                    });
        }
    }

    /**
     * Students already in the target status are skipped. Examples: NOT_SING to LEAVE adds 1 to
     * changedCount, LEAVE to NOT_SING subtracts 1, and ATTENDANCE to LEAVE leaves it unchanged.
     * The selection is then cleared and everything redrawn.
     */
    private void applySignStatus(TXErpModelConst.StudentSignStatus status) {
        for (TXESignStudentModel student : selectedStudents) {
            if (student.signStatus != status) {
                if (TXErpModelConst.StudentSignStatus.NOT_SING == status) {
                    changedCount--;
                } else if (TXErpModelConst.StudentSignStatus.NOT_SING == student.signStatus) {
                    changedCount++;
                }
                student.signStatus = status;
                listView.notifyItemChanged(student);
            }
        }
        selectedStudents.clear();
        listView.notifyDataChanged();
        refreshSelectionView();
        refreshStatusButtons();
    }

    private void submitSign(TXErpModelConst.ChargeUnit chargeUnit, int lessonCount, final int duration) {
        // Maps each student id to its status value. A repeated id would keep only the last status.
        // The map is sent to the server as JSON.
        Hashtable optSign = new Hashtable();
        for (TXESignStudentModel student : listView.getAllData()) {
            optSign.put(student.studentId, student.signStatus.getValue());
        }
        // The loading dialog stays up until the callback dismisses it, whatever the outcome.
        LoadingDialog.show(this, getString(R.string.txe_course_sign_save));
        presenter.submitSign(TXESignFastActivity.this, courseId, chargeUnit, lessonCount, duration,
                JsonUtils.toJson(optSign),
                new ServiceDataHelper.ModelCallback<TXESignSuccessModel>() {
                    @Override
                    public void onModelResult(ApiError error, final TXESignSuccessModel entry, Object tag) {
                        if (isActivityAlive()) {
                            LoadingDialog.dismiss();
                            if (error.code == 0) {
                                // Continues only when the reply lists at least one signed lesson;
                                // otherwise the screen stays open with no further action.
                                if (entry != null && entry.list != null && entry.list.size() > 0) {
                                    // 更新签到状态
                                    for (TXESignStudentModel failedItem : entry.failedStudentList) {
                                        for (TXESignStudentModel student : listView.getAllData()) {
                                            if (student.studentId == failedItem.studentId) {
                                                student.status = failedItem.status;
                                                student.signStatus = failedItem.signStatus;
                                                student.signRemark = failedItem.signRemark;
                                                student.sendToStu = failedItem.sendToStu;
                                                break;
                                            }
                                        }
                                    }

                                    // Pushes the corrected rows to the repository for the screens
                                    // that follow.
                                    presenter.setStudents(listView.getAllData());

                                    // 通知列表页面刷新
                                    if (entry.failedStudentList.size() > 0) {
                                        EventUtils.postEvent(new CourseSignChangedEvent(courseId));
                                    }

                                    // 进入下一环节
                                    long[] signLessonIds = new long[entry.list.size()];
                                    for (int i = 0; i < entry.list.size(); i++) {
                                        signLessonIds[i] = entry.list.get(i).lessonId;
                                    }
                                    // Opened with request code 10002; onActivityResult finishes
                                    // this activity when that screen returns.
                                    TXESignStudentListActivity.startWithCharge(
                                            TXESignFastActivity.this,
                                            signLessonIds,
                                            3,
                                            courseId,
                                            courseModel.courseInfo.chargeUnit,
                                            duration,
                                            entry.list,
                                            10002
                                    );
                                }
                            } else {
                                error.showError(getString(R.string.tx_operate_fail));
                            }
                        }
                    }
                }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Collapses the app bar without animation so the list has room, then scrolls to and
        // highlights the student returned by search.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            if (data != null && data.getSerializableExtra("intent.out.student") != null) {
                appBar.setExpanded(false, false);
                TXESignStudentModel student = (TXESignStudentModel) data.getSerializableExtra("intent.out.student");
                focusStudent(student);
            }
        } else if (requestCode == 10002) {
            finish();
        }
    }

    /**
     * Finds the row by studentId and scrolls to it if found. Either way, after 300 ms it marks the
     * student as pending and redraws its row, so the cell bind sees isNewlyFound return true.
     */
    public void focusStudent(final TXESignStudentModel student) {
        int scrollIndex = -1;
        for (int i = 0; i < listView.getAllData().size(); i++) {
            TXESignStudentModel item = listView.getAllData().get(i);
            if (student.studentId == item.studentId) {
                scrollIndex = i;
                break;
            }
        }
        if (scrollIndex > -1) {
            listView.scrollToPosition(scrollIndex);
        }

        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pendingStudent = student;
                listView.notifyItemChanged(student);
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key uses the same unsaved-change check as the toolbar back button.
        confirmExit();
    }

    private void confirmExit() {
        // A net change count of 0 exits at once; any other value asks first, and confirming
        // discards the statuses.
        if (changedCount == 0) {
            finish();
        } else {
            DialogBuilder.createDialog(TXESignFastActivity.this,
                    null, getString(R.string.txe_sign_status_not_save),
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
        }
    }

    private void showDurationPicker() {
        // The picker opens at 60 minutes unless a valid duration was already picked.
        int duration = 60;
        if (signDuration >= 5 && signDuration <= 720) {
            duration = signDuration;
        }
        DurationPickerDialog dialog = DurationPickerDialog.newInstance(getString(R.string.txe_sign_select_sign_duration), duration);
        dialog.show(getFragmentManager(), "duration_picker_dialog", new DurationPickerDialog.DurationChangeListener() {
            @Override
            public void onDurationChanged(DurationPickerDialog dialog, int durationInMinute) {
                // While the dial moves, values past 720 or under 5 snap back to the limit with a
                // toast.
                if (durationInMinute > 720) {
                    dialog.setDuration(720);
                    ToastHelper.showText(TXESignFastActivity.this, getString(R.string.txe_sign_over_max_sign_duration_hint));
                } else if (durationInMinute < 5) {
                    dialog.setDuration(5);
                    ToastHelper.showText(TXESignFastActivity.this, getString(R.string.txe_sign_below_min_sign_duration_hint));
                }
            }
        }, new DurationPickerDialog.DurationCallback() {
            @Override
            public void onDurationPicked(int durationInMinute) {
                // The picked value is clamped again to 5–720 before it is stored and shown.
                if (durationInMinute > 720) {
                    signDuration = 720;
                } else if (durationInMinute < 5) {
                    signDuration = 5;
                } else {
                    signDuration = durationInMinute;
                }
                updateDurationText();
            }
        });
    }

    /**
     * Marks the icon as selected while the tip is visible and clears it on dismiss. The tip text
     * follows the charge unit, and the tip is offset by -3 dp converted to pixels.
     */
    private void showHelpTip(final View v) {
        v.setSelected(true);
        TipsBuilder.updateTips(TXESignFastActivity.this, v, (TXErpModelConst.ChargeUnit.HOUR == courseModel.courseInfo.chargeUnit || TXErpModelConst.ChargeUnit.HALF_HOUR == courseModel.courseInfo.chargeUnit) ? getString(R.string.txe_sign_fast_duration_help_message) : getString(R.string.txe_sign_fast_count_help_message),
                0, 0, DisplayUtils.dip2px(TXESignFastActivity.this, -3),
                new TipsBuilder.OnTipsDismissListener() {
                    @Override
                    public void onDismiss() {
                        v.setSelected(false);
                    }
                });
    }
}
