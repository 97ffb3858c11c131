/*
 * Lets staff set attendance statuses for many students at once across the lessons of one course,
 * then submit them. loadData fetches the students of the chosen lessons, fills the list and
 * recounts signedCount, the number of rows that hold a status other than NOT_SING. Row clicks
 * build selectedStudents, and the miss, leave and attendance buttons apply a status to that
 * selection or clear it. The list is written into the shared SignRepository after a load, before
 * search and after a submit. Submission sends only rows with a status, restores rows the server
 * reports as failed, and opens the student list screen; when that screen returns, this one posts
 * an event and finishes.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignLessonsUnionStudentsModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignResultModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentUnionBatchSignModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseListActivity3;
import unnamed.TextHighlighter;
import unnamed.DialogBuilder;
import unnamed.MessageMenu;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.Cell;
import unnamed.LessonSignUpdatedEvent;
import unnamed.CourseSignChangedEvent;
import unnamed.ServiceLocator;
import unnamed.SignRepository;
import unnamed.SignStudentCell;

/**
 * 批量签到
 */
public class TXESignBatchActivity extends BaseListActivity3<TXESignStudentModel>
    implements View.OnClickListener, SignStudentCell.FoundChecker, SignStudentCell.HintProvider, SignStudentCell.SelectionChecker, SignStudentCell.HeaderVisibilityChecker {

    public static final String TAG = TXESignBatchActivity.class.getSimpleName();

    /**
     * Repository shared with the search and list screens through setStudents. It is cleared both
     * in initData and in onDestroy, so no student list from an earlier batch survives into this
     * one.
     */
    private SignRepository presenter = ServiceLocator.getInstance().getSignRepository();
    private RelativeLayout headerLayout;
    private TextView selectedLessonText;
    private TextView studentsStatusText;
    private ImageButton helpButton;
    private LinearLayout selectLayout;
    private TextView selectAllText;
    private LinearLayout selectedCountLayout;
    private TextView selectedCountText;
    private TextView signAllOtherText;
    private TextView missText;
    private TextView leaveText;
    private TextView attendanceText;
    private AppBarLayout appBarLayout;

    private long courseId;//课程ID
    private long[] lessonIds;//课次ID
    /**
     * Latest successful load result. It stays null until the first load succeeds, which is why
     * getHint and updateSelectedLessonsView check it first.
     */
    private TXESignLessonsUnionStudentsModel lessonsModel;

    /**
     * Rows the user has picked. Lookups use contains and remove, so membership depends on the
     * model's equals. The list is emptied by a successful reload and after each status is applied.
     */
    private List<TXESignStudentModel> selectedStudents = new ArrayList<>();
    /**
     * Set 300 ms after scrollToStudent runs, and read once by isNewlyFound, which resets it to
     * null. The cell is therefore told "newly found" on a single bind only.
     */
    private TXESignStudentModel highlightedStudent = null;
    /**
     * Count of rows whose status is not NOT_SING. loadData recounts it, applyStatusToSelected
     * adjusts it, and signAllOthers sets it to the row count. When it is zero, submission is
     * blocked and back exits without a prompt.
     */
    private int signedCount;

    /**
     * The extra keys written here are read back in initData. The caller gets RESULT_OK only after
     * the submit and list-screen round trip ends.
     */
    public static void start(Activity activity, long courseId, long[] lessonIds, int requestCode) {
        Intent intent = new Intent(activity, TXESignBatchActivity.class);
        intent.putExtra("intent.in.long.course.id", courseId);
        intent.putExtra("intent.in.array.long.lesson.ids", lessonIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        super.initData();
        // Clears the shared student list and the counter before the extras are read, so nothing
        // from an earlier batch leaks in.
        presenter.clearStudents();
        signedCount = 0;
        // If the intent has no extras, lessonIds stays an empty array and courseId keeps its
        // default of 0.
        lessonIds = new long[]{};
        if (getIntent().getExtras() != null) {
            courseId = getIntent().getLongExtra("intent.in.long.course.id", 0);
            lessonIds = getIntent().getLongArrayExtra("intent.in.array.long.lesson.ids");
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_sign_batch);
        return true;
    }

    @Override
    protected int getListId() {
        return R.id.txe_activity_sign_batch_lv_student;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both run after super.onCreate. initViews looks views up by id, so the content view must
        // already be set by that point.
        setupActions();
        initViews();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the whole student set. The success callback also clears the selection,
        // because the rows are replaced.
        loadData();
    }

    @Override
    public Cell<TXESignStudentModel> onCreateCell(int itemType) {
        //实现自定义的学员签到单元
        return new SignStudentCell(this, this, this, this);
    }

    @Override
    public void onItemClick(TXESignStudentModel model, View view) {
        toggleStudentSelection(model, view);
    }

    @Override
    public void onLoadMore(TXESignStudentModel model) {
        onStudentClick(model);
    }

    public void onStudentClick(TXESignStudentModel student) {
    }

    /**
     * Flips whether this row is selected. Only that row is redrawn, and the cell reads its new
     * state through isSelected. The summary and action buttons are then recomputed, because both
     * depend on the selection.
     */
    public void toggleStudentSelection(TXESignStudentModel sign, View view) {
        if (selectedStudents.contains(sign)) {
            selectedStudents.remove(sign);
            listView.notifyItemChanged(sign);
        } else {
            selectedStudents.add(sign);
            listView.notifyItemChanged(sign);
        }
        updateSelectionSummary();
        refreshActionButtons();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txe_activity_sign_batch_tv_sign_all_other) {
            //签全体其他人
            signAllOthers();
        } else if (view.getId() == R.id.txe_activity_sign_batch_tv_select_all) {
            // When every row is already selected, the button deselects all of them. Otherwise the
            // selection becomes every row. For example, 5 of 5 selected leads to none selected,
            // and 3 of 5 leads to all 5.
            if (selectedStudents.size() == listView.getAllData().size()) {
                //反选
                selectedStudents.clear();
                updateSelectionSummary();
                refreshActionButtons();
            } else {
                selectedStudents.clear();
                selectedStudents.addAll(listView.getAllData());
                updateSelectionSummary();
                refreshActionButtons();
            }
            // Any number of rows may have changed their selected state here, so the whole list is
            // redrawn rather than single items.
            listView.notifyDataSetChanged();
        } else if (view.getId() == R.id.txe_activity_sign_batch_tv_miss) {
            // The status buttons do nothing without a selection. A tag of 1 is set by
            // updateActionButtons only when every selected student already has this status; a
            // click then means "cancel", which resets the students to NOT_SING.
            if (selectedStudents.size() > 0) {
                if (1 == (int) view.getTag(R.id.txe_sign_action_state_tag))
                    confirmSetStatus(true, TXErpModelConst.StudentSignStatus.MISS);
                else
                    confirmSetStatus(false, TXErpModelConst.StudentSignStatus.MISS);
            }
        } else if (view.getId() == R.id.txe_activity_sign_batch_tv_leave) {
            if (selectedStudents.size() > 0) {
                if (1 == (int) view.getTag(R.id.txe_sign_action_state_tag))
                    confirmSetStatus(true, TXErpModelConst.StudentSignStatus.LEAVE);
                else
                    confirmSetStatus(false, TXErpModelConst.StudentSignStatus.LEAVE);
            }
        } else if (view.getId() == R.id.txe_activity_sign_batch_tv_attendance) {
            if (selectedStudents.size() > 0) {
                if (1 == (int) view.getTag(R.id.txe_sign_action_state_tag))
                    confirmSetStatus(true, TXErpModelConst.StudentSignStatus.ATTENDANCE);
                else
                    confirmSetStatus(false, TXErpModelConst.StudentSignStatus.ATTENDANCE);
            }
        } else if (view.getId() == R.id.txe_activity_sign_batch_btn_help) {
            showHelpTip(view);
        }
    }

    @Override
    public boolean isSelected(TXESignStudentModel model) {
        // The cell uses this answer to draw each row's checked state.
        return selectedStudents.contains(model);
    }

    @Override
    public String getHint(TXESignStudentModel model) {
        //获取学员部分课次提示信息
        if (lessonsModel != null && lessonsModel.studentsInPartLessons != null && !lessonsModel.studentsInPartLessons.isEmpty()) {
            // Only students whose id appears in studentsInPartLessons get a hint, which shows
            // their arranged lesson count. Every other student gets null.
            if (lessonsModel.studentsInPartLessons.contains(model.studentId)) {
                return getString(R.string.txe_sign_arrange_lesson_count, model.arrangedLessonNum);
            }
        }
        return null;
    }

    @Override
    public boolean isHeaderVisible(TXESignStudentModel model) {
        // The header shows for the first four rows only, indexes 0 to 3. A model not found in the
        // list gives -1, so it gets no header.
        int index = listView.getAllData().indexOf(model);
        return index >= 0 && index < 4;
    }

    @Override
    public boolean isNewlyFound(TXESignStudentModel model) {
        // Returns true a single time for the highlighted student, then clears the mark so later
        // rebinds do not repeat the highlight.
        if (highlightedStudent != null && model != null && model.equals(highlightedStudent)) {
            highlightedStudent = null;
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared student list so it does not outlive this screen.
        presenter.clearStudents();
    }

    /**
     * Scans the list itself and does not use signedCount. An empty list counts as all signed.
     */
    public boolean isAllSigned() {
        if (!listView.isEmpty()) {
            for (TXESignStudentModel student : listView.getAllData()) {
                if (TXErpModelConst.StudentSignStatus.NOT_SING == student.signStatus)
                    return false;
            }
            return true;
        }
        return true;
    }

    private void setupActions() {
        // The toolbar back arrow goes through the same unsaved-changes check as the hardware back
        // key.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithConfirm();
            }
        });
        setTitleText(getString(R.string.txe_sign_student_search_hint));
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the current rows into the repository before search opens, including
                // statuses that have not been submitted yet. The search result comes back under
                // request code 10001.
                presenter.setStudents(listView.getAllData());
                TXESignStudentSearchActivity.startForResult(TXESignBatchActivity.this, 10001);
            }
        });
        setBottomButton(getString(R.string.txe_sign_next_step), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting with no status set only shows a toast. Otherwise a confirm dialog
                // appears, and submitSign runs only on confirm.
                if (signedCount == 0)
                    ToastHelper.showText(TXESignBatchActivity.this, getString(R.string.txe_sign_batch_please_set_status_before_commit));
                else
                    DialogBuilder.createDialog(TXESignBatchActivity.this, null, getString(R.string.txe_sign_batch_commit_confirm) + getString(R.string.txe_sign_batch_hint), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            submitSign();
                        }
                    });
            }
        });
    }

    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.txe_activity_sign_batch_rl_header);
        selectedLessonText = (TextView) findViewById(R.id.txe_activity_sign_batch_tv_selected_lesson);
        studentsStatusText = (TextView) findViewById(R.id.txe_activity_sign_batch_tv_students_status);
        helpButton = (ImageButton) findViewById(R.id.txe_activity_sign_batch_btn_help);
        selectLayout = (LinearLayout) findViewById(R.id.txe_activity_sign_batch_ll_select);
        selectAllText = (TextView) findViewById(R.id.txe_activity_sign_batch_tv_select_all);
        selectedCountLayout = (LinearLayout) findViewById(R.id.txe_activity_sign_batch_ll_selected_count);
        selectedCountText = (TextView) findViewById(R.id.txe_activity_sign_batch_tv_selected_count);
        signAllOtherText = (TextView) findViewById(R.id.txe_activity_sign_batch_tv_sign_all_other);
        missText = (TextView) findViewById(R.id.txe_activity_sign_batch_tv_miss);
        leaveText = (TextView) findViewById(R.id.txe_activity_sign_batch_tv_leave);
        attendanceText = (TextView) findViewById(R.id.txe_activity_sign_batch_tv_attendance);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // This activity's onClick handles all six views and dispatches on the view id.
        helpButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        signAllOtherText.setOnClickListener(this);
        missText.setOnClickListener(this);
        leaveText.setOnClickListener(this);
        attendanceText.setOnClickListener(this);
    }

    /**
     * Shows the chosen lesson indexes as compact ranges, plus the counts of students in all
     * lessons and in only some of them. For indexes [1,2,3,5,7,8] the runs are [1,2,3], [5] and
     * [7,8], built as "、1-3、5、7-8".
     */
    private void updateSelectedLessonsView() {
        if (lessonsModel != null) {
            headerLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.VISIBLE);
            List<List<Integer>> dataList = groupConsecutive(lessonsModel.indexes);
            StringBuilder stringBuilder = new StringBuilder();
            // Every piece is prefixed with "、", so substring(1) below removes only the leading
            // separator. An empty index list shows "0".
            if (dataList.isEmpty()) {
                stringBuilder.append("、0");
            } else {
                for (List<Integer> indexes : dataList) {
                    if (indexes == null || indexes.isEmpty())
                        continue;
                    stringBuilder.append("、");
                    if (indexes.size() == 1)
                        stringBuilder.append(String.valueOf(indexes.get(0)));
                    else {
                        stringBuilder.append(String.valueOf(indexes.get(0))).append("-");
                        stringBuilder.append(String.valueOf(indexes.get(indexes.size() - 1)));
                    }
                }
            }

            // The text receives the joined ranges and the number of indexes.
            selectedLessonText.setText(getString(R.string.txe_sign_batch_select_lessons, stringBuilder.substring(1), lessonsModel.indexes.size()));
            String string = getString(R.string.txe_sign_batch_union_students,
                lessonsModel.studentsInAllLessons.size(),
                lessonsModel.studentsInPartLessons.size());
            // Emphasises the all and part words and both counts inside the sentence.
            TextHighlighter.highlightText(studentsStatusText, string, new String[]{
                getString(R.string.txe_sign_all),
                getString(R.string.txe_sign_part),
                String.valueOf(lessonsModel.studentsInAllLessons.size()),
                String.valueOf(lessonsModel.studentsInPartLessons.size())});
        }
    }

    /**
     * Splits the input into runs in which each value is the previous one plus 1. The input order
     * is kept and nothing is sorted, so [3,1,2] becomes [3] and [1,2], and a duplicate as in [2,2]
     * starts a new run. Null or empty input gives an empty list.
     */
    private List<List<Integer>> groupConsecutive(List<Integer> input) {
        List<List<Integer>> result = new ArrayList<>();
        if (input == null || input.isEmpty())
            return result;
        List<Integer> currentGroup = null;

        for (int num : input) {
            // A new run begins at the first number and at any number that does not follow the last
            // value of the current run.
            if (currentGroup == null || currentGroup.get(currentGroup.size() - 1) + 1 != num) {
                currentGroup = new ArrayList<>();
                result.add(currentGroup);
            }
            currentGroup.add(num);
        }
        return result;
    }

    private void updateSelectionSummary() {
        List<TXESignStudentModel> students = listView.getAllData();
        updateSelectAllState(students);
    }

    /**
     * The button text switches between select all and unselect all. While anything is selected,
     * the selected-count box replaces the sign-all-others button. With no rows or no selection,
     * sign-all-others shows instead.
     */
    private void updateSelectAllState(List<TXESignStudentModel> students) {
        selectedCountText.setText(String.valueOf(selectedStudents.size()));
        if (students.isEmpty()) {
            selectAllText.setText(getString(R.string.tx_select_all));
            selectedCountLayout.setVisibility(View.GONE);
            signAllOtherText.setVisibility(View.VISIBLE);
        } else {
            if (selectedStudents.size() == students.size())
                selectAllText.setText(getString(R.string.tx_unselect_all));
            else
                selectAllText.setText(getString(R.string.tx_select_all));
            if (selectedStudents.size() > 0) {
                selectedCountText.setText(String.valueOf(selectedStudents.size()));
                selectedCountLayout.setVisibility(View.VISIBLE);
                signAllOtherText.setVisibility(View.GONE);
            } else {
                selectedCountLayout.setVisibility(View.GONE);
                signAllOtherText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshActionButtons() {
        List<TXESignStudentModel> students = listView.getAllData();
        updateActionButtons(students);
    }

    /**
     * First counts each status across all rows, not just the selected ones, to label the buttons.
     * For example, 3 rows marked miss gives the miss button a count of 3. Here late counts LEAVE
     * rows.
     */
    private void updateActionButtons(List<TXESignStudentModel> livewares) {
        //计算缺席数、请假数、到课数
        int absent = 0, late = 0, present = 0;
        for (TXESignStudentModel livewareStudent : livewares) {
            if (TXErpModelConst.StudentSignStatus.ATTENDANCE == livewareStudent.signStatus)
                present++;
            else if (TXErpModelConst.StudentSignStatus.LEAVE == livewareStudent.signStatus)
                late++;
            else if (TXErpModelConst.StudentSignStatus.MISS == livewareStudent.signStatus)
                absent++;
        }
        //重置文本内容
        missText.setText(absent > 0 ? getString(R.string.txe_sign_action_with_count, getString(R.string.txe_sign_miss), absent) : getString(R.string.txe_sign_miss));
        leaveText.setText(late > 0 ? getString(R.string.txe_sign_action_with_count, getString(R.string.txe_sign_leave), late) : getString(R.string.txe_sign_leave));
        attendanceText.setText(present > 0 ? getString(R.string.txe_sign_action_with_count, getString(R.string.txe_sign_attendance), present) : getString(R.string.txe_sign_attendance));
        //重置文本颜色
        missText.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_black_u2));
        // Colours and state tags are reset on every call. This returns a button left in cancel
        // mode by an earlier selection to normal before the checks below.
        leaveText.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_black_u2));
        attendanceText.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_black_u2));
        //重置标记
        attendanceText.setTag(R.id.txe_sign_action_state_tag, 0);
        leaveText.setTag(R.id.txe_sign_action_state_tag, 0);
        missText.setTag(R.id.txe_sign_action_state_tag, 0);

        // With nothing selected, all three status buttons are disabled.
        if (selectedStudents.size() <= 0) {
            missText.setEnabled(false);
            leaveText.setEnabled(false);
            attendanceText.setEnabled(false);
        } else {
            missText.setEnabled(true);
            leaveText.setEnabled(true);
            attendanceText.setEnabled(true);
            // Each status sets its own hex digit. OR-ing over the selection records which statuses
            // are present, no matter how many students share each one.
            int stateCode = 0;
            for (TXESignStudentModel student : selectedStudents) {
                if (TXErpModelConst.StudentSignStatus.ATTENDANCE == student.signStatus)
                    stateCode |= 0x0001;
                else if (TXErpModelConst.StudentSignStatus.LEAVE == student.signStatus)
                    stateCode |= 0x0010;
                else if (TXErpModelConst.StudentSignStatus.MISS == student.signStatus)
                    stateCode |= 0x0100;
                else if (TXErpModelConst.StudentSignStatus.NOT_SING == student.signStatus)
                    stateCode |= 0x1000;
            }
            // The mask keeps just the four flag digits.
            stateCode &=0x1111;
            // Cancel mode applies only when every selected student has the same status. For
            // example, two ATTENDANCE students give 0x0001, which turns attendance into cancel.
            // ATTENDANCE plus LEAVE gives 0x0011, and all NOT_SING gives 0x1000; neither matches,
            // so every button keeps its set meaning.
            if (0x0001 == stateCode) {
                attendanceText.setText(getString(R.string.txe_sign_action_with_cancel, getString(R.string.txe_sign_attendance)));
                attendanceText.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_BLUEMAJ));
                attendanceText.setTag(R.id.txe_sign_action_state_tag, 1);
            } else if (0x0010 == stateCode) {
                leaveText.setText(getString(R.string.txe_sign_action_with_cancel, getString(R.string.txe_sign_leave)));
                leaveText.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_BLUEMAJ));
                leaveText.setTag(R.id.txe_sign_action_state_tag, 1);
            } else if (0x0100 == stateCode) {
                missText.setText(getString(R.string.txe_sign_action_with_cancel, getString(R.string.txe_sign_miss)));
                missText.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_BLUEMAJ));
                missText.setTag(R.id.txe_sign_action_state_tag, 1);
            }
        }
    }

    private void loadData() {
        // Fetches the union of students for the course and lessons. The callback is ignored once
        // the activity is no longer active.
        presenter.getSignLessonsUnionStudents(this, courseId, lessonIds, new ApiCallbacks.ApiCallback<TXESignLessonsUnionStudentsModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXESignLessonsUnionStudentsModel model, Object o) {
                if (isActive()) {
                    // Code 0 means success. On success the model is stored and the selection
                    // cleared, then the list, repository, header, summary and buttons are all
                    // rebuilt from the loaded students.
                    if (apiResult.code == 0) {
                        TXESignBatchActivity.this.lessonsModel = model;
                        selectedStudents.clear();
                        // A reload replaces the rows with server data, so signedCount is counted
                        // again from the loaded statuses.
                        signedCount = 0;
                        for (TXESignStudentModel student : model.unionStudents) {
                            if (student.signStatus != TXErpModelConst.StudentSignStatus.NOT_SING)
                                signedCount++;
                        }
                        listView.setAllData(model.unionStudents);
                        // Keeps the repository in step with the rows shown, for the search screen.
                        presenter.setStudents(model.unionStudents);
                        updateSelectedLessonsView();
                        updateSelectAllState(model.unionStudents);
                        updateActionButtons(model.unionStudents);
                    } else
                        listView.showLoadError(TXESignBatchActivity.this, apiResult.code, apiResult.msg);
                }
            }
        }, null);
    }

    //签全体其他人
    private void signAllOthers() {
        // If no row is still NOT_SING, only a toast appears.
        if (isAllSigned()) {
            Toast.makeText(this, getString(R.string.txe_sign_all_student_signed), Toast.LENGTH_SHORT).show();
            return;
        }
        // The prompt count is rows minus signedCount, which is the number of unsigned rows. For
        // example, 10 rows with 4 signed gives 6.
        DialogBuilder.createDialog(this, null, getString(R.string.txe_sign_sign_all_other_confirm, (listView.getAllData().size() - signedCount)), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
            }
        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
                // Only NOT_SING rows become ATTENDANCE; rows that already have a status keep it.
                // Afterwards every row has a status, so signedCount equals the row count.
                for (TXESignStudentModel signStudentModel : listView.getAllData()) {
                    if (signStudentModel.signStatus == TXErpModelConst.StudentSignStatus.NOT_SING) {
                        signStudentModel.signStatus = TXErpModelConst.StudentSignStatus.ATTENDANCE;
                        listView.notifyItemChanged(signStudentModel);
                    }
                }
                signedCount = listView.getAllData().size();
                refreshActionButtons();
            }
        });
    }

    /**
     * noSign is true in cancel mode and applies NOT_SING; otherwise the given status is applied.
     * Fewer than 6 selected students are changed at once, while 6 or more need a dialog first. So
     * 5 applies immediately and 6 asks.
     */
    private void confirmSetStatus(boolean noSign, TXErpModelConst.StudentSignStatus status) {
        if (selectedStudents.size() < 6) {
            applyStatusToSelected(noSign ? TXErpModelConst.StudentSignStatus.NOT_SING : status);
        } else {
            // The status name fills the dialog text. Cancelling and setting use different prompts.
            String stateName = null;
            if (TXErpModelConst.StudentSignStatus.ATTENDANCE == status)
                stateName = getString(R.string.txe_sign_attendance);
            else if (TXErpModelConst.StudentSignStatus.LEAVE == status)
                stateName = getString(R.string.txe_sign_leave);
            else if (TXErpModelConst.StudentSignStatus.MISS == status)
                stateName = getString(R.string.txe_sign_miss);
            if (noSign)
                DialogBuilder.createDialog(this, null, getString(R.string.txe_sign_cancel_confirm, selectedStudents.size(), stateName), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        applyStatusToSelected(noSign ? TXErpModelConst.StudentSignStatus.NOT_SING : status);
                    }
                });
            else
                DialogBuilder.createDialog(this, null, getString(R.string.txe_sign_action_confirm, selectedStudents.size(), stateName), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        applyStatusToSelected(noSign ? TXErpModelConst.StudentSignStatus.NOT_SING : status);
                    }
                });
        }
    }

    /**
     * Only rows whose status changes are touched. A change to NOT_SING lowers signedCount by one,
     * and a change away from NOT_SING raises it by one; a move between two set statuses leaves it
     * unchanged. For example, applying ATTENDANCE to [ATTENDANCE, NOT_SING, LEAVE] adds 1.
     */
    private void applyStatusToSelected(TXErpModelConst.StudentSignStatus status) {
        for (TXESignStudentModel student : selectedStudents) {
            if (student.signStatus != status) {
                if (TXErpModelConst.StudentSignStatus.NOT_SING == status)
                    signedCount--;
                else if (TXErpModelConst.StudentSignStatus.NOT_SING == student.signStatus)
                    signedCount++;
                student.signStatus = status;
                listView.notifyItemChanged(student);
            }
        }
        // The selection is emptied after applying, so the whole list is redrawn to uncheck every
        // row.
        selectedStudents.clear();
        listView.notifyDataSetChanged();
        updateSelectionSummary();
        refreshActionButtons();
    }

    /**
     * Sends one entry per row that has a status, holding the student id and the status value;
     * NOT_SING rows are left out. The first attempt goes with CommitConfirm.NO.
     */
    private void submitSign() {
        List<TXESignStudentUnionBatchSignModel> models = new ArrayList<>();
        for (TXESignStudentModel student : listView.getAllData()) {
            if (student.signStatus != TXErpModelConst.StudentSignStatus.NOT_SING) {
                TXESignStudentUnionBatchSignModel model = new TXESignStudentUnionBatchSignModel();
                model.studentId = student.studentId;
                model.status = student.signStatus.getValue();
                models.add(model);
            }
        }

        submitSignRequest(models, TXModelConst.CommitConfirm.NO);
    }

    private void submitSignRequest(final List<TXESignStudentUnionBatchSignModel> models, TXModelConst.CommitConfirm confirm) {
        // Shows a loading dialog; it is dismissed only inside an active callback.
        LoadingDialog.show(this, getString(R.string.txe_course_sign_save));
        presenter.submitBatchSign(this, courseId, lessonIds, models, confirm.getValue(), new ApiCallbacks.ApiCallback<TXESignResultModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXESignResultModel failList, Object o) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // On success, rows named in failedStudentList take back the server's status,
                    // sign status, remark and send flag.
                    if (0L == apiResult.code) {
                        //用失败学员的数据还原列表中的状态
                        for (TXESignStudentModel failedStudent : failList.failedStudentList) {
                            for (TXESignStudentModel studentModel : listView.getAllData()) {
                                // Matching uses studentId and stops at the first hit. A failed id
                                // that matches no row is ignored.
                                if (studentModel.studentId == failedStudent.studentId) {
                                    studentModel.status = failedStudent.status;
                                    studentModel.signStatus = failedStudent.signStatus;
                                    studentModel.signRemark = failedStudent.signRemark;
                                    studentModel.sendToStu = failedStudent.sendToStu;
                                    break;
                                }
                            }
                        }
                        // Shares the corrected list with the repository before the list screen
                        // opens under request code 10002.
                        presenter.setStudents(listView.getAllData());
                        // The course is marked as changed after every successful submission.
                        EventUtils.postEvent(new CourseSignChangedEvent(courseId));
                        //转到列表
                        TXESignStudentListActivity.startForResult(TXESignBatchActivity.this, lessonIds, 2, courseId, 10002);
                    } else if (2022031002L == apiResult.code) {
                        // For code 2022031002 the server message is shown. Confirming resends the
                        // same models with CommitConfirm.YES, which is why models is final.
                        DialogBuilder.createDialog(TXESignBatchActivity.this, null, apiResult.msg, getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                                submitSignRequest(models, TXModelConst.CommitConfirm.YES);
                            }
                        });
                    } else {
                        // Any other code shows the server error with a generic fallback text.
                        apiResult.showError(getString(R.string.tx_operate_fail));
                    }
                }
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10001 is the search screen. A returned student collapses the app bar at
        // once, without animation, and then the list scrolls to that student.
        if (requestCode == 10001) {
            //搜索
            if (resultCode == RESULT_OK) {
                if (data != null && data.getSerializableExtra("intent.out.student") != null) {
                    appBarLayout.setExpanded(false, false);
                    scrollToStudent((TXESignStudentModel) data.getSerializableExtra("intent.out.student"));
                }
            }
        } else if (10002 == requestCode) {
            // When the list screen returns, with any result code, a lesson-update event is posted
            // and this screen closes with RESULT_OK.
            EventUtils.postEvent(new LessonSignUpdatedEvent(courseId, lessonIds));
            //顺便关闭当前页面
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Finds the row by studentId and scrolls there if one matches. 300 ms later the passed student
     * is marked for the one-time highlight and its row is redrawn, even when no row matched.
     */
    public void scrollToStudent(final TXESignStudentModel student) {
        int index = -1;
        for (int i = 0; i < listView.getAllData().size(); ++i) {
            TXESignStudentModel sign = listView.getAllData().get(i);
            if (student.studentId == sign.studentId) {
                index = i;
                break;
            }
        }

        if (index > -1)
            listView.scrollToPosition(index);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                highlightedStudent = student;
                listView.notifyItemChanged(student);
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key uses the same unsaved-status check as the toolbar arrow.
        exitWithConfirm();
    }

    private void exitWithConfirm() {
        // With no student holding a status there is nothing to lose, so the screen closes without
        // asking.
        if (signedCount == 0) {
            finish();
        } else {
            // Some statuses are unsaved, so the screen finishes only if the user confirms.
            DialogBuilder.createDialog(TXESignBatchActivity.this, null, getString(R.string.txe_sign_status_not_save), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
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

    private void showHelpTip(final View view) {
        // The help button stays selected while the tip is visible and is unselected in onDismiss.
        // The tip is offset 0, 0 and 2 dp, with the 2 dp converted to pixels.
        view.setSelected(true);

        MessageMenu.showTips(this, view, getString(R.string.txe_sign_batch_help_hint), 0, 0, DisplayUtils.dip2px(this, 2), new MessageMenu.OnTipsDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });
    }
}
