/*
 * Lets the user create or edit a to-do memo, which may be tied to a student and carries a type,
 * end time, remind time, participants and text. The static start methods put extras that onCreate
 * reads into fields. bindData then lets initAddMode or initEditMode fill those fields, shows them
 * in the views, and wires click handlers that open pickers or child screens. Child results come
 * back through onActivityResult under request codes 1001 and 1002, and chosen students arrive
 * through the onEventMainThread overloads; both update the same fields. save checks the fields and
 * sends them to CrmToDoService, closing with RESULT_OK on success.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.pickerview.TimePickerView;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCParticipantModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCSaveToDoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoDetailModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoStudentModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWorkmateListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWorkmateActivity;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.CrmToDoService;
import unnamed.DataCallbacks;
import unnamed.DataServiceManager;
import unnamed.DateTimePickerView;
import unnamed.DateValue;
import unnamed.ImageOptionsFactory;
import unnamed.DialogBuilder;
import unnamed.MessageMenu;
import unnamed.ToastHelper;
import unnamed.JsonUtils;

public class TXCAddToDoActivity extends BaseActivity {
    public static final String TAG = TXCAddToDoActivity.class.getSimpleName();

    /**
     * Row showing the linked student; bindData makes it clickable only for normal memos.
     */
    private View studentLayout;

    /**
     * 学生头像
     */
    private TXRoundImageView studentAvatar;
    /**
     * 学生名称
     */
    private TextView studentNameText;

    /**
     * Hidden for follow-up memos, whose student cannot be changed here.
     */
    private ImageView studentArrow;
    /**
     * 创建人名称
     */
    private TextView creatorText;
    /**
     * 备忘类型
     */
    private TextView typeText;
    /**
     * 备忘类型帮助
     */
    private ImageButton typeHelpButton;
    /**
     * 备忘类型箭头
     */
    private ImageView typeArrow;
    /**
     * 结束时间
     */
    private TextView endTimeText;
    /**
     * 结束时间tag
     */
    private TextView endTimeTagText;
    /**
     * 提醒时间
     */
    private TextView remindTimeText;
    /**
     * 参与人
     */
    private TextView participantText;
    /**
     * 备忘内容
     */
    private EditText contentEdit;
    /**
     * 内容数量
     */
    private TextView contentNumText;
    /**
     * 滚动视图
     */
    private ScrollView scrollView;
    //模块服务接口
    private CrmToDoService toDoService = DataServiceManager.getInstance().getDashboardService();
    //param
    private String logo;
    /**
     * Server id of the memo: 0 when creating, taken from the detail model when editing, and passed
     * to saveToDo unchanged.
     */
    private long backlogId;
    /**
     * from 0-add, 1-edit
     */
    private int from;
    /**
     * Linked student id; any value above 0 counts as a chosen student, both for display and for
     * the check in save.
     */
    private long studentId;
    private String studentName;
    /**
     * Full memo handed over by startEdit; only initEditMode reads it.
     */
    private TXCToDoDetailModel toDoDetail;
    //data
    private int studentType;
    /**
     * Starts as a normal memo; initAddMode switches it to a follow-up memo when a student id came
     * in, and edit mode copies the stored type.
     */
    private int toDoType = TXCrmModelConst.ToDoType.NORMAL_TODO.getValue();
    /**
     * Also used as an index into the txc_to_do_remind_time_types string array when bindData shows
     * it.
     */
    private int remindType = TXCrmModelConst.ToDoRemindTimeType.On_Time.getValue();
    /**
     * Display list of participants, starting with the current account's nickname (or null without
     * an account); other names are appended after commas.
     */
    private String participantNames = AccountManager.getInstance().getUserAccount() == null ? null : AccountManager.getInstance().getUserAccount().nickName;

    /**
     * Comma-separated participant ids with the creator's id first, e.g. creator 7 with workmates
     * 12 and 15 gives "7,12,15".
     */
    private String participantIds;

    private String creatorName = AccountManager.getInstance().getUserAccount() == null ? null : AccountManager.getInstance().getUserAccount().nickName;
    /**
     * Stays 0 for admin roles, because onCreate reads subId only for non-admin accounts;
     * participantIds then starts with "0".
     */
    private long creatorId = 0;
    private String content;
    /**
     * Length shown only for content loaded before the text watcher exists; after that the watcher
     * shows live lengths.
     */
    private int contentLength;
    /**
     * Milliseconds since the epoch; 0 or less means no time is set, and save refuses in that case.
     */
    private long endTime;
    /**
     * Workmates other than the creator, passed to the workmate picker as the current selection and
     * rebuilt from its result.
     */
    private List<TXWorkmateListDataModel.Data> participants = new ArrayList<>();

    /**
     * 新增工作备忘
     */
    public static void startFromBacklog(Activity activity, int from, long backlogId, int requestCode) {
        Intent intent = new Intent(activity, TXCAddToDoActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("backlogId", backlogId);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * 学员老师新增备忘录
     */

    public static void startWithStudent(Context activity, long studentId, String studentName, String url, TXCrmModelConst.StudentType type){
        Intent intent = new Intent(activity,TXCAddToDoActivity.class);
        intent.putExtra("from",0);
        intent.putExtra("backlogId", 0);
        intent.putExtra("intent.type",type.getValue());
        intent.putExtra("logo", url);
        intent.putExtra("studentId", studentId);
        intent.putExtra("studentName", studentName);
        activity.startActivity(intent);
    }

    /**
     * 新增工作备忘
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, TXCAddToDoActivity.class);
        intent.putExtra("from", 0);
        activity.startActivity(intent);
    }

    /**
     * 编辑工作备忘
     */
    public static void startEdit(Activity activity, TXCToDoDetailModel model, int requestCode) {
        Intent intent = new Intent(activity, TXCAddToDoActivity.class);
        intent.putExtra("intent.model.detail", model);
        intent.putExtra("from", 1);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected boolean setContentLayout() {
        // The views bound here are used by onCreate and bindData, so they must be found before
        // either runs.
        setContentView( R.layout.txc_activity_add_to_do);

        scrollView = (ScrollView) findViewById(R.id.txc_add_to_do_sv);
        studentLayout = findViewById(R.id.txc_add_to_do_student_ll);
        studentAvatar = (TXRoundImageView) findViewById(R.id.txc_add_to_do_student_iv);
        studentNameText = (TextView) findViewById(R.id.txc_add_to_do_student_tv);
        studentArrow = (ImageView) findViewById(R.id.txc_add_to_do_student_arrow_iv);
        creatorText = (TextView) findViewById(R.id.txc_add_to_do_creator_tv);
        typeText = (TextView) findViewById(R.id.txc_add_to_do_type_tv);
        typeHelpButton = (ImageButton) findViewById(R.id.txc_add_to_do_type_help_cb);
        typeArrow = (ImageView) findViewById(R.id.txc_add_to_do_type_arrow_iv);
        endTimeText = (TextView) findViewById(R.id.txc_add_to_do_end_time_tv);
        endTimeTagText = (TextView) findViewById(R.id.txc_add_to_do_end_time_tag_tv);
        remindTimeText = (TextView) findViewById(R.id.txc_add_to_do_remind_time_tv);
        participantText = (TextView) findViewById(R.id.txc_add_to_do_participant_tv);
        contentEdit = (EditText) findViewById(R.id.txc_add_to_do_content_et);
        contentNumText = (TextView) findViewById(R.id.txc_add_to_do_content_num_tv);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        // Values read here are only a starting point; in edit mode initEditMode overwrites them
        // from the detail model.
        Intent intent = getIntent();
        logo = intent.getStringExtra("logo");
        backlogId = intent.getLongExtra("backlogId", 0);
        from = intent.getIntExtra("from", 0);
        studentId = intent.getLongExtra("studentId", 0);
        studentName = intent.getStringExtra("studentName");
        studentType = intent.getIntExtra("intent.type", -1);
        toDoDetail = (TXCToDoDetailModel) intent.getSerializableExtra("intent.model.detail");

        setRightButton(getString(R.string.txc_to_do_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Hides the keyboard while the user drags the form; returning false leaves the touch to
        // the ScrollView so it still scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodUtils.hideSoftInput(TXCAddToDoActivity.this);
                }
                return false;
            }
        });
        //获取创建人的id
        if (!AccountManager.getInstance().isAdminRole()) {
            TXUserAccountDataModel model = AccountManager.getInstance().getUserAccount();
            if (model != null)
                creatorId = model.subId;
        }
        // Participant ids start with only the creator; edit mode and the participant picker
        // rebuild this string from here.
        participantIds = String.valueOf(creatorId);
        bindData();

    }


    /**
     * Mode setup runs first because initEditMode fills the fields that the rest of this method
     * shows; listeners are attached only after the views hold their starting values.
     */
    private void bindData() {
        // Any from value other than 0 or 1 runs neither setup, so the title is not set and the
        // defaults stay.
        if (from == 0) {
            initAddMode();
        } else if (from == 1) {
            initEditMode();
        }
        if (studentId > 0) {
            if (!TextUtils.isEmpty(logo)) {
                ImageLoader.displayImage(logo, studentAvatar, ImageOptionsFactory.studentHeadOptions());
            }
            if (!TextUtils.isEmpty(studentName))
                studentNameText.setText(studentName);
        }
        creatorText.setText(creatorName);
        // Follow-up memos get the follow-time label and lose both arrows, since no student or type
        // click handler is attached for them below.
        if (toDoType == TXCrmModelConst.ToDoType.NORMAL_TODO.getValue()) {
            typeText.setText(getString(R.string.txc_to_do_type_normal));
        } else if (toDoType == TXCrmModelConst.ToDoType.FOLLOW_TODO.getValue()) {
            typeText.setText(getString(R.string.txc_to_do_type_follow_student));
            endTimeTagText.setText(getString(R.string.txc_to_do_follow_time));
            studentArrow.setVisibility(View.GONE);
            typeArrow.setVisibility(View.GONE);
        }
        // The type listener is attached only in add mode, so the arrow is hidden whenever editing.
        if (from == 1) {
            typeArrow.setVisibility(View.GONE);
        }
        if(endTime > 0){
            endTimeText.setText(new DateValue(endTime).formatDateTime());
        }
        String[] times = getResources().getStringArray(R.array.txc_to_do_remind_time_types);
        // If remindType falls outside the array, the text is left as the layout set it.
        if (times != null && remindType >= 0 && remindType < times.length)
            remindTimeText.setText(times[remindType]);
        participantText.setText(participantNames);
        // contentLength is set here by hand because the text watcher is attached later and does
        // not see this setText.
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            contentLength = content.length();
        }
        contentNumText.setText(getString(R.string.txc_to_do_content_num, contentLength));

        // The student can be picked only for normal memos; a follow-up memo keeps the student it
        // came with.
        if (toDoType == TXCrmModelConst.ToDoType.NORMAL_TODO.getValue()) {
            studentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXCToDoSelectStudentActivity.start(TXCAddToDoActivity.this);
                }
            });
            if (from == 0) {
                typeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodUtils.hideSoftInput(TXCAddToDoActivity.this);
                        final String[] types = getResources().getStringArray(R.array.txc_to_do_type_array);
                        DialogBuilder.showListDialog(TXCAddToDoActivity.this, "", types, new DialogBuilder.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(DialogBuilder dialog, int index) {
                                // The stored type is the list position plus one, so the first
                                // entry gives 1 and the second gives 2; the array order must
                                // follow the type values.
                                toDoType = index + 1;
                                dialog.dismiss();
                                typeText.setText(types[index]);
                            }
                        });
                    }
                });
            }
        }

        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideSoftInput(TXCAddToDoActivity.this);
                // The picker opens on the saved end time, or on the current time if none is set.
                DateTimePickerView endTimePickerView = new DateTimePickerView(TXCAddToDoActivity.this, TimePickerView.Type.ALL);
                // Taken when the picker opens, so the past-time check on submit compares against
                // that moment, not the moment of confirming.
                final Calendar calendar = Calendar.getInstance();
                if(endTime > 0){
                    endTimePickerView.setDate(new Date(endTime));
                }else{
                    endTimePickerView.setDate(calendar.getTime());
                }
                endTimePickerView.setCyclic(false);
                endTimePickerView.setCancelable(true);
                // The cancel button clears the end time, and save will refuse until a new time is
                // chosen.
                endTimePickerView.setCancelButton(getString(R.string.txc_to_do_clear), new DateTimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(DateTimePickerView pickerView, Date date) {
                        pickerView.dismiss();
                        endTimeText.setText("");
                        endTime = 0L;
                    }
                });
                endTimePickerView.setSubmitButton(getString(R.string.tx_confirm), new DateTimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(DateTimePickerView pickerView, Date date) {
                        // E.g. opened at 10:00 with 9:30 chosen: a toast appears, the picker
                        // resets to the previous end time (or 10:00) and stays open.
                        if (calendar.getTime().after(date)) {
                            ToastHelper.showText(TXCAddToDoActivity.this, getString(R.string.txc_to_do_cannot_select_past_time));
                            if(endTime > 0){
                                pickerView.setDate(new Date(endTime));
                            }else{
                                pickerView.setDate(calendar.getTime());
                            }
                            return;
                        }
                        pickerView.dismiss();
                        endTimeText.setText(new DateValue(date.getTime()).formatDateTime());
                        endTime = date.getTime();
                    }
                });
                endTimePickerView.show();
            }
        });
        //选择提醒时间
        remindTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 is matched in onActivityResult; the current type is passed so
                // the list can mark it.
                TXCSelectRemindTimeActivity.startForResult(TXCAddToDoActivity.this, 1001, remindType);
            }
        });
