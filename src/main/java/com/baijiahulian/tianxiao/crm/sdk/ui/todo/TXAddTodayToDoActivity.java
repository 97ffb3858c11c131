package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CircleImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.views.WheelView;
import com.daimajia.swipe.SwipeLayout;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import unnamed.AddTodoCommitClickListener;
import unnamed.BaseActivity;
import unnamed.ConfigService;
import unnamed.DateSelectDialog;
import unnamed.DeleteCancelClickListener;
import unnamed.DeleteConfirmClickListener;
import unnamed.DeleteTodoCallback;
import unnamed.EditTodoSaveClickListener;
import unnamed.EndTimeDateSetListener;
import unnamed.ImageOptionsFactory;
import unnamed.LoadTodoDetailCallback;
import unnamed.RemindTypeDoneClickListener;
import unnamed.SaveTodoCallback;
import unnamed.ServiceLocator;
import unnamed.StudentService;
import unnamed.TodoDetailBackClickListener;
import unnamed.TodoDetailEditClickListener;
import unnamed.TodoService;
import unnamed.ToastHelper;
import unnamed.UpdateFinishStateCallback;

public class TXAddTodayToDoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three screen modes; each is passed as the "from" extra and drives the switches in
     * setupTitleBar, applyVisibility, populateViews and onClick.
     */
    private static final int FROM_TYPE_ADD = 0;
    private static final int FROM_TYPE_EDIT = 1;
    private static final int FROM_TYPE_DETAIL = 2;

    /**
     * Nine reminder labels indexed directly by remindType, so every remind value shown or chosen
     * through the wheel must fall in 0..8.
     */
    public static final String[] remindOptions = {"\u4e0d\u63d0\u9192", "\u51c6\u65f6", "\u63d0\u524d5\u5206\u949f",
            "\u63d0\u524d10\u5206\u949f", "\u63d0\u524d30\u5206\u949f", "\u63d0\u524d1\u5c0f\u65f6",
            "\u63d0\u524d2\u5c0f\u65f6", "\u63d0\u524d1\u5929", "\u63d0\u524d2\u5929"};
    /**
     * Reminder used for new items; its getValue() is also the index into remindOptions that
     * populateViews shows in add mode.
     */
    public static final TXCrmModelConst.ToDoRemindTimeType defaultRemindType = TXCrmModelConst.ToDoRemindTimeType.On_Time;

    private TodoService todoService = (TodoService) ServiceLocator.getService(TodoService.SERVICE_KEY);
    private StudentService studentService = (StudentService) ServiceLocator.getService(StudentService.SERVICE_KEY);
    private ConfigService configService = (ConfigService) ServiceLocator.getService(ConfigService.SERVICE_KEY);

    /**
     * Detail model for edit and detail modes; populateViews and the add-comment click read its
     * relatedStudent, so it must be set before either runs in those modes.
     */
    public TXTodayToDoListDataModel.Data todoData;
    public int finishType;
    public int todoType;

    /**
     * Related-student state: studentType is a StudentType value, or -1 once unbound, and tells
     * onClick which profile screen to open; studentId is -1 after unbinding and above 0 when a
     * student is bound.
     */
    public int studentType;
    public long studentId;
    public String studentAvatar;
    public String studentName;
    public long backlogId;
    public String todoContent;
    /**
     * End time in epoch milliseconds, compared against System.currentTimeMillis() to pick the
     * editable/read-only layout and the overdue checkbox icon.
     */
    public long endTimeMillis;
    public int remindType;
    public int fromType;

    View headView;

    public CheckBox doneCheckBox;
    TextView headContent;

    public EditText contentEdit;
    TextView studentNameView;
    public TextView endTimeView;
    public TextView remindTimeView;

    ImageView studentArrow;
    ImageView endTimeArrow;
    ImageView remindTimeArrow;

    CircleImageView studentPortrait;

    ViewGroup boundedLayout;
    ViewGroup boundedSurfaceLayout;
    SwipeLayout swipeLayout;
    TextView unboundStudentView;

    View bottomLayout;
    TextView addCommentView;
    TextView deleteView;

    /**
     * 供外部回调填充内容
     */
    public static void populateViews(TXAddTodayToDoActivity activity, int type) {
        activity.populateViews(type);
    }

    /**
     * Builds but does not start the intent; unlike startFromBacklog, the caller decides how to
     * launch it.
     */
    public static Intent createIntent(Context context, long id, int from) {
        Intent intent = new Intent(context, TXAddTodayToDoActivity.class);
        intent.putExtra("backlogId", id);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * 关联线索学生新建待办
     */
    public static void startFromClue(Context context, long id, String studentName, String studentAvatar) {
        Intent intent = new Intent(context, TXAddTodayToDoActivity.class);
        intent.putExtra("logo", studentAvatar);
        intent.putExtra("from", FROM_TYPE_ADD);
        intent.putExtra("backlogId", 0);
        intent.putExtra("clueId", id);
        intent.putExtra("studentName", studentName);
        context.startActivity(intent);
    }

    public static void startFromBacklog(Context context, int from, long id) {
        Intent intent = new Intent(context, TXAddTodayToDoActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("backlogId", id);
        context.startActivity(intent);
    }

    /**
     * Order matters here: the clue student is bound before applyVisibility, so in add mode
     * studentId > 0 makes the swipe (unbind) action available. Edit and detail modes render
     * nothing until the requested detail comes back, while add mode fills its defaults at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        long clueId = intent.getLongExtra("clueId", 0);
        studentAvatar = intent.getStringExtra("logo");
        backlogId = intent.getLongExtra("backlogId", 0);
        fromType = intent.getIntExtra("from", FROM_TYPE_ADD);
        String name = intent.getStringExtra("studentName");

        // A clue launch always binds the student as CONSULT type; the avatar is loaded only when a
        // URL was passed, so an empty logo leaves the portrait as laid out.
        if (clueId > 0) {
            studentId = clueId;
            studentName = name;
            studentType = TXCrmModelConst.StudentType.CONSULT.getValue();
            studentNameView.setText(name);
            if (!TextUtils.isEmpty(studentAvatar)) {
                ImageLoader.displayImage(studentAvatar, studentPortrait, ImageOptionsFactory.defaultOptions());
            }
            swipeLayout.setSwipeEnabled(true);
        }

        setupTitleBar(fromType);
        applyVisibility(fromType);
        if (fromType != FROM_TYPE_ADD) {
            loadDetail(backlogId);
        } else {
            populateViews(fromType);
        }

    }

    /**
     * Each mode gets exactly one right-hand action with its own listener: commit in add, save in
     * edit, edit in detail. Only detail also installs a custom back handler. Unknown types leave
     * the title bar untouched.
     */
    private void setupTitleBar(int type) {

        switch (type) {
            case FROM_TYPE_ADD:
                setTitleText(getResources().getString(R.string.tx_activity_add_today_to_do_title));
                BaseActivity.ActionItem[] actions = new BaseActivity.ActionItem[1];
                actions[0] = new BaseActivity.ActionItem();
                actions[0].title = getResources().getString(R.string.tx_activity_add_today_to_do_commit);
                actions[0].style = 2;
                actions[0].type = 0;
                setRightActions(actions, new AddTodoCommitClickListener(this));
                break;
            case FROM_TYPE_EDIT:
                setTitleText(getResources().getString(R.string.tx_activity_edit_today_to_do_title));
                BaseActivity.ActionItem[] actions2 = new BaseActivity.ActionItem[1];
                actions2[0] = new BaseActivity.ActionItem();
                actions2[0].title = getResources().getString(R.string.tx_activity_edit_today_to_do_save);
                actions2[0].style = 2;
                actions2[0].type = 0;
                setRightActions(actions2, new EditTodoSaveClickListener(this));
                break;
            case FROM_TYPE_DETAIL:
                setTitleWithBack(getResources().getString(R.string.tx_activity_today_to_do_detail_title), new TodoDetailBackClickListener(this));
                BaseActivity.ActionItem[] actions3 = new BaseActivity.ActionItem[1];
                actions3[0] = new BaseActivity.ActionItem();
                actions3[0].title = getResources().getString(R.string.tx_activity_today_to_do_detail_edit);
                actions3[0].style = 2;
                actions3[0].type = 0;
                setRightActions(actions3, new TodoDetailEditClickListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * 控制各控件的显示隐藏
     */
    private void applyVisibility(int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        switch (type) {
            case FROM_TYPE_ADD:
                headContent.setVisibility(View.GONE);
                doneCheckBox.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                // In add mode the swipe exposes the unbind action, so it only makes sense once a
                // student is bound, for example one pre-bound from a clue.
                if (studentId > 0) {
                    swipeLayout.setSwipeEnabled(true);
                } else {
                    swipeLayout.setSwipeEnabled(false);
                }
                break;
            case FROM_TYPE_EDIT:
                doneCheckBox.setVisibility(View.GONE);
                addCommentView.setVisibility(View.GONE);
                swipeLayout.setSwipeEnabled(true);
                break;
            case FROM_TYPE_DETAIL:
                contentEdit.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                endTimeArrow.setVisibility(View.INVISIBLE);
                remindTimeArrow.setVisibility(View.INVISIBLE);
                // Detail mode is read-only: clearing these listeners stops the date and reminder
                // pickers from opening.
                endTimeView.setOnClickListener(null);
                remindTimeView.setOnClickListener(null);
                swipeLayout.setSwipeEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * 填充内容
     */
    private void populateViews(int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        switch (type) {
            case FROM_TYPE_ADD:
                // Default end time is one hour from now. For example, opening at 14:20 shows 15:20
                // in "yyyy-MM-dd HH:mm" form and stores the matching millis.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                Date date = calendar.getTime();
                endTimeView.setText(sdf.format(date));
                endTimeMillis = date.getTime();
                remindTimeView.setText(remindOptions[defaultRemindType.getValue()]);
                remindType = defaultRemindType.getValue();
                break;
            case FROM_TYPE_EDIT:
                // The item stays editable only when its end time is not yet past and it is not
                // finished. An end time an hour ahead on an unfinished item shows the edit box. A
                // past end time, or a finished item, switches to plain text with every picker,
                // arrow, student click and swipe disabled.
                if (endTimeMillis >= System.currentTimeMillis()
                        && (endTimeMillis < System.currentTimeMillis()
                                || finishType != TXCrmModelConst.ToDoFinishType.Finished.getValue())) {
                    headContent.setVisibility(View.GONE);
                    contentEdit.setText(todoContent);
                } else {
                    contentEdit.setVisibility(View.GONE);
                    headContent.setText(todoContent);
                    endTimeView.setOnClickListener(null);
                    remindTimeView.setOnClickListener(null);
                    studentArrow.setVisibility(View.INVISIBLE);
                    endTimeArrow.setVisibility(View.INVISIBLE);
                    remindTimeArrow.setVisibility(View.INVISIBLE);
                    boundedSurfaceLayout.setOnClickListener(null);
                    swipeLayout.setSwipeEnabled(false);
                }
                // Without a related student there is nothing to unbind, so the swipe is turned off
                // even if the branch above enabled it.
                if (todoData.relatedStudent != null) {
                    studentNameView.setText(studentName);
                    ImageLoader.displayImage(studentAvatar, studentPortrait, ImageOptionsFactory.defaultOptions());
                } else {
                    swipeLayout.setSwipeEnabled(false);
                }
                endTimeView.setText(sdf.format(new Date(endTimeMillis)));
                remindTimeView.setText(remindOptions[remindType]);

                // Follow-up to-dos are always shown as fixed text with the student link locked,
                // whatever the time and finish checks above decided.
                if (todoType == TXCrmModelConst.ToDoType.FOLLOW_TODO.getValue()) {
                    studentArrow.setVisibility(View.INVISIBLE);
                    contentEdit.setVisibility(View.GONE);
                    headContent.setVisibility(View.VISIBLE);
                    headContent.setText(todoContent);
                    boundedSurfaceLayout.setOnClickListener(null);
                    swipeLayout.setSwipeEnabled(false);
                }

                // The checkbox has three looks: finished, unfinished and already past its end time
                // (overdue), or still pending. Only the finished case also restyles the content
                // text.
                if (finishType == TXCrmModelConst.ToDoFinishType.Finished.getValue()) {
                    doneCheckBox.setBackgroundResource(R.drawable.tx_ic_checkbox_selected);
                    updateFinishedStyle();
                } else if (finishType == TXCrmModelConst.ToDoFinishType.Not_Finished.getValue() &&
                        endTimeMillis < System.currentTimeMillis()) {
                    doneCheckBox.setBackgroundResource(R.drawable.tx_ic_checkbox_empty);
                } else {
                    doneCheckBox.setBackgroundResource(R.drawable.tx_ic_checkbox_normal);
                }
                break;
            case FROM_TYPE_DETAIL:
                // With no related student, the student row and the add-comment entry are both
                // hidden, since commenting needs a student.
                if (todoData.relatedStudent != null) {
                    studentNameView.setText(studentName);
                    ImageLoader.displayImage(studentAvatar, studentPortrait, ImageOptionsFactory.defaultOptions());
                } else {
                    addCommentView.setVisibility(View.GONE);
                    boundedLayout.setVisibility(View.GONE);
                }
                headContent.setText(todoContent);
                endTimeView.setText(sdf.format(new Date(endTimeMillis)));
                remindTimeView.setText(remindOptions[remindType]);

                // The edit action is enabled only for items that are neither finished nor overdue,
                // matching the editability rule used in edit mode.
                if (finishType == TXCrmModelConst.ToDoFinishType.Finished.getValue()) {
                    doneCheckBox.setBackgroundResource(R.drawable.tx_ic_checkbox_selected);
                    updateFinishedStyle();
                    setRightActionEnabled(false);
                } else if (finishType == TXCrmModelConst.ToDoFinishType.Not_Finished.getValue() &&
                        endTimeMillis < System.currentTimeMillis()) {
                    doneCheckBox.setBackgroundResource(R.drawable.tx_ic_checkbox_empty);
                    setRightActionEnabled(false);
                } else {
                    doneCheckBox.setBackgroundResource(R.drawable.tx_ic_checkbox_normal);
                    setRightActionEnabled(true);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 根据状态改变样式
     */
    public void updateFinishedStyle() {
        if (this.finishType == TXCrmModelConst.ToDoFinishType.Finished.getValue()) {
            headContent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            headContent.setTextColor(getResources().getColor(R.color.tx_gray_99));
        } else {
            headContent.getPaint().setFlags(0);
            headContent.setTextColor(getResources().getColor(R.color.tx_black_33));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from EventUtils before the base teardown, so the
        // onEventMainThread handlers are no longer bound to it.
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_add_today_to_do);
        headView = findViewById(R.id.tx_activity_today_to_do_detail_head);
        doneCheckBox = (CheckBox) findViewById(R.id.tx_activity_today_to_do_detail_head_ckb);
        headContent = (TextView) findViewById(R.id.tx_activity_today_to_do_detail_head_content);
        contentEdit = (EditText) findViewById(R.id.tx_activity_add_today_to_do_content);
        studentNameView = (TextView) findViewById(R.id.tx_activity_add_today_to_do_student);
        endTimeView = (TextView) findViewById(R.id.tx_activity_add_today_to_do_end_time);
        remindTimeView = (TextView) findViewById(R.id.tx_activity_add_today_to_do_remind_time);
        studentArrow = (ImageView) findViewById(R.id.tx_activity_add_today_to_do_student_arrow);
        endTimeArrow = (ImageView) findViewById(R.id.tx_activity_add_today_to_do_end_time_arrow);
        remindTimeArrow = (ImageView) findViewById(R.id.tx_activity_add_today_to_do_remind_time_arrow);
        studentPortrait = (CircleImageView) findViewById(R.id.tx_activity_add_today_to_do_student_head_portrait);
        boundedLayout = (ViewGroup) findViewById(R.id.tx_activity_add_today_to_do_bounded_student_layout);
        boundedSurfaceLayout = (ViewGroup) findViewById(R.id.tx_activity_add_today_to_do_bounded_student_surface_layout);
        swipeLayout = (SwipeLayout) findViewById(R.id.tx_activity_add_today_to_do_swipelayout);
        unboundStudentView = (TextView) findViewById(R.id.tx_activity_add_today_to_do_unbound_student);
        bottomLayout = findViewById(R.id.tx_activity_today_to_do_detail_bottom);
        addCommentView = (TextView) findViewById(R.id.tx_activity_today_to_do_detail_bottom_add_comment);
        deleteView = (TextView) findViewById(R.id.tx_activity_today_to_do_detail_bottom_delete);

        remindTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        doneCheckBox.setOnClickListener(this);
        addCommentView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        unboundStudentView.setOnClickListener(this);
        boundedSurfaceLayout.setOnClickListener(this);

        // The swipe row reveals its hidden content by dragging from the right, pulling that
        // content out beside the surface.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);

        return true;
    }

    /**
     * 指定关联学生
     */
    public void onEventMainThread(TXRosterListDataModel.Data student) {
        studentId = student.studentId;
        studentName = student.name;
        studentType = TXCrmModelConst.StudentType.ROSTER.getValue();

        studentNameView.setText(studentName);

        studentAvatar = student.avatarUrl;
        ImageLoader.displayImage(student.avatarUrl, studentPortrait, ImageOptionsFactory.defaultOptions());
        swipeLayout.setSwipeEnabled(true);
    }

    /**
     * 指定关联咨询学生
     */
    public void onEventMainThread(TXConsultListNewModel.ConsultNewModel consult) {
        studentId = consult.id;
        studentName = consult.name;
        studentType = TXCrmModelConst.StudentType.CONSULT.getValue();

        studentNameView.setText(studentName);

        studentAvatar = consult.portrait;
        ImageLoader.displayImage(consult.portrait, studentPortrait, ImageOptionsFactory.defaultOptions());
        swipeLayout.setSwipeEnabled(true);
    }

    /**
     * 保存待办
     */
    public void submitToDo(long backlogId, int type, long relatedStudentId, String processResult, long remindTime, int remindBefore) {
        TXDialog loading = TXDialogTemplate.showLoading(this, getResources().getString(R.string.tx_loading));
        todoService.saveTodo(this, backlogId, type, relatedStudentId, processResult, remindTime, remindBefore, new SaveTodoCallback(this, loading));
    }

    /**
     * 加载详情
     */
    public void loadDetail(long backlogId) {
        TXDialog loading = TXDialogTemplate.showLoading(this, getResources().getString(R.string.tx_loading));
        todoService.getTodoDetail(this, backlogId, new LoadTodoDetailCallback(this, loading));
    }

    /**
     * 删除待办
     */
    public void deleteToDo(long backlogId) {
        TXDialog loading = TXDialogTemplate.showLoading(this, getResources().getString(R.string.tx_loading));
        todoService.deleteTodo(this, backlogId, new DeleteTodoCallback(this, loading));
    }

    /**
     * 修改完成状态
     */
    public void updateFinishState(long backlogId, int finish) {
        TXDialog loading = TXDialogTemplate.showLoading(this, getResources().getString(R.string.tx_loading));
        todoService.updateFinishState(this, backlogId, finish, new UpdateFinishStateCallback(this, loading, finish));
    }

    @Override
    public void onClick(View view) {
        // In add and edit modes tapping the student row opens the related-student picker. In
        // detail mode it opens that student's profile, chosen by studentType; with type -1
        // (unbound) nothing opens.
        if (view.getId() == R.id.tx_activity_add_today_to_do_bounded_student_surface_layout) {// 编辑后的关联学生
            if (fromType == FROM_TYPE_ADD || fromType == FROM_TYPE_EDIT) {
                TXToDoSelectRelatedStudentActivity.start((Context) this);
            } else if (fromType == FROM_TYPE_DETAIL) {
                if (studentType == TXCrmModelConst.StudentType.CONSULT.getValue()) {
                    TXConsultInfoActivity.start((Context) this, studentId);
                } else if (studentType == TXCrmModelConst.StudentType.ROSTER.getValue()) {
                    TXStudentInfoActivity.start(this, studentId);
                }
            }
        } else if (view.getId() == R.id.tx_activity_add_today_to_do_unbound_student) {// 编辑界面上解绑学生
            // Unbinding uses -1 and an empty name as the "no student" markers and disables the
            // swipe, because there is nothing left to unbind.
            studentId = -1;
            studentName = "";
            studentType = -1;
            studentPortrait.setImageDrawable(getResources().getDrawable(R.drawable.tx_ic_empty));
            studentNameView.setText("");
            swipeLayout.setSwipeEnabled(false);
        } else if (view.getId() == R.id.tx_activity_add_today_to_do_end_time) {// 结束时间
            // The picker is seeded with the current date, not the stored end time. The current
            // hour and minute go to EndTimeDateSetListener with the calendar for the time part.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            DateSelectDialog dialog = new DateSelectDialog(this, new EndTimeDateSetListener(this, calendar, hour, minute), year, month, day);
            dialog.show();

        } else if (view.getId() == R.id.tx_activity_add_today_to_do_remind_time) {// 提醒时间
            TXDialog selectRemindTypeDialog = new TXDialog(this);
            View selectRemindView = LayoutInflater.from(this).inflate(R.layout.tx_add_today_to_do_select_remind_type_dialog, null);
            TextView done = (TextView) selectRemindView.findViewById(R.id.tx_activity_add_today_to_do_select_remind_type_done);
            WheelView wheel = (WheelView) selectRemindView.findViewById(R.id.tx_activity_add_today_to_do_select_remind_type_wheel);
            wheel.setItems(Arrays.asList(remindOptions));
            // Preselects the wheel at the current remindType, so it must be a valid index into
            // remindOptions; RemindTypeDoneClickListener reads the wheel and closes the dialog.
            wheel.setSeletion(remindType);

            done.setOnClickListener(new RemindTypeDoneClickListener(this, selectRemindTypeDialog, wheel));

            selectRemindTypeDialog.setView(selectRemindView);
            selectRemindTypeDialog.setCancelable(true);
            selectRemindTypeDialog.show();

        } else if (view.getId() == R.id.tx_activity_today_to_do_detail_head_ckb) {// 改变待办事项完成状态
            // Toggles the state: Not_Finished becomes Finished, and any other value becomes
            // Not_Finished. The local field is not changed here; only the request is sent.
            int finish = finishType == TXCrmModelConst.ToDoFinishType.Not_Finished.getValue() ?
                    TXCrmModelConst.ToDoFinishType.Finished.getValue() : TXCrmModelConst.ToDoFinishType.Not_Finished.getValue();
            updateFinishState(backlogId, finish);
        } else if (view.getId() == R.id.tx_activity_today_to_do_detail_bottom_add_comment) {//添加评论
            // Comments need a related student. Without one a tip is shown, which also keeps
            // StudentType.valueOf away from the -1 unbound type.
            if (todoData.relatedStudent == null) {
                ToastHelper.showText(this, getResources().getString(R.string.tx_activity_today_to_do_detail_forbid_add_comment_tips));
            } else {
                TXShowCommentActivityV2.start(this, studentId, null, studentName, null, null, TXCrmModelConst.StudentType.valueOf(studentType), false);
            }
        } else if (view.getId() == R.id.tx_activity_today_to_do_detail_bottom_delete) {// 删除待办
            // Deleting first asks for confirmation; only DeleteConfirmClickListener goes on, and
            // cancel goes to DeleteCancelClickListener.
            TXDialogTemplate.showMsg(this, null, getString(R.string.tx_activity_today_to_do_detail_delete_tips), true,
                    getString(R.string.tx_cancel), new DeleteCancelClickListener(this), getString(R.string.tx_confirm), new DeleteConfirmClickListener(this));
        }
    }
}
