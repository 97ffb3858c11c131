/*
 * Shows one teacher's profile and lets the user add a new teacher, or view, edit, delete, restore
 * and permanently remove an existing one. The start helpers put a teacher id in the intent, and
 * initData reads it back. A positive id means an existing teacher: its detail is fetched and shown
 * read-only until the user chooses edit. Any other value opens a blank form in edit mode. Edits
 * collect in teacherInfo and are compared with the originalInfo snapshot to decide whether leaving
 * needs a discard prompt. Each server action keeps its own RequestHandle, which is cancelled
 * before reuse and in onDestroy, and outcomes are posted through EventUtils for other screens.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.pickerview.TimePickerView;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEAddTeacherInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.coursetable.TXCourseTableActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.classhour.TXTeacherClassHourActivity;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

import java.util.ArrayList;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DataCallbacks;
import unnamed.DateTimePickerView;
import unnamed.DateValue;
import unnamed.DialogBuilder;
import unnamed.EditTextScrollUtils;
import unnamed.FileUploadManager;
import unnamed.HttpCall;
import unnamed.ImageCompressor;
import unnamed.ImageOptionsFactory;
import unnamed.ImagePickerHelper;
import unnamed.LoadingDialog;
import unnamed.AccountManager;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.TeacherCleanedEvent;
import unnamed.TeacherChangedEvent;
import unnamed.TeacherRequestManager;
import unnamed.TeacherStatusChangedEvent;
import unnamed.TeacherUpdatedEvent;
import unnamed.ToastHelper;

import unnamed.RequestHandle;
/**
 * Implements View.OnClickListener so the avatar, gender and birthday rows and the two bottom links
 * all go through one onClick, which picks the action by view id.
 */
