/*
 * Shows one to-do item that is fetched by id from the dashboard service. From here the user can
 * edit or delete the item, jump to its linked student, or add a follow-up log for that student.
 * The id arrives as the "backlogId" extra, and both onCreate and onNewIntent read it and call
 * loadDetail, whose callback stores the model in detailModel and hands it to showDetail to fill
 * the views, menu and listeners. Edits and student pages come back through onActivityResult by
 * request code. The changed and deleted flags set there and in the delete callback decide what
 * finish reports to the caller.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCParticipantModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoDetailModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.CrmToDoService;
import unnamed.DataServiceManager;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.ServiceDataHelper;
import unnamed.TXDataService;
import unnamed.TipsBuilder;
import unnamed.ToastHelper;

/**
 * function: 待办详情
 */
public class TXCToDoDetailActivity extends BaseActivity {

    public static final String TAG = TXCToDoDetailActivity.class.getSimpleName();
    /**
     * Id whose screen last reached onResume, shared by every instance. The start methods compare
     * against it so that reopening the same item can reuse the top instance through onNewIntent
     * instead of stacking a copy.
     */
    private static long lastOpenedBacklogId = 0;

    private View studentLayout;

    private TXRoundImageView studentAvatar;

    private TextView studentName;

    private ImageView studentArrow;

    private TextView creatorName;

    private TextView typeName;

    private ImageButton typeHelpButton;

    private TextView endTime;

    private TextView endTimeTag;

    private TextView remindTime;

    private TextView participants;

    private TextView content;

    private TextView logText;

    private View logLayout;

    private TextView addFollowLogButton;

    private long backlogId;

    /**
     * Taken when the activity is constructed; both loading and deleting go through this one
     * service.
     */
    private CrmToDoService toDoService = DataServiceManager.getInstance().getDashboardService();

    private TXCToDoDetailModel detailModel;

    /**
     * Comma-joined cascade ids and names of the participants, reset to empty on every showDetail
     * so a reload does not append to old values.
     */
    private String participantIds = "";

    private String participantNames = "";

    /**
     * Operation entries joined one per line, also reset on every showDetail.
     */
    private String operationLog = "";

    /**
     * Checked first in finish, so action 1 wins over action 2 if both flags are set.
     */
    private boolean changed = false; // 是否改变，添加编辑

    private boolean deleted = false; //是否删除

    /**
     * FLAG_ACTIVITY_SINGLE_TOP is added only when the id matches the last resumed one. If that
     * screen is still on top, it then receives onNewIntent and reloads instead of a second copy
     * opening.
     */
    public static void start(Context context, long backlogId) {
        Intent intent = new Intent(context, TXCToDoDetailActivity.class);
        intent.putExtra("backlogId", backlogId);
        if (lastOpenedBacklogId == backlogId) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Same launch as start, but the caller gets finish's result (the action and, after a delete,
     * the detail) under reqCode.
     */
    public static void startForResult(Activity activity, long backlogId, int reqCode) {
        Intent intent = new Intent(activity, TXCToDoDetailActivity.class);
        intent.putExtra("backlogId", backlogId);
        if (lastOpenedBacklogId == backlogId) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read before loadDetail uses it.
        readBacklogId();
        initTitleBar();
        setTitleText(getString(R.string.txc_to_do_look));
        loadDetail(backlogId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this item as the most recently shown, so a later start with the same id sets
        // SINGLE_TOP.
        lastOpenedBacklogId = backlogId;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so readBacklogId picks up the new id; without it getIntent
        // would still return the first launch's extra.
        setIntent(intent);

        readBacklogId();
        loadDetail(backlogId);
    }

    private void readBacklogId() {
        // A missing extra falls back to 0.
        backlogId = getIntent().getLongExtra("backlogId", 0);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txc_activity_to_do_detail);
        studentLayout = findViewById(R.id.txc_to_do_detail_student_ll);
        studentAvatar = (TXRoundImageView) findViewById(R.id.txc_to_do_detail_student_iv);
        studentName = (TextView) findViewById(R.id.txc_to_do_detail_student_tv);
        studentArrow = (ImageView) findViewById(R.id.txc_to_do_detail_student_arrow_iv);

        creatorName = (TextView) findViewById(R.id.txc_to_do_detail_creator_tv);

        typeName = (TextView) findViewById(R.id.txc_to_do_detail_type_tv);
        typeHelpButton = (ImageButton) findViewById(R.id.txc_to_do_detail_type_help_cb);

        endTime = (TextView) findViewById(R.id.txc_to_do_detail_end_time_tv);
        endTimeTag = (TextView) findViewById(R.id.txc_to_do_detail_end_time_tag_tv);
        remindTime = (TextView) findViewById(R.id.txc_to_do_detail_remind_time_tv);
        participants = (TextView) findViewById(R.id.txc_to_do_detail_participant_tv);
        content = (TextView) findViewById(R.id.txc_to_do_detail_content_tv);

        logText = (TextView) findViewById(R.id.txc_to_do_detail_log_tv);
        logLayout = findViewById(R.id.txc_to_do_detail_log_ll);
        addFollowLogButton = (TextView) findViewById(R.id.txc_to_do_detail_add_follow_log_tv);
        return true;
    }

