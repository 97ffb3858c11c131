/*
 * Shows a course's teachers and students in one list and lets the user pick who should be sent the
 * course schedule. loadSchedules starts one request per role, and fillSelectList builds the rows
 * only after both have arrived, preselecting some rows on the first build. The selection is held
 * twice. selectedKeys stores role and id pairs and drives view types, counts and the title.
 * teacherIds and studentIds are the payloads for sending. Sending runs teachers first, then
 * students. Ids the server accepts are dropped from the selection, so failed ones stay picked, and
 * the combined result decides whether the screen closes or reloads.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.UserRoleType;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSendScheduleModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSendSingleScheduleListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXSendScheduleResultModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.CourseRegistered;
import unnamed.LoadingDialog;
import unnamed.ScheduleSendRepository;
import unnamed.SendScheduleSelectCell;
import unnamed.ServiceCallback;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.ToastHelper;

/**
 * Desc  批量发送课表的人员选择列表
 */

public class TXSendScheduleBatchSelectPersonActivity extends BaseListActivity3<TXCourseSendScheduleModel> implements View.OnClickListener,
        SendScheduleSelectCell.SelectListener {

    private static final String TAG = TXSendScheduleBatchSelectPersonActivity.class.getSimpleName();
    private TextView confirmView;
    private TextView selectAllView;
    private TextView titleView;
    private TextView closeView;
    /**
     * Set by the teacher and student callbacks in loadSchedules. fillSelectList does its work only
     * when both are true.
     */
    private boolean teachersLoaded;
    private boolean studentsLoaded;
    private List<TXCourseSendScheduleModel> teachers;
    private List<TXCourseSendScheduleModel> students;
    /**
     * True until the first full build of the list. Rows with viewStatus 0 are preselected only on
     * that build, so later reloads keep the current selection.
     */
    private boolean firstLoad = true;
    /**
     * Rows handed to the list, in this order: teacher header, teachers, student header, students.
     * Its size is 2 when both groups are empty, which onClick treats as nothing to act on.
     */
    private ArrayList<TXCourseSendScheduleModel> selectList = new ArrayList<>();
    /**
     * Count of loaded rows with hasMobile 1. The selection counts as full when selectedKeys
     * reaches this size.
     */
    private int selectableCount;
    private boolean allSelected;
    private boolean sendPending = true;
    /**
     * Ids requested minus ids accepted in the latest send for that role. For example, 5 sent and 3
     * accepted gives 2.
     */
    private int teacherFailCount;
    private int studentFailCount;
    /**
     * Read from the FROM extra, which defaults to true. When it is false, initData preselects the
     * single user named by USER_ID and USER_ROLE.
     */
    private boolean fromFlag;
    private long courseId;
    private String title;

    ScheduleSendRepository scheduleSendRepository = ServiceFactory.getInstance().getScheduleSendRepository();
    CourseRegistered courseRepository = ServiceFactory.getInstance().getCourseRepository();
    /**
     * Each entry is a table holding USER_ID and USER_ROLE. Hashtable equality compares entries, so
     * a freshly built table with the same two values matches a stored one in contains and remove.
     * A teacher and a student with the same id stay distinct.
     */
    ArrayList<Hashtable<String, Long>> selectedKeys = new ArrayList<>();
    /**
     * Per-role ids passed to sendSchedule. They are added and removed together with the matching
     * selectedKeys entry.
     */
    ArrayList<Long> teacherIds = new ArrayList<>();
    ArrayList<Long> studentIds = new ArrayList<>();


    /**
     * The view type also encodes whether the row is selected, so a row gets a differently
     * configured cell after each toggle.
     */
    @Override
    public int getItemViewType(@Nullable TXCourseSendScheduleModel t) {
        return resolveViewType(t);
    }

    @Override
    public void onItemClick(TXCourseSendScheduleModel t, View v) {
        toggleSelection(t, v);
    }

    /**
     * Forwards to onLoadMoreItem, whose body is empty.
     */
    @Override
    public void onLoadMore(TXCourseSendScheduleModel t) {
        onLoadMoreItem(t);
    }

    /**
     * Opens the picker for a result under the given request code. Only COURSE_ID and
     * ACTIVITY_TITLE are put, so initData reads FROM as true and makes no preselection from the
     * intent.
     */
    public static void start(Activity activity, long courseId, String title, int request) {
        Intent i = new Intent(activity, TXSendScheduleBatchSelectPersonActivity.class);
        i.putExtra("COURSE_ID", courseId);
        i.putExtra("ACTIVITY_TITLE", title);
        activity.startActivityForResult(i, request);
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.tx_activity_send_schedule_batch_select_person_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews writes the title field into the title view, so title has to be read from the
        // intent before this point.
        initViews();
    }

    @Override
    protected void initData() {
        super.initData();
        allSelected = false;
        // id and role stay -1 when there is no intent. The role is read as an int and widened to
        // long, so it can share the Long-valued table with the id.
        long id = -1;
        long role = -1;
        if (getIntent() != null) {
            fromFlag = getIntent().getBooleanExtra("FROM", true);
            courseId = getIntent().getLongExtra("COURSE_ID", 0);
            id = getIntent().getLongExtra("USER_ID", -1);
            role = getIntent().getIntExtra("USER_ROLE", -1);
            title = getIntent().getStringExtra("ACTIVITY_TITLE");
        }
        // A role that is neither teacher nor student still gets a key in selectedKeys, but goes
        // into neither id list.
        if (!fromFlag) {
            if (role == UserRoleType.TEACHER.getValue()) {
                teacherIds.add(id);
            } else if (role == UserRoleType.STUDENT.getValue()) {
                studentIds.add(id);
            }
            Hashtable<String, Long> select = new Hashtable<>();
            select.put("USER_ID", id);
            select.put("USER_ROLE", role);
            selectedKeys.add(select);
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.send_schedule_batch_select_person_lv;
    }

    public void onLoadMoreItem(TXCourseSendScheduleModel t) {
    }


    @Override
    public void onRefresh() {
        // Reloads both groups. The results come back through the callbacks in loadSchedules.
        loadSchedules();
    }

    // 0: no mobile number, 1: selected, 2: not selected
    public int resolveViewType(@Nullable TXCourseSendScheduleModel model) {
        // A null row or a row with hasMobile 0 gets type 0, which onCreateCell builds with both
        // flags false.
        if (model == null || model.hasMobile == 0) {
            return 0;
        }
        if (selectedKeys == null || selectedKeys.isEmpty()) {
            return 2;
        }
        // A new table with the same two values is enough to find a stored entry, because lookup is
        // by value.
        Hashtable<String, Long> select = new Hashtable<>();
        select.put("USER_ID", model.userId);
        select.put("USER_ROLE", Long.valueOf(model.userRole));
        if (selectedKeys.contains(select)) {
            return 1;
        }
        return 2;
    }


    @Override
    public Cell<TXCourseSendScheduleModel> onCreateCell(int viewType) {
        if (viewType == 0) {
            return new SendScheduleSelectCell(this, false, false, this);
        } else if (viewType == 1) {
            return new SendScheduleSelectCell(this, true, true, this);
        } else {
            return new SendScheduleSelectCell(this, true, false, this);
        }
    }

    /**
     * Adds a row to the selection or removes it, updating selectedKeys and that role's id list
     * together. Adding sets allSelected once the key count equals selectableCount, and removing
     * always clears it. Rows with hasMobile 0 are ignored.
     */
    public void toggleSelection(TXCourseSendScheduleModel model, View v) {
        if (model.hasMobile == 0) return;
        Hashtable<String, Long> select = new Hashtable<>();
        select.put("USER_ID", model.userId);
        select.put("USER_ROLE", Long.valueOf(model.userRole));
        if (!selectedKeys.contains(select)) {
            if (model.userRole == UserRoleType.TEACHER.getValue()) {
                teacherIds.add(model.userId);
            } else if (model.userRole == UserRoleType.STUDENT.getValue()) {
                studentIds.add(model.userId);
            }
            selectedKeys.add(select);
            if (selectedKeys.size() == selectableCount) {
                allSelected = true;
            }
        } else {
            if (model.userRole == UserRoleType.TEACHER.getValue()) {
                // userId goes in boxed, so ArrayList.remove uses its Object overload and drops
                // that id value, not the element at an index.
                teacherIds.remove(model.userId);
            } else if (model.userRole == UserRoleType.STUDENT.getValue()) {
                studentIds.remove(model.userId);
            }
            selectedKeys.remove(select);
            allSelected = false;
        }
        updateTitleAndSelectAll();
        // Redraws just this row so its view type, and with it the selected look, is recomputed.
        listView.refreshItem(model, model);
    }

    private void initViews() {
        confirmView = (TextView) findViewById(R.id.send_schedule_batch_select_person_confirm);
        selectAllView = (TextView) findViewById(R.id.txe_activity_tv_all);
        titleView = (TextView) findViewById(R.id.txe_activity_tv_title);
        closeView = (TextView) findViewById(R.id.txe_activity_tv_close);
        titleView.setText(title);
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
    }

    /**
     * Starts the teacher and student requests together. Their callbacks can run in either order,
     * and each passes to fillSelectList, which waits until both groups are in. On failure the
     * error is shown in the list and that group's flag is left as it was.
     */
    private void loadSchedules() {
        courseRepository.loadSingleSchedules(this, courseId, UserRoleType.TEACHER.getValue(),
                new ServiceDataHelper.ModelCallback<TXCourseSendSingleScheduleListModel>() {
                    @Override
                    public void onModelResult(ApiResult code, TXCourseSendSingleScheduleListModel model, Object error) {
                        if (0L == code.code) {
                            teachersLoaded = true;
                            teachers = model.list;
                            fillSelectList();
                        } else {
                            listView.showError(TXSendScheduleBatchSelectPersonActivity.this, code.code, code.msg);
                        }
                    }
                }, null);
        courseRepository.loadSingleSchedules(this, courseId, UserRoleType.STUDENT.getValue(),
                new ServiceDataHelper.ModelCallback<TXCourseSendSingleScheduleListModel>() {
                    @Override
                    public void onModelResult(ApiResult code, TXCourseSendSingleScheduleListModel model, Object error) {
                        if (0L == code.code) {
                            studentsLoaded = true;
                            students = model.list;
                            fillSelectList();
                        } else {
                            listView.showError(TXSendScheduleBatchSelectPersonActivity.this, code.code, code.msg);
                        }
                    }
                }, null);
    }

    /**
     * Rebuilds the rows from both groups and recounts the selectable ones. Example: 3 teachers, 2
     * of them with a mobile number, and 2 students who both have one give selectableCount 4 and 7
     * rows including the two headers.
     */
    private synchronized void fillSelectList() {
        if (teachersLoaded && studentsLoaded) {
            // The count starts over on every build, and selectList is cleared and refilled rather
            // than replaced.
            selectableCount = 0;
            selectList.clear();
            // section header rows: -1 for teachers, -2 for students
            TXCourseSendScheduleModel teacherTitle = new TXCourseSendScheduleModel();
            teacherTitle.userId = -1;
            selectList.add(teacherTitle);
            if (teachers != null && teachers.size() > 0) {
                // Flags the first row of the teacher section.
                teachers.get(0).isFirst = true;
                for (TXCourseSendScheduleModel t : teachers) {
                    // The role is stamped on each row here, because toggleSelection and the
                    // select-all loop read userRole from the row.
                    t.userRole = UserRoleType.TEACHER.getValue();
                    if (t.hasMobile == 1) {
                        selectableCount++;
                        // Preselection happens only on the first build and only for rows with
                        // viewStatus 0. Later builds keep whatever the user and the send steps
                        // left in selectedKeys.
                        if (firstLoad && t.viewStatus == 0) {
                            teacherIds.add(t.userId);
                            Hashtable<String, Long> ht = new Hashtable<>();
                            ht.put("USER_ID", t.userId);
                            ht.put("USER_ROLE", Long.valueOf(t.userRole));
                            selectedKeys.add(ht);
                        }
                    }
                }
                selectList.addAll(teachers);
            }
            TXCourseSendScheduleModel studentTitle = new TXCourseSendScheduleModel();
            studentTitle.userId = -2;
            selectList.add(studentTitle);
            if (students != null && students.size() > 0) {
                students.get(0).isFirst = true;
                for (TXCourseSendScheduleModel s : students) {
                    s.userRole = UserRoleType.STUDENT.getValue();
                    if (s.hasMobile == 1) {
                        selectableCount++;
                        if (firstLoad && s.viewStatus == 0) {
                            studentIds.add(s.userId);
                            // This local table shadows the field, so the field is reached as
                            // this.selectedKeys below.
                            Hashtable<String, Long> selectedKeys = new Hashtable<>();
                            selectedKeys.put("USER_ID", s.userId);
                            selectedKeys.put("USER_ROLE", Long.valueOf(s.userRole));
                            this.selectedKeys.add(selectedKeys);
                        }
                    }
                }
                selectList.addAll(students);
            }
            // Everything counts as selected only when every row with a mobile number is in the
            // selection, the same rule toggleSelection uses.
            allSelected = selectableCount > 0 && selectedKeys.size() == selectableCount;
            updateTitleAndSelectAll();
            firstLoad = false;
            listView.setAllData(selectList);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_schedule_batch_select_person_confirm) {
            // A size of two means only the two header rows exist, so there is nobody to send to.
            if (selectList == null || selectList.size() <= 2) return;
            if (selectedKeys.isEmpty()) {
                ToastHelper.showText(this, getString(R.string.send_schedule_batch_no_select_person_tip));
            } else {
                showConfirm();
            }
        } else if (v.getId() == R.id.txe_activity_tv_all) {
            if (selectList == null || selectList.size() <= 2) return;
            // Deselecting clears all three collections. Selecting clears them and then rebuilds
            // them from the rows currently shown.
            if (allSelected) {
                selectedKeys.clear();
                teacherIds.clear();
                studentIds.clear();
            } else {
                selectedKeys.clear();
                teacherIds.clear();
                studentIds.clear();
                for (TXCourseSendScheduleModel m : listView.getAllData()) {
                    // userId above 0 skips the two header rows (-1 and -2). Rows with a viewStatus
                    // other than 0 are left out of select-all.
                    if (m.userId > 0 && m.hasMobile == 1 && m.viewStatus == 0) {
                        if (m.userRole == UserRoleType.TEACHER.getValue()) {
                            teacherIds.add(m.userId);
                        } else if (m.userRole == UserRoleType.STUDENT.getValue()) {
                            studentIds.add(m.userId);
                        }
                        Hashtable<String, Long> ht = new Hashtable<>();
                        ht.put("USER_ID", m.userId);
                        ht.put("USER_ROLE", Long.valueOf(m.userRole));
                        selectedKeys.add(ht);
                    }
                }
            }
            // Flipped after the collections change, so it names the new state for the label
            // update.
            allSelected = !allSelected;
            updateTitleAndSelectAll();
            // Resets the list so every row's view type is recomputed against the new selection.
            listView.reset();
        } else if (v.getId() == R.id.txe_activity_tv_close) {
            finish();
        }
    }

    /**
     * Sends the schedule to the selected teachers and then chains to the student step or to the
     * final report.
     */
    private void sendToTeachers(final LoadingDialog dialog) {
        scheduleSendRepository.sendSchedule(this, courseId, UserRoleType.TEACHER.getValue(), teacherIds,
                new ServiceCallback<TXSendScheduleResultModel>() {
                    @Override
                    public void onSuccess(ApiResult code, TXSendScheduleResultModel obj, Object error) {
                        if (!isActivityAlive())
                            return;
                        // obj.success lists the ids the server accepted, and a null result counts
                        // as none. Example: 5 teacher ids sent with 3 returned gives
                        // teacherFailCount 2.
                        List<Long> uId = obj != null ? Arrays.asList(obj.success) : new ArrayList<Long>();
                        teacherFailCount = teacherIds.size() - uId.size();
                        // Accepted teachers are removed from selectedKeys and teacherIds through
                        // the iterator, which avoids a ConcurrentModificationException from
                        // removing inside the loop. Failed teachers stay selected, so a retry
                        // sends only them.
                        Iterator<Hashtable<String, Long>> iterator = selectedKeys.iterator();
                        while (iterator.hasNext()) {
                            Hashtable<String, Long> source = iterator.next();
                            if (source.get("USER_ROLE").longValue() == UserRoleType.TEACHER.getValue() && uId.contains(source.get("USER_ID"))) {
                                iterator.remove();
                                teacherIds.remove(source.get("USER_ID"));
                            }
                        }
                        // The student step runs only after the teacher step succeeds. Passing
                        // false makes it hand both counts to onSendFinished.
                        if (studentIds.isEmpty()) {

                            onSendFinished(dialog, 0);
                        } else {
                            sendToStudents(dialog, false);
                        }
                    }

                    @Override
                    public void onError(ApiError code, Object error) {
                        if (!isActivityAlive())
                            return;
                        // Nothing has been removed at this point, so the whole selection stays for
                        // a retry.
                        LoadingDialog.dismiss();
                        listView.reset();
                        ToastHelper.showText(TXSendScheduleBatchSelectPersonActivity.this, getString(R.string.send_schedule_batch_fail));
                    }
                }, null);
    }

    /**
     * Sends to the selected students. showResult is true only when showConfirm starts here because
     * no teacher was selected; in that case this step reports its own outcome instead of going
     * through onSendFinished.
     */
    private void sendToStudents(final LoadingDialog dialog, final boolean showResult) {
        scheduleSendRepository.sendSchedule(this, courseId, UserRoleType.STUDENT.getValue(), studentIds,
                new ServiceCallback<TXSendScheduleResultModel>() {
                    @Override
                    public void onSuccess(ApiResult code, TXSendScheduleResultModel obj, Object error) {
                        if (!isActivityAlive())
                            return;
                        // Same counting as the teacher step. For example, 4 student ids sent with
                        // 4 returned gives studentFailCount 0.
                        List<Long> uId = obj != null ? Arrays.asList(obj.success) : new ArrayList<Long>();
                        studentFailCount = studentIds.size() - uId.size();
                        Iterator<Hashtable<String, Long>> iterator = selectedKeys.iterator();
                        while (iterator.hasNext()) {
                            Hashtable<String, Long> source = iterator.next();
                            if (source.get("USER_ROLE").longValue() == UserRoleType.STUDENT.getValue() && uId.contains(source.get("USER_ID"))) {
                                iterator.remove();
                                studentIds.remove(source.get("USER_ID"));
                            }
                        }
                        if (showResult) {
                            LoadingDialog.dismiss();
                            // No teacher step ran on this path, so studentFailCount alone decides
                            // between closing and staying.
                            if (studentFailCount == 0) {
                                ToastHelper.showText(TXSendScheduleBatchSelectPersonActivity.this, getString(R.string.send_schedule_batch_success));
                                finish();
                            } else {
                                ToastHelper.showText(TXSendScheduleBatchSelectPersonActivity.this, String.format(getString(R.string.send_schedule_batch_student_fail_num), studentFailCount));
                                listView.reset();
                            }
                        } else {
                            onSendFinished(dialog, 1);
                        }
                    }

                    @Override
                    public void onError(ApiError code, Object error) {
                        if (!isActivityAlive())
                            return;
                        LoadingDialog.dismiss();
                        // Reached only after a teacher step when showResult is false, so
                        // teacherFailCount holds that earlier result. With showResult true only
                        // the student failure is reported.
                        String msg = getString(R.string.send_schedule_batch_student_fail);
                        if (!showResult) {
                            msg = getString(R.string.send_schedule_batch_teacher_fail_num, teacherFailCount) + "\n" + msg;
                        }
                        ToastHelper.showText(TXSendScheduleBatchSelectPersonActivity.this, msg);
                        listView.reset();
                    }
                }, null);
    }

    /**
     * A status of 0 means only teachers were sent, and 1 means teachers then students. Full
     * success closes the screen. Otherwise the counts are shown and the list reloads, where the
     * failed ids, still in selectedKeys, appear as selected.
     */
    private synchronized void onSendFinished(LoadingDialog dialog, int status) {
        LoadingDialog.dismiss();
        if (status == 0) {
            if (teacherFailCount == 0) {
                ToastHelper.showText(this, getString(R.string.send_schedule_batch_success));
                finish();
            } else {
                ToastHelper.showText(this, String.format(getString(R.string.send_schedule_batch_teacher_fail_num), teacherFailCount));
                listView.refresh();
            }
        } else if (status == 1) {
            if (teacherFailCount == 0 && studentFailCount == 0) {
                ToastHelper.showText(this, getString(R.string.send_schedule_batch_success));
                finish();
            } else {
                ToastHelper.showText(this, getString(R.string.send_schedule_batch_teacher_fail_num, teacherFailCount)
                        + "\n" + getString(R.string.send_schedule_batch_student_fail_num, studentFailCount));
                listView.refresh();
            }
        }
        // The title count now covers only the ids left after the accepted ones were removed.
        updateTitleAndSelectAll();
    }

    /**
     * Asks for confirmation, then shows the loading dialog and starts the chain: teachers first if
     * any are selected, otherwise students alone with showResult true.
     */
    private void showConfirm() {
        sendPending = true;
        DialogBuilder.createDialog(this, null,
                getString(R.string.send_schedule_batch_tip),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        final LoadingDialog loadingDialog = LoadingDialog.show(TXSendScheduleBatchSelectPersonActivity.this, getString(R.string.send_schedule_batch_sms_send));
                        if (!teacherIds.isEmpty()) {
                            sendToTeachers(loadingDialog);
                        } else {
                            sendToStudents(loadingDialog, true);
                        }
                    }
                });
    }

    /**
     * Shows the selected count in the title whenever anything is selected, and the intent's title
     * when nothing is. Switches the select-all label to match allSelected.
     */
    private void updateTitleAndSelectAll() {
        if (allSelected) {
            selectAllView.setText(getString(R.string.tx_unselect_all));
            titleView.setText(String.format(getString(R.string.txe_send_schedule_batch_title), selectedKeys.size()));
        } else {
            selectAllView.setText(getString(R.string.tx_select_all));
            if (selectedKeys.size() > 0) {
                titleView.setText(String.format(getString(R.string.txe_send_schedule_batch_title), selectedKeys.size()));
            } else {
                titleView.setText(title);
            }
        }
    }

    @Override
    public void onItemSelected(boolean hasSelected, TXCourseSendScheduleModel model, TextView tv) {
        int teacherEmpty = teachers == null ? 0 : teachers.size();
        int studentEmpty = students == null ? 0 : students.size();
        tv.setVisibility(View.GONE);
        if (teacherEmpty == 0 && model.userId == -1) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(getString(R.string.send_schedule_batch_no_teacher));
        }
        if (studentEmpty == 0 && model.userId == -2) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(getString(R.string.send_schedule_batch_no_student));
        }
    }
}