//选择参与人
        participantText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current participants go in as the preselection; request code 1002 is matched
                // in onActivityResult.
                TXWorkmateActivity.startForMultiSelect(TXCAddToDoActivity.this, TXCrmModelConst.AccountSource.TODO, -1L, participants, true, 1002);
            }
        });

        typeHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays selected while the tip is showing, and the dismiss listener
                // clears it.
                typeHelpButton.setSelected(true);
                MessageMenu.updateTips(TXCAddToDoActivity.this, v, getString(R.string.txc_to_to_type_tips), 0, DisplayUtils.dip2px(TXCAddToDoActivity.this, 5.0F), DisplayUtils.dip2px(TXCAddToDoActivity.this, -6.0F), new MessageMenu.OnTipsDismissListener() {
                    @Override
                    public void onDismiss() {
                        typeHelpButton.setSelected(false);
                    }
                });
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps content in step with every edit, so save reads the latest text without
                // asking the view.
                contentNumText.setText(getString(R.string.txc_to_do_content_num, s.length()));
                content = s.toString();
            }
        });
    }

    private void initAddMode() {
        setTitle(getString(R.string.txc_to_do_add));
        // Coming in with a student makes the memo a follow-up one.
        if (studentId > 0) {
            toDoType = TXCrmModelConst.ToDoType.FOLLOW_TODO.getValue();
        }
    }

    /**
     * Copies the detail model into the fields that bindData shows. A missing student, creator or
     * end time keeps the value set in onCreate. A present creator replaces the current user as
     * creator and as first participant.
     */
    private void initEditMode() {
        setTitle(getString(R.string.txc_to_do_edit));
        if (toDoDetail != null) {
            backlogId = toDoDetail.id;
            if (toDoDetail.relatedStudent != null) {
                logo = toDoDetail.relatedStudent.avatar;
                studentId = toDoDetail.relatedStudent.studentId;
                studentName = toDoDetail.relatedStudent.name;
                studentType = toDoDetail.relatedStudent.type;
            }
            if (toDoDetail.creator != null) {
                creatorName = toDoDetail.creator.name;
                creatorId = toDoDetail.creator.cascadeId;
                participantIds = String.valueOf(creatorId);
                participantNames = creatorName;
            }
            if (toDoDetail.participants != null && toDoDetail.participants.size() > 0) {
                for (int i = 0; i < toDoDetail.participants.size(); i++) {
                    TXCParticipantModel temp = toDoDetail.participants.get(i);
                    // Skips null entries and the creator, so the creator is not listed twice and
                    // is not part of the selection passed to the workmate picker.
                    if (temp == null || temp.cascadeId == creatorId) {
                        continue;
                    }
                    TXWorkmateListDataModel.Data tempData = new TXWorkmateListDataModel.Data();
                    tempData.cascadeId = temp.cascadeId;
                    tempData.name = temp.name;
                    participantIds += "," + String.valueOf(temp.cascadeId);
                    participantNames += "," + temp.name;
                    participants.add(tempData);
                }
            }
            toDoType = toDoDetail.type;
            if (toDoDetail.endTime != null) {
                endTime = toDoDetail.endTime.getMilliseconds();
            }
            remindType = toDoDetail.remindType;
            content = toDoDetail.content;
        }
    }

    /**
     * Checks run in this order: a follow-up memo needs a student, an end time must be set, and
     * content must not be empty; the first check that fails shows a toast and stops. A result code
     * of 0 sets RESULT_OK and closes; any other code shows the server message and keeps the screen
     * open.
     */
    private void save() {
        if (toDoType == TXCrmModelConst.ToDoType.FOLLOW_TODO.getValue() && !(studentId > 0)) {
            ToastHelper.showText(this, getString(R.string.txc_to_do_tips_require_select_student));
            return;
        }
        // The hint depends on the type; a type other than normal or follow-up gets an empty toast
        // text.
        if (endTime <= 0) {
            String tips = "";
            if (toDoType == TXCrmModelConst.ToDoType.NORMAL_TODO.getValue()) {
                tips = getString(R.string.txc_to_do_tips_require_end_time);
            } else if (toDoType == TXCrmModelConst.ToDoType.FOLLOW_TODO.getValue()) {
                tips = getString(R.string.txc_to_do_tips_require_follow_time);
            }
            ToastHelper.showText(this, tips);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showText(this, getString(R.string.txc_to_do_tips_require_content));
            return;
        }
        // The creator id is sent separately as a string, while participantIds also carries it as
        // its first entry.
        toDoService.saveToDo(this, backlogId, studentType, studentId, content, endTime, remindType, participantIds, toDoType, String.valueOf(creatorId), new DataCallbacks.ResultCallback<TXCSaveToDoModel>() {
            @Override
            public void onResult(ApiResult r, TXCSaveToDoModel model, Object userdata) {
                if (r.code == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showText(TXCAddToDoActivity.this, r.msg);
                }
            }
        });
    }

    /**
     * Each overload takes a student chosen from one kind of list and updates the avatar, name, id
     * and category; a null argument changes nothing. This one handles roster students and marks
     * them ROSTER.
     */
    public void onEventMainThread(TXCStudentListModel.Data data) {
        if (data != null) {
            ImageLoader.displayImage(data.avatarUrl, studentAvatar, ImageOptionsFactory.studentHeadOptions());
            if (!TextUtils.isEmpty(data.name))
                studentNameText.setText(data.name);
            studentId = data.studentId;
            studentType = TXCrmModelConst.StudentType.ROSTER.getValue();
        }
    }

    /**
     * Consult entries use their id as studentId and are marked CONSULT.
     */
    public void onEventMainThread(TXConsultListNewModel.ConsultNewModel model) {
        if (model != null) {
            ImageLoader.displayImage(model.portrait, studentAvatar, ImageOptionsFactory.studentHeadOptions());
            if (!TextUtils.isEmpty(model.name))
                studentNameText.setText(model.name);
            studentId = model.id;
            studentType = TXCrmModelConst.StudentType.CONSULT.getValue();
        }
    }

    /**
     * This model carries its own category, which is copied as is.
     */
    public void onEventMainThread(TXCToDoStudentModel model) {
        if (model != null) {
            ImageLoader.displayImage(model.avatar, studentAvatar, ImageOptionsFactory.studentHeadOptions());
            if (!TextUtils.isEmpty(model.name))
                studentNameText.setText(model.name);
            studentId = model.studentId;
            studentType = model.type;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                //选择到备忘提时间
                if (data != null) {
                    TXCSelectRemindTimeActivity.TimeModel model = (TXCSelectRemindTimeActivity.TimeModel) data.getSerializableExtra("to.do.remind.time");
                    if (model != null) {
                        // Both the numeric type and its title come from the chosen model, so the
                        // text matches what the picker showed.
                        remindType = model.type.getValue();
                        remindTimeText.setText(model.title);
                    }
                }
            } else if (requestCode == 1002) {
                //参与人选择
                if (data != null) {
                    // This extra holds a JSON list of workmates rather than a single id; if it is
                    // empty, the earlier selection is kept.
                    String choosedPartId = data.getStringExtra("chooseId");
                    if (!TextUtils.isEmpty(choosedPartId)) {
                        participants.clear();
                        participants.addAll(JsonUtils.fromJson(choosedPartId, new TypeToken<List<TXWorkmateListDataModel.Data>>() {
                        }));
                        // The strings are rebuilt from the creator each time so earlier picks do
                        // not pile up; null entries are skipped.
                        participantIds = String.valueOf(creatorId);
                        participantNames = creatorName;
                        for (int j = 0; j < participants.size(); j++) {
                            if (participants.get(j) != null) {
                                participantIds += "," + String.valueOf(participants.get(j).cascadeId);
                                participantNames += "," + participants.get(j).name;
                            }
                        }
                        //textview 设置值为
                        participantText.setText(participantNames);
                    }
                }
            }

        }
    }

}