    /**
     * Builds the title-bar menu, fills every field from the model, then wires the click listeners;
     * a null model leaves the screen untouched. Edit appears only for the creator of an item whose
     * status is 0, while delete is always offered. The menu ids 0 and 1 pick the branch of the
     * switch below.
     */
    private void showDetail(final TXCToDoDetailModel detailModel) {
        if (detailModel != null) {
            ArrayList<MenuItem> menus = new ArrayList<>();
            if (detailModel.isCreator > 0) {
                if (detailModel.status == 0) {
                    MenuItem edit = new MenuItem();
                    edit.showType = 0;
                    edit.title = getString(R.string.txc_to_do_menu_edit);
                    edit.id = 0;
                    edit.iconResId = R.drawable.txc_ic_todo_edit;
                    menus.add(edit);
                }
            }
            MenuItem delete = new MenuItem();
            delete.showType = 0;
            delete.title = getString(R.string.txc_to_do_menu_delete);
            delete.id = 1;
            delete.iconResId = R.drawable.txc_ic_todo_delete;
            menus.add(delete);
            setMenus(menus, new MenuClickListener() {
                @Override
                public void onMenuClick(int position, Object itemId) {
                    // The title bar hands over the item's position and then its id.
                    switch ((Integer) itemId) {
                        case 0:
                            // Passes the stored model to the add/edit screen under request code
                            // 100, which onActivityResult answers by reloading.
                            TXCAddToDoActivity.startEdit(TXCToDoDetailActivity.this, TXCToDoDetailActivity.this.detailModel, 100);
                            break;
                        case 1:
                            deleteBacklog(backlogId);
                            break;
                    }
                }
            });
            setMenuIcon(R.drawable.tx_ic_title_more_blue);

            // Without a linked student (null, or id not above 0) the arrow and the follow-log
            // button are hidden, and the student row's click handler also returns early.
            if (detailModel.relatedStudent != null && detailModel.relatedStudent.studentId > 0) {
                ImageLoader.displayImage(detailModel.relatedStudent.avatar, studentAvatar, ImageOptionsFactory.studentHeadOptions());
                studentName.setText(detailModel.relatedStudent.name);
            } else {
                studentArrow.setVisibility(View.GONE);
                addFollowLogButton.setVisibility(View.GONE);
            }

            if (detailModel.creator != null && !TextUtils.isEmpty(detailModel.creator.name)) {
                creatorName.setText(detailModel.creator.name);
            }

            String[] typeNames = getResources().getStringArray(R.array.txc_to_do_type_array);
            // Types 1 and 2 map to entries 0 and 1 of the type name array; any other value leaves
            // the text as laid out.
            if (detailModel.type > 0 && detailModel.type <= 2)
                typeName.setText(typeNames[detailModel.type - 1]);
            // Follow-up items relabel the end-time row with the follow-time tag.
            if (detailModel.type == TXCrmModelConst.ToDoType.FOLLOW_TODO.getValue()) {
                endTimeTag.setText(getString(R.string.txc_to_do_follow_time));
            }
            if (detailModel.endTime != null) {
                endTime.setText(detailModel.endTime.formatDateTime());
            }
            String[] remindTypeNames = getResources().getStringArray(R.array.txc_to_do_remind_time_types);
            // The remind type indexes straight into the array, guarded against values outside it.
            if (detailModel.remindType >= 0 && detailModel.remindType < remindTypeNames.length) {
                remindTime.setText(remindTypeNames[detailModel.remindType]);
            }
            participantIds = participantNames = "";
            // Joins entries with commas, the last one without a comma, so participants A, B, C
            // give "A,B,C". The loop stops one short of the end and appends the final entry after
            // it; null entries are skipped.
            if (detailModel.participants != null && detailModel.participants.size() > 0) {
                int i = 0;
                for (; i < detailModel.participants.size() - 1; i++) {
                    TXCParticipantModel model = detailModel.participants.get(i);
                    if (model != null) {
                        participantIds += model.cascadeId + ",";
                        participantNames += model.name + ",";
                    }
                }
                TXCParticipantModel model = detailModel.participants.get(i);
                if (model != null) {
                    participantIds += model.cascadeId;
                    participantNames += model.name;
                }
                participants.setText(participantNames);
            }
            content.setText(detailModel.content);
            operationLog = "";
            // Each non-empty entry ends with a newline, so ["x", "", "y"] gives "x\ny\n". The
            // layout is hidden only for an empty list; a null list leaves its visibility as it
            // was.
            if (detailModel.operations != null) {
                for (int i = 0; i < detailModel.operations.size(); i++) {
                    String item = detailModel.operations.get(i);
                    if (!TextUtils.isEmpty(item))
                        operationLog += item + "\n";
                }
                if (detailModel.operations.size() == 0) {
                    logLayout.setVisibility(View.GONE);
                } else {
                    logLayout.setVisibility(View.VISIBLE);
                    logText.setText(operationLog);
                }
            }

            studentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field rather than the method parameter, so after a reload it acts
                    // on the latest model.
                    TXCToDoDetailModel current = TXCToDoDetailActivity.this.detailModel;
                    if (current.relatedStudent == null || current.relatedStudent.studentId <= 0)
                        return;

                    // Consult-type students open the consult page and roster-type students open
                    // the student page, both under request code 101 so that name or avatar edits
                    // come back here. Other types do nothing.
                    if (current.relatedStudent.type == TXCrmModelConst.StudentType.CONSULT.getValue()) {
                        TXConsultInfoActivity.startForResult(TXCToDoDetailActivity.this, current.relatedStudent.studentId, 101);
                    } else if (current.relatedStudent.type == TXCrmModelConst.StudentType.ROSTER.getValue()) {
                        TXStudentInfoActivity.startFromTodoForResult(TXCToDoDetailActivity.this, current.relatedStudent.studentId, 101);
                    }
                }
            });

            addFollowLogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXCToDoDetailModel current = TXCToDoDetailActivity.this.detailModel;
                    // Refuses with a toast when there is no linked student; otherwise opens the
                    // comment screen with the student's id, avatar, name and type.
                    if (current == null || current.relatedStudent == null || current.relatedStudent.studentId <= 0) {
                        ToastHelper.showText(TXCToDoDetailActivity.this, getString(R.string.txc_to_do_cannot_add_follow_log_tips));
                        return;
                    }
                    TXShowCommentActivityV2.start(TXCToDoDetailActivity.this, current.relatedStudent.studentId, current.relatedStudent.avatar, current.relatedStudent.name, null, null, TXCrmModelConst.StudentType.valueOf(current.relatedStudent.type), false);
                }
            });

            typeHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state marks the help button while the tip is showing, and the
                    // dismiss listener clears it.
                    typeHelpButton.setSelected(true);
                    TipsBuilder.updateTips(TXCToDoDetailActivity.this, v,
                            getString(R.string.txc_to_to_type_tips), 0, DisplayUtils.dip2px(TXCToDoDetailActivity.this, 5.0F), DisplayUtils.dip2px(TXCToDoDetailActivity.this, -6.0F), new TipsBuilder.OnTipsDismissListener() {
                        @Override
                        public void onDismiss() {
                            typeHelpButton.setSelected(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the loading dialog and requests the detail; the callback returns at once if the
     * activity is no longer alive. On error code 0 it stores the model before calling showDetail,
     * so the listeners and finish see it. Any other code toasts the server message.
     */
    private void loadDetail(long id) {
        LoadingDialog.show(this);
        toDoService.loadToDoDetail(this, id, new TXDataService.ModelCallback<TXCToDoDetailModel>() {
            @Override
            public void onModelResult(ApiError error, TXCToDoDetailModel model, Object ext) {
                if (!isActivityAlive()) return;
                LoadingDialog.dismiss();
                if (error.code == 0) {
                    detailModel = model;
                    showDetail(detailModel);
                } else {
                    ToastHelper.showText(TXCToDoDetailActivity.this, error.msg);
                }
            }
        });
    }

    /**
     * Calls the service's loadToDoById with the id. On error code 0 it toasts success, sets
     * deleted and finishes, so the caller is told action 2; otherwise it toasts the message and
     * stays open.
     */
    private void deleteBacklog(long id) {
        LoadingDialog.show(this);
        toDoService.loadToDoById(this, id, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError error, Object ext) {
                if (!isActivityAlive()) return;
                LoadingDialog.dismiss();
                if (error.code == 0) {
                    ToastHelper.showText(TXCToDoDetailActivity.this, getString(R.string.txc_to_do_delete_item_success));
                    deleted = true;
                    finish();
                } else {
                    ToastHelper.showText(TXCToDoDetailActivity.this, error.msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results matter. Code 100 comes from the edit screen: it marks changed and
        // reloads. Code 101 comes from the student pages: a non-empty name that differs from the
        // current one is written into the model, shown, and marks changed, while a new avatar is
        // only redisplayed and does not mark changed.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                changed = true;
                loadDetail(backlogId);
            } else if (requestCode == 101 && data != null) {
                String name = data.getStringExtra("result.todo.student.name");
                String avatar = data.getStringExtra("result.todo.student.avatar");
                if (detailModel != null && detailModel.relatedStudent != null) {
                    if (!TextUtils.isEmpty(name) && !name.equals(detailModel.relatedStudent.name)) {
                        detailModel.relatedStudent.name = name;
                        changed = true;
                        studentName.setText(name);
                    }
                    if (!TextUtils.isEmpty(avatar) && !avatar.equals(detailModel.relatedStudent.avatar)) {
                        detailModel.relatedStudent.avatar = avatar;
                        ImageLoader.displayImage(avatar, studentAvatar, ImageOptionsFactory.studentHeadOptions());
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // Always returns RESULT_OK. "backlog.action" is 1 after an edit or a student rename, and 2
        // after a delete, with the detail attached if it was loaded. It is absent when nothing
        // happened.
        Intent intent = new Intent();
        if (changed) {
            intent.putExtra("backlog.action", 1);
        } else if (deleted) {
            if (detailModel != null) {
                intent.putExtra("backlog.detail", detailModel);
            }
            intent.putExtra("backlog.action", 2);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