public class TXEAddTeacherActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView scrollRoot;
    private RelativeLayout avatarLayout;
    private CommonImageView avatar;
    private ImageView avatarNextIcon;
    private EditText nameEdit;
    private TextView nameText;
    private RelativeLayout genderLayout;
    private TextView genderText;
    private ImageView genderNextIcon;
    private EditText phoneEdit;
    private TextView phoneText;
    private RelativeLayout birthdayLayout;
    private TextView birthdayText;
    private ImageView birthdayNextIcon;
    private EditText remarkEdit;
    private TextView remarkText;
    private TextView remarkLengthText;
    private LinearLayout bottomLayout;
    private TextView courseTableText;
    private TextView courseHourText;
    private View bottomDivider;
    /**
     * Used only to format the remark counter, so 37 typed characters are shown against this value;
     * the remark watcher does not trim text.
     */
    private static final int maxRemarkLength = 200;
    /**
     * The name and phone watchers drop the last character whenever the text grows past these
     * limits, with a toast that quotes the limit.
     */
    private static final int maxNameLength = 15;
    private static final int maxPhoneLength = 11;

    /**
     * Ids given to title-bar menu items; setStatusMenu offers edit and delete for a teacher in any
     * status but DELETED, and reuse and clean for a deleted one, and its listeners switch on these
     * values.
     */
    private static final int MENU_ID_EDIT = 1;
    private static final int MENU_ID_DELETE = 2;
    private static final int MENU_ID_REUSE = 3;
    private static final int MENU_ID_CLEAN = 4;

    /**
     * Working model that the form edits. Gender, birthday and avatar are written here directly by
     * their pickers and the upload callback, while name, phone and remark are copied from the edit
     * texts only by readInputs.
     */
    private TXEAddTeacherInfoModel teacherInfo;
    /**
     * Snapshot made with clone after initData and after each fillTeacherInfo; hasChanges compares
     * teacherInfo against it with equals.
     */
    private TXEAddTeacherInfoModel originalInfo;
    /**
     * Status as loaded from the server; finish posts a status-change event when teacherInfo.status
     * no longer matches it.
     */
    private TXErpModelConst.TeacherStatus originalStatus;
    /**
     * True while edit widgets are shown; it gates the avatar, gender and birthday rows in onClick
     * and the discard prompt on back.
     */
    private boolean editMode = false;
    /**
     * Read from the intent with -1 as the default. A value above zero selects the load path, the
     * titles, the success and failure messages, and the event sent after saving.
     */
    private long teacherId; //老师ID
    /**
     * Subscription for avatar compression, unsubscribed in onDestroy if it is still active.
     */
    private Subscription imageSubscription;
    /**
     * Handle for the detail fetch, cancelled before a new fetch starts and again on destroy.
     */
    private RequestHandle loadRequest;
    /**
     * Both services are taken from ServiceLocator when the activity instance is created, before
     * onCreate runs.
     */
    private FileUploadManager uploadService = ServiceLocator.getInstance().getFileUploadManager();
    private TeacherRequestManager teacherApi = ServiceLocator.getInstance().getTeacherRequestManager();
    private Object lock = new Object();

    /**
     * Launches this screen with the teacher id under the same extra key that initData reads;
     * passing zero or less opens the add form.
     */
    public static void start(Activity activity, long teacherId) {
        Intent intent = new Intent(activity, TXEAddTeacherActivity.class);
        intent.putExtra("intent.in.long.teacher.id", teacherId);
        activity.startActivity(intent);
    }

    /**
     * Same as the Activity variant, but takes the context from a support Fragment; both use
     * startActivity rather than starting for a result.
     */
    public static void start(Fragment fragment, long teacherId) {
        Intent intent = new Intent(fragment.getContext(), TXEAddTeacherActivity.class);
        intent.putExtra("intent.in.long.teacher.id", teacherId);
        fragment.startActivity(intent);
    }

    /**
     * Sets the screen layout; every id looked up in bindViews must exist in it.
     */
    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txe_activity_all_teacher_add_teacher);
        return true;
    }

    /**
     * Order matters: initData must run first, because the title choice and bindListeners both read
     * teacherId. bindViews must come before bindListeners, which attaches listeners to the
     * looked-up views and calls setEditMode on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initData();
        // A positive id shows the info title at once; setEditMode later swaps it to the edit title
        // while editing.
        if (teacherId > 0) {
            setTitleText(getString(R.string.txe_add_teacher_teacher_info));
        } else {
            setTitleText(getString(R.string.txe_add_teacher_add_teacher));
        }
        bindViews();
        bindListeners();
    }

    /**
     * Builds an empty model with placeholder values: id -1, UNKNOWN gender, empty strings, NULL
     * status and mark type, and a birthday at time 0, which the rest of the screen reads as unset.
     * This gives the add form and the change check non-null fields to compare.
     */
    private void initData() {
        teacherId = getIntent().getLongExtra("intent.in.long.teacher.id", -1);

        teacherInfo = new TXEAddTeacherInfoModel();
        teacherInfo.id = -1;
        teacherInfo.gender = TXModelConst.Gender.UNKNOWN;
        teacherInfo.name = "";
        teacherInfo.mobile = "";
        teacherInfo.remark = "";
        teacherInfo.status = TXErpModelConst.TeacherStatus.NULL;
        teacherInfo.markType = TXErpModelConst.TeacherMarkType.NULL;
        teacherInfo.birthday = new DateValue(0L);
        // The snapshot is cloned at once, so leaving an untouched add form is not treated as a
        // change.
        originalInfo = teacherInfo.clone();
        originalStatus = TXErpModelConst.TeacherStatus.NULL;
    }

    /**
     * Caches every view the screen toggles. The avatar is cast to TXRoundImageView but held as
     * CommonImageView for the image loader.
     */
    private void bindViews() {
        scrollRoot = (ScrollView) findViewById(R.id.txe_activity_add_teacher_sv_root);
        avatarLayout = (RelativeLayout) findViewById(R.id.txe_activity_add_teacher_avatar_rl);
        avatar = (TXRoundImageView) findViewById(R.id.txe_activity_add_teacher_avatar);
        avatarNextIcon = (ImageView) findViewById(R.id.txe_activity_add_teacher_avatar_iv_next);
        nameEdit = (EditText) findViewById(R.id.txe_activity_add_teacher_name_et);
        nameText = (TextView) findViewById(R.id.txe_activity_add_teacher_name_tv_content);
        genderLayout = (RelativeLayout) findViewById(R.id.txe_activity_add_teacher_gender_rl);
        genderText = (TextView) findViewById(R.id.txe_activity_add_teacher_gender_tv_content);
        genderNextIcon = (ImageView) findViewById(R.id.txe_activity_add_teacher_gender_iv_next);
        phoneEdit = (EditText) findViewById(R.id.txe_activity_add_teacher_phone_et);
        phoneText = (TextView) findViewById(R.id.txe_activity_add_teacher_phone_tv_content);
        birthdayLayout = (RelativeLayout) findViewById(R.id.txe_activity_add_teacher_birthday_rl);
        birthdayText = (TextView) findViewById(R.id.txe_activity_add_teacher_birthday_tv_content);
        birthdayNextIcon = (ImageView) findViewById(R.id.txe_activity_add_teacher_birthday_iv_next);
        remarkEdit = (EditText) findViewById(R.id.txe_activity_add_teacher_et_remark);
        remarkText = (TextView) findViewById(R.id.txe_activity_add_teacher_tv_remark);
        remarkLengthText = (TextView) findViewById(R.id.txe_activity_add_teacher_tv_remark_length);
        bottomLayout = (LinearLayout) findViewById(R.id.txe_activity_add_teacher_ll_bottom);
        courseHourText = (TextView) findViewById(R.id.txe_activity_add_teacher_tv_course_hour);
        courseTableText = (TextView) findViewById(R.id.txe_activity_add_teacher_tv_course_table);
        bottomDivider = findViewById(R.id.txe_activity_add_teacher_vw_bottom_btn_divider);
    }

    /**
     * Wires input limits, touch handling, row clicks and permission-based visibility, then picks
     * the mode: an existing teacher starts read-only while its detail loads, and a new one starts
     * in edit mode.
     */
    private void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt appears only in edit mode with unsaved edits. hasChanges first copies
                // the edit texts into teacherInfo, so the comparison includes text typed but not
                // yet saved.
                if (editMode && hasChanges()) {
                    confirmDiscard();
                } else {
                    finish();
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the final character is removed. The delete changes the Editable and
                // re-enters this watcher, so pasting 18 characters trims one at a time down to 15,
                // with a toast on each pass.
                if (s.length() > maxNameLength) {
                    s.delete(s.length() - 1, s.length());
                    ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_add_teacher_max_length_hint, maxNameLength));
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming as the name field, with an 11-character limit; the format itself
                // is checked only in validateInput.
                if (s.length() > maxPhoneLength) {
                    s.delete(s.length() - 1, s.length());
                    ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_add_teacher_max_length_hint, maxPhoneLength));
                }
            }
        });

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter on each change, for example 37 and 200 filled into the
                // length template.
                remarkLengthText.setText(getString(R.string.txe_add_teacher_remark_length, s.length(), maxRemarkLength));
            }
        });
        remarkEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the remark box can scroll its own text, the parent is asked not to
                // intercept touches, so a drag scrolls the remark instead of the page.
                if (EditTextScrollUtils.canScrollText(remarkEdit)) {
                    //竖直滚动
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                }
                // The request is released when the finger lifts. Returning false below keeps the
                // normal EditText touch handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        scrollRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any press or drag on the page hides the keyboard; returning false lets the
                // ScrollView scroll as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || MotionEvent.ACTION_MOVE == event.getAction()) {
                    InputMethodUtils.hideSoftInput(TXEAddTeacherActivity.this);
                }
                return false;
            }
        });

        // All five clickable views share this activity's onClick.
        avatarLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        courseHourText.setOnClickListener(this);
        courseTableText.setOnClickListener(this);

        // Without permission 129 the course-table link and the divider next to it are hidden,
        // leaving only the class-hour link in the bottom bar.
        if (!AccountManager.getInstance().hasPermission(129L)) {
            courseTableText.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        }

        // Read-only mode is set before loading, so the text views are the ones visible while the
        // request runs. Any earlier fetch is cancelled first.
        if (teacherId > 0) {
            setEditMode(false);
            LoadingDialog.show(this, getString(R.string.tx_loading_hard));
            if (loadRequest != null) {
                loadRequest.cancel();
                loadRequest = null;
            }
            loadRequest = teacherApi.fetchTeacherDetail(this, teacherId, new DataCallbacks.ResultCallback<TXEAddTeacherInfoModel>() {
                @Override
                public void onResult(ApiResult result, TXEAddTeacherInfoModel r, Object tag) {
                    // isActive keeps the callback from touching a screen that is closing.
                    if (isActive()) {
                        // Result code 1012020018 is handled the same as 0: both fill the form and
                        // record the loaded status as originalStatus. Any other code shows the
                        // server message and closes the screen.
                        if (result.code == 1012020018L) {
                            fillTeacherInfo(r);
                            originalStatus = r.status;
                            LoadingDialog.dismiss();
                        } else if (result.code == 0L) {
                            fillTeacherInfo(r);
                            originalStatus = r.status;
                            LoadingDialog.dismiss();
                        } else {
                            LoadingDialog.dismiss();
                            ToastHelper.showText(TXEAddTeacherActivity.this, result.msg);
                            finish();
                        }
                    }
                }
            });
        } else {
            // New teacher: the form opens editable, and the title keeps the add text because
            // setEditMode only changes it for a positive id.
            setEditMode(true);
        }
    }

    /**
     * Toggles each field between its edit widget and its read-only text, and swaps the title-bar
     * actions. Edit mode hides the bottom links and shows a finish button. Read mode shows the
     * bottom links only for NORMAL status and rebuilds the status menu. The flag is stored only
     * after the views are switched.
     */
    private void setEditMode(boolean editMode) {
        if (editMode) {
            avatarNextIcon.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            genderNextIcon.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneText.setVisibility(View.GONE);
            birthdayNextIcon.setVisibility(View.VISIBLE);
            remarkEdit.setVisibility(View.VISIBLE);
            remarkText.setVisibility(View.GONE);
            remarkLengthText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            if (teacherId > 0) {
                setTitleText(getString(R.string.txe_add_teacher_edit_teacher));
            }
            setRightButton(getString(R.string.txe_add_teacher_finish), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // validateInput reads the edit texts directly; readInputs then copies them
                    // into teacherInfo before saveTeacher sends the model.
                    if (validateInput()) {
                        readInputs();
                        saveTeacher();
                    }
                }
            });
        } else {
            avatarNextIcon.setVisibility(View.GONE);
            nameEdit.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            genderNextIcon.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
            phoneText.setVisibility(View.VISIBLE);
            birthdayNextIcon.setVisibility(View.GONE);
            remarkEdit.setVisibility(View.GONE);
            remarkText.setVisibility(View.VISIBLE);
            remarkLengthText.setVisibility(View.GONE);
            // Course table and class hours are offered only for a teacher in NORMAL status.
            bottomLayout.setVisibility(TXErpModelConst.TeacherStatus.NORMAL == teacherInfo.status ? View.VISIBLE : View.GONE);

            if (teacherId > 0) {
                setTitleText(getString(R.string.txe_add_teacher_teacher_info));
            }
            setStatusMenu(teacherInfo.status);
        }
        this.editMode = editMode;
    }

    /**
     * Builds two menu items from the status: DELETED gives reuse and clean, and every other status
     * gives edit and delete. The clean item uses the same icon as delete. Each item id is one of
     * the MENU_ID constants, which the listener switch dispatches on.
     */
    private void setStatusMenu(TXErpModelConst.TeacherStatus status) {
        if (TXErpModelConst.TeacherStatus.DELETED == status) {
            MenuItem reuseMenu = new MenuItem();
            reuseMenu.type = 0;
            reuseMenu.id = MENU_ID_REUSE;
            reuseMenu.iconResId = R.drawable.txe_ic_reuse_teacher;
            reuseMenu.title = getString(R.string.txe_add_teacher_reuse_teacher);
            MenuItem cleanMenu = new MenuItem();
            cleanMenu.type = 0;
            cleanMenu.id = MENU_ID_CLEAN;
            cleanMenu.iconResId = R.drawable.txe_ic_course_delete_u2;
            cleanMenu.title = getString(R.string.txe_add_teacher_clean_teacher);
            setMenuItems(new MenuItem[]{reuseMenu, cleanMenu}, new MenuClickListener() {
                @Override
                public void onMenuClick(int which, Object obj) {
                    switch (which) {
                        case MENU_ID_REUSE:
                            reuseTeacher();
                            break;
                        case MENU_ID_CLEAN:
                            confirmClean();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            MenuItem editMenu = new MenuItem();
            editMenu.type = 0;
            editMenu.id = MENU_ID_EDIT;
            editMenu.iconResId = R.drawable.txe_ic_course_edit_u2;
            editMenu.title = getString(R.string.txe_add_teacher_edit_teacher);
            MenuItem deleteMenu = new MenuItem();
            deleteMenu.type = 0;
            deleteMenu.id = MENU_ID_DELETE;
            deleteMenu.iconResId = R.drawable.txe_ic_course_delete_u2;
            deleteMenu.title = getString(R.string.txe_add_teacher_delete_teacher);
            setMenuItems(new MenuItem[]{editMenu, deleteMenu}, new MenuClickListener() {
                @Override
                public void onMenuClick(int which, Object obj) {
                    switch (which) {
                        case MENU_ID_EDIT:
                            // Editing happens on this same screen; the fields switch in place and
                            // no new activity starts.
                            setEditMode(true);
                            break;
                        case MENU_ID_DELETE:
                            confirmDelete();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Sets the title-bar icon that opens these menu items.
        setMenuIcon(R.drawable.tx_ic_title_more_blue);
    }

    /**
     * Pushes a model into both the edit widgets and the read-only texts, so either mode shows the
     * same data. It then adopts the model as teacherInfo and clones a fresh originalInfo, so the
     * form counts as unchanged afterwards. Called after a load and after a successful edit save.
     */
    private void fillTeacherInfo(TXEAddTeacherInfoModel info) {
        ImageLoader.displayImage(info.avatarUrl, avatar, ImageOptionsFactory.staffHeadOptions());
        nameEdit.setText(info.name);
        nameText.setText(info.name);
        if (TXModelConst.Gender.MALE == info.gender) {
            genderText.setText(R.string.txe_activity_add_teacher_male);
        } else if (TXModelConst.Gender.FEMALE == info.gender) {
            genderText.setText(R.string.txe_activity_add_teacher_female);
        } else {
            // Unknown gender shows empty text in edit mode and a single space in read mode.
            genderText.setText(editMode ? "" : " ");
        }
        phoneEdit.setText(info.mobile);
        phoneText.setText(info.mobile);
        // A null birthday or one at time 0 is treated as unset, and the text is left untouched.
        if (info.birthday != null && info.birthday.getTime() != 0) {
            birthdayText.setText(info.birthday.toDateString());
        }
        remarkEdit.setText(info.remark);
        remarkText.setText(info.remark);
        // In edit mode the bottom bar stays hidden as set by setEditMode.
        if (!editMode) {
            bottomLayout.setVisibility(TXErpModelConst.TeacherStatus.NORMAL == info.status ? View.VISIBLE : View.GONE);
        }
        setStatusMenu(info.status);
        teacherInfo = info;
        originalInfo = teacherInfo.clone();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: a name that is blank after
     * trimming, a gender that is neither MALE nor FEMALE, an empty phone, and a phone that is not
     * 11 digits starting with 1. For example, 13800000000 passes, while 23800000000 fails the
     * pattern. Gender is read from teacherInfo, which only the gender picker or a loaded model
     * sets.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_add_teacher_name_empty_hint));
            return false;
        } else if (TXModelConst.Gender.FEMALE != teacherInfo.gender
                && TXModelConst.Gender.MALE != teacherInfo.gender) {
            ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_add_teacher_gender_empty_hint));
            return false;
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_add_teacher_phone_empty_hint));
            return false;
        } else if (!phoneEdit.getText().toString().matches("[1][0-9]{10}")
                || phoneEdit.getText().toString().length() < 11) {
            ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_add_teacher_phone_format_error_hint));
            return false;
        }
        return true;
    }

    /**
     * Handle for the save call, cancelled before a new save and on destroy.
     */
    private RequestHandle saveRequest;

    /**
     * The same addTeacher call is used for new and existing teachers. The model carries id -1 from
     * initData for a new teacher, and the loaded id otherwise.
     */
    private void saveTeacher() {
        LoadingDialog.show(TXEAddTeacherActivity.this, getString(R.string.tx_data_loading));
        if (saveRequest != null) {
            saveRequest.cancel();
            saveRequest = null;
        }
        saveRequest = teacherApi.addTeacher(this, teacherInfo, new DataCallbacks.Callback() {
            @Override
            public void onResult(ApiResult result, Object tag) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // On success the saved model is put in the result intent. An existing teacher
                    // returns to read mode with the saved data and posts an update event carrying
                    // the model; a new teacher posts a change event and closes.
                    if (result.code == 0L) {
                        ToastHelper.showText(TXEAddTeacherActivity.this, getString(teacherId > 0 ? R.string.txe_add_teacher_edit_success : R.string.txe_add_teacher_add_success));
                        Intent intent = new Intent();
                        intent.putExtra("intent.out.model.teacher", teacherInfo);
                        setResult(RESULT_OK, intent);
                        if (teacherId > 0) {
                            // Refilling re-snapshots originalInfo, so a later back press does not
                            // prompt for already-saved edits.
                            fillTeacherInfo(teacherInfo);
                            setEditMode(false);
                            TeacherUpdatedEvent event = new TeacherUpdatedEvent();
                            event.teacher = teacherInfo;
                            EventUtils.postEvent(event);
                        } else {
                            TeacherChangedEvent event = new TeacherChangedEvent();
                            EventUtils.postEvent(event);
                            finish();
                        }
                    } else if (result.code == 2012001000L) {
                        ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_add_teacher_add_failed_phone_exist));
                    } else {
                        ToastHelper.showText(TXEAddTeacherActivity.this, getString(teacherId > 0 ? R.string.txe_add_teacher_edit_failed : R.string.txe_add_teacher_add_failed));
                    }
                }
            }
        }, null);
    }

    /**
     * 撤消
     */
    private void confirmDiscard() {
        // Confirming closes the screen without saving; cancelling only dismisses the dialog and
        // leaves the edits in the form.
        DialogBuilder.createDialog(this, null,
                getString(R.string.txe_add_teacher_alert_dialog_message),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                    }
                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                        finish();
                    }
                });
    }

    /**
     * Copies only the three text fields; the other fields were already written into teacherInfo by
     * their pickers or the upload callback.
     */
    private void readInputs() {
        teacherInfo.name = nameEdit.getText().toString();
        teacherInfo.mobile = phoneEdit.getText().toString();
        teacherInfo.remark = remarkEdit.getText().toString();
    }

    /**
     * Has a side effect: it writes the current edit texts into teacherInfo before comparing, then
     * relies on the model's equals against the snapshot.
     */
    private boolean hasChanges() {
        readInputs();
        return !teacherInfo.equals(originalInfo);
    }

    /**
     * Avatar, gender and birthday rows respond only in edit mode. The course-table and class-hour
     * links need a loaded teacher with an id above zero and pass the user id, name and avatar URL;
     * class hours also get the current time in milliseconds.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txe_activity_add_teacher_avatar_rl) {
            if (editMode)
                pickAvatar();
        } else if (id == R.id.txe_activity_add_teacher_gender_rl) {
            if (editMode)
                showGenderPicker();
        } else if (id == R.id.txe_activity_add_teacher_birthday_rl) {
            if (editMode)
                showBirthdayPicker();
        } else if (id == R.id.txe_activity_add_teacher_tv_course_table) {//查看课表
            if (teacherInfo != null && teacherInfo.id > 0) {
                TXCourseTableActivity.startForTeacher(TXEAddTeacherActivity.this, teacherInfo.userId, teacherInfo.name, teacherInfo.avatarUrl);
            }
        } else if (id == R.id.txe_activity_add_teacher_tv_course_hour) {//课时统计
            if (teacherInfo != null && teacherInfo.id > 0) {
                TXTeacherClassHourActivity.startActivity(
                        TXEAddTeacherActivity.this,
                        teacherInfo.userId,
                        teacherInfo.name,
                        teacherInfo.avatarUrl,
                        System.currentTimeMillis()
                );
            }
        }
    }

    /**
     * 删除教师
     */

    private void confirmDelete() {
        // Only the delete button goes on to deleteTeacher; cancel just closes the dialog.
        DialogBuilder.createDialog(this, null,
                getString(R.string.txe_delete_teacher_tips),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                    }
                }, getString(R.string.tx_delete), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                        deleteTeacher();
                    }
                });
    }

    /**
     * Handle for the soft-delete call, cancelled before a new delete and on destroy.
     */
    private RequestHandle deleteRequest;

    /**
     * On success the local model is marked DELETED, the bottom links are hidden and the menu
     * switches to reuse and clean, all without reloading. The screen stays open, and finish later
     * reports the status change.
     */
    private void deleteTeacher() {
        LoadingDialog.show(TXEAddTeacherActivity.this);
        if (deleteRequest != null) {
            deleteRequest.cancel();
            deleteRequest = null;
        }
        deleteRequest = teacherApi.deleteTeacher(this, teacherInfo.id, new DataCallbacks.Callback() {
            @Override
            public void onResult(ApiResult result, Object tag) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (0 == result.code) {
                        ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.tx_delete_success));
                        teacherInfo.status = TXErpModelConst.TeacherStatus.DELETED;
                        bottomLayout.setVisibility(View.GONE);
                        setStatusMenu(TXErpModelConst.TeacherStatus.DELETED);
                    } else {
                        ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.tx_delete_fail));
                    }
                }
            }
        });
    }

    /**
     * 彻底删除教师
     */
    private void confirmClean() {
        // When the mark type is RECORD_HAS, permanent removal is refused here with a toast, and no
        // dialog or request is made.
        if (TXErpModelConst.TeacherMarkType.RECORD_HAS == teacherInfo.markType) {
            ToastHelper.showResId(TXEAddTeacherActivity.this, R.string.txe_clean_teacher_has_record);
        } else {
            DialogBuilder.createDialog(this, null,
                    getString(R.string.txe_clean_teacher_tips),
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder builder) {
                            builder.dismiss();
                        }
                    }, getString(R.string.tx_delete), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder builder) {
                            builder.dismiss();
                            cleanTeacher();
                        }
                    });
        }

    }

    /**
     * Handle for the permanent-removal call, cancelled before a new one and on destroy.
     */
    private RequestHandle cleanRequest;

    /**
     * Success posts a cleaned event with the teacher id and closes the screen. Code 2013031000
     * shows the same has-record message that confirmClean uses; other codes show a generic
     * failure.
     */
    private void cleanTeacher() {
        LoadingDialog.show(TXEAddTeacherActivity.this);
        if (cleanRequest != null) {
            cleanRequest.cancel();
            cleanRequest = null;
        }
        cleanRequest = teacherApi.deleteAllTeacher(this, teacherInfo.id, new DataCallbacks.Callback() {
            @Override
            public void onResult(ApiResult result, Object tag) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (0 == result.code) {
                        ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_clean_teacher_success));
                        TeacherCleanedEvent event = new TeacherCleanedEvent();
                        event.teacherId = teacherInfo.id;
                        EventUtils.postEvent(event);
                        finish();
                    } else if (2013031000L == result.code) {
                        ToastHelper.showResId(TXEAddTeacherActivity.this, R.string.txe_clean_teacher_has_record);
                    } else {
                        ToastHelper.showResId(TXEAddTeacherActivity.this, R.string.txe_clean_teacher_failed);
                    }
                }
            }
        });
    }

    /**
     * 重新启用教师
     */
    private RequestHandle reuseRequest;

    /**
     * Calls removeTeacher for a deleted teacher. On success the local status becomes NORMAL, the
     * bottom links return and the menu goes back to edit and delete.
     */
    private void reuseTeacher() {
        LoadingDialog.show(TXEAddTeacherActivity.this);
        if (reuseRequest != null) {
            reuseRequest.cancel();
            reuseRequest = null;
        }
        reuseRequest = teacherApi.removeTeacher(this, teacherInfo.id, new DataCallbacks.Callback() {
            @Override
            public void onResult(ApiResult result, Object tag) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (0 == result.code) {
                        ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_cell_teacher_main_reuse_success));
                        teacherInfo.status = TXErpModelConst.TeacherStatus.NORMAL;
                        bottomLayout.setVisibility(View.VISIBLE);
                        setStatusMenu(TXErpModelConst.TeacherStatus.NORMAL);
                    } else {
                        ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_cell_teacher_main_reuse_fail));
                    }
                }
            }
        });
    }

    /**
     * Opens at the stored birthday, or at today when it is null or at time 0. The left button
     * clears the birthday back to time 0 and empties the text.
     */
    private void showBirthdayPicker() {
        DateTimePickerView pickerView = new DateTimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pickerView.setDate(teacherInfo.birthday != null && teacherInfo.birthday.getTime() != 0 ? teacherInfo.birthday.toDate() : new Date());
        pickerView.setCyclic(true);
        pickerView.setCancelable(true);
        pickerView.setTitle(getString(R.string.txe_activity_add_teacher_birthday));
        pickerView.setLeftButton(getString(R.string.tx_clean), new DateTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(DateTimePickerView picker, Date date) {
                picker.dismiss();
                teacherInfo.birthday = new DateValue(0L);
                birthdayText.setText("");
            }
        });
        pickerView.setRightButton(getString(R.string.tx_complete), new DateTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(DateTimePickerView picker, Date date) {
                picker.dismiss();
                // Only dates before now are accepted. A date exactly at time 0 is moved to 1
                // millisecond so it is not read as unset. A future date is rejected with a toast
                // and the old value is kept.
                if (date.before(new Date())) {
                    if (date.getTime() == 0) {
                        date.setTime(1);
                    }
                    teacherInfo.birthday = new DateValue(date);
                    birthdayText.setText(teacherInfo.birthday.toDateString());
                } else {
                    ToastHelper.showText(TXEAddTeacherActivity.this, getString(R.string.txe_add_teacher_invalid_birthday));
                }
            }
        });
        pickerView.show();
    }

    private void pickAvatar() {
        // Requests a square 1:1 crop; the result comes back in onActivityResult under
        // REQ_PICK_AVATAR.
        ImagePickerHelper.pickCroppedImage(this, 1.0F, 1.0F, REQ_PICK_AVATAR);
    }

    private void showGenderPicker() {
        DialogBuilder.showListDialog(this,
                null,
                new String[]{getString(R.string.txe_activity_add_teacher_male),
                        getString(R.string.txe_activity_add_teacher_female)},
                new DialogBuilder.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(DialogBuilder builder, int which) {
                        // Index 0 is male and any other index is female, matching the order of the
                        // two labels.
                        if (which == 0) {
                            teacherInfo.gender = TXModelConst.Gender.MALE;
                            genderText.setText(getString(R.string.txe_activity_add_teacher_male));
                        } else {
                            teacherInfo.gender = TXModelConst.Gender.FEMALE;
                            genderText.setText(getString(R.string.txe_activity_add_teacher_female));
                        }
                    }
                });
    }

    /**
     * Request code that ties the image picker result back to the avatar flow.
     */
    private static final int REQ_PICK_AVATAR = 1001;

    /**
     * Handles only an OK result for the avatar request. The first picked image is compressed and
     * then uploaded. On success the returned URL and file id are stored in teacherInfo and shown,
     * so they go out with the next save. On error the message is shown and the previous avatar is
     * redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_PICK_AVATAR) {
                ArrayList<TXImageModel> imageArr = ImagePickerHelper.getPickedImages(data);
                // An empty or missing pick returns before the loading dialog is shown.
                if (imageArr == null || imageArr.isEmpty()) {
                    return;
                }

                // The dialog stays up from compression until the upload callback dismisses it.
                LoadingDialog.show(TXEAddTeacherActivity.this);
                imageSubscription = ImageCompressor.compressImage(this, imageArr.get(0)).subscribe(new Action1<TXImageModel>() {
                    @Override
                    public void call(TXImageModel compressed) {
                        uploadService.uploadImageWithParams(this, null, compressed.getFilePath(), new ServiceCallback<TXFileUploadModel>() {
                            @Override
                            public void onSuccess(ApiResult result, TXFileUploadModel r, Object tag) {
                                if (isActive()) {
                                    LoadingDialog.dismiss();
                                    if (r != null) {
                                        teacherInfo.avatarUrl = r.fileUrl;
                                        teacherInfo.avatarId = r.fileId;
                                        ImageLoader.displayImage(teacherInfo.avatarUrl, avatar, ImageOptionsFactory.staffHeadOptions());
                                    }

                                }
                            }

                            @Override
                            public void onError(ApiError error, Object tag) {
                                if (isActive()) {
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(TXEAddTeacherActivity.this, error.msg);
                                    ImageLoader.displayImage(teacherInfo.avatarUrl, avatar, ImageOptionsFactory.staffHeadOptions());
                                }
                            }
                        }, null);
                    }
                });
            }
        }
    }

    /**
     * Cancels each pending request handle and stops the compression subscription if it is still
     * running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadRequest != null) {
            loadRequest.cancel();
            loadRequest = null;
        }
        if (saveRequest != null) {
            saveRequest.cancel();
            saveRequest = null;
        }
        if (cleanRequest != null) {
            cleanRequest.cancel();
            cleanRequest = null;
        }
        if (deleteRequest != null) {
            deleteRequest.cancel();
            deleteRequest = null;
        }
        if (reuseRequest != null) {
            reuseRequest.cancel();
            reuseRequest = null;
        }

        if (imageSubscription != null && !imageSubscription.isUnsubscribed()) {
            imageSubscription.unsubscribe();
        }
        lock = null;
    }

    /**
     * For an existing teacher whose status was changed here by delete or reuse, posts the new
     * status when the screen finishes. A new teacher never posts this event, because its teacherId
     * is not positive.
     */
    @Override
    public void finish() {
        super.finish();
        if (teacherId > 0 && originalStatus != teacherInfo.status) {
            TeacherStatusChangedEvent event = new TeacherStatusChangedEvent();
            event.teacherId = teacherInfo.id;
            event.status = teacherInfo.status;
            EventUtils.postEvent(event);
        }
    }
}
