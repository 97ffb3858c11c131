/*
 * Shows the detail page of a chat contact, whose id, role and calling permission come from the
 * intent. The blacklist switch and follow button start from the locally stored social contact. The
 * page fills at once from a cached UserInfo if one exists, and a fresh request to UserApi is made
 * on every create. The callback and confirm-listener objects receive the activity and reach its
 * fields through the static accessors at the end, including applyUserInfo to rebind. Role 7 hides
 * the note, blacklist, home and follow rows and requests the current account's info instead of the
 * contact's.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.SocialContacts;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.dialog.CommonDialog;
import com.baijiahulian.tianxiao.views.FakeSwitchButton;

import unnamed.AccountManager2;
import unnamed.AddAttentionCallback;
import unnamed.AddBlackListener;
import unnamed.BaseActivity;
import unnamed.ContactManager;
import unnamed.LoadingDialog;
import unnamed.RemoveAttentionListener;
import unnamed.RemoveBlackListener;
import unnamed.SetNoteListener;
import unnamed.ToastHelper;
import unnamed.UserApi;
import unnamed.UserDetailCallback;
import unnamed.UserInfo;
import unnamed.UserInfoCache;
import unnamed.UserInfoCallback;

/**
 * 聊天 用户详情
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener, FakeSwitchButton.OnChangeListener {
    private static final String TAG = UserDetailActivity.class.getSimpleName();

    private TextView remarkView;
    private View setNoteView;
    private View setBlackView;
    private FakeSwitchButton blackSwitch;
    private View callView;
    private View homeView;
    private View setNoteArrow;
    private View loadingView;
    private View setNoteProgress;
    /**
     * One dialog per activity, shown while a follow request runs; callbacks reach it through
     * getProgressDialog.
     */
    private LoadingDialog progressDialog = LoadingDialog.newInstance();

    private int userRole;
    private boolean canCall;
    private long userId;
    private String remark;
    private String phone;
    private String homeUrl;
    private View attentionLayout;
    private Button attentionButton;
    private boolean attention;

    private UserInfo userInfo;

    /**
     * Without the flag, calling is allowed by default.
     */
    public static void start(Context context, long uid, int role) {
        context.startActivity(createIntent(context, uid, role, true));
    }

    public static void start(Context context, long uid, int role, boolean call) {
        context.startActivity(createIntent(context, uid, role, call));
    }

    private static Intent createIntent(Context context, long uid, int role, boolean call) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("user_id", uid);
        intent.putExtra("user_role", role);
        intent.putExtra("can_call", call);
        return intent;
    }

    @Override
    public String getPageTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseViews();

        userRole = getIntent().getIntExtra("user_role", 0);
        // Missing extras give role 0, calling allowed and user id 0.
        canCall = getIntent().getBooleanExtra("can_call", true);
        userId = getIntent().getLongExtra("user_id", 0);

        findViewById(R.id.user_detail_rl_view_history).setOnClickListener(this);
        loadingView = findViewById(R.id.user_detail_layout_loading);
        remarkView = (TextView) findViewById(R.id.user_detail_tv_remark);
        setNoteView = findViewById(R.id.user_detail_rl_set_note);
        setBlackView = findViewById(R.id.user_detail_rl_set_black);
        blackSwitch = (FakeSwitchButton) findViewById(R.id.user_detail_set_black_btn);
        setNoteView.setOnClickListener(this);
        // Stays unclickable until bindUserInfo has user data, so the note dialog cannot open
        // before the remark is known.
        setNoteView.setClickable(false);
        blackSwitch.setOnChangeListener(this);

        callView = findViewById(R.id.user_detail_rl_call);
        callView.setOnClickListener(this);
        // The call row stays disabled until bindUserInfo finds a phone number and calling is
        // allowed.
        callView.setEnabled(false);

        homeView = findViewById(R.id.user_detail_rl_home);
        homeView.setOnClickListener(this);
        homeView.setEnabled(false);

        setNoteProgress = findViewById(R.id.user_detail_pb_set_note_right);
        setNoteProgress.setVisibility(View.GONE);
        setNoteArrow = findViewById(R.id.user_detail_iv_set_note_right);
        setNoteArrow.setVisibility(View.VISIBLE);

        attentionLayout = findViewById(R.id.user_detail_ll_attention);
        attentionButton = (Button) findViewById(R.id.user_detail_btn_attention);
        attentionButton.setOnClickListener(this);
        // The contact is looked up by both id and role, with the int role converted to the IM role
        // enum.
        SocialContacts contacts = ContactManager.getInstance().getSocialContacts(userId, IMConstants.IMMessageUserRole.valueOf(userRole));
        if (contacts != null) {
            // Only a black status of 2 turns the switch on; a null status counts as not
            // blacklisted.
            if (contacts.getBlack_status() != null && contacts.getBlack_status().value() == 2) {
                blackSwitch.setOpen(true);
            } else {
                blackSwitch.setOpen(false);
            }
            // Focus type 0 or 2 counts as not followed and the button offers to follow; any other
            // value counts as followed.
            if (contacts.getFocus_type().value() == 0 || contacts.getFocus_type().value() == 2) {
                attention = false;
                attentionButton.setText(R.string.user_detail_attention);
            } else {
                attention = true;
                attentionButton.setText(R.string.user_detail_cancel_attention);
            }
        } else {
            // Without a stored contact the button keeps its layout text and the page acts as not
            // followed.
            blackSwitch.setOpen(false);
            attention = false;
        }
        // Role 7 is shown as customer service: the call row gets its own label and the other
        // actions are hidden.
        if (userRole == 7) {
            homeView.setVisibility(View.GONE);
            setNoteView.setVisibility(View.GONE);
            setBlackView.setVisibility(View.GONE);
            attentionLayout.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.user_detail_tv_call)).setText(getString(R.string.user_detail_call_custom));
            setTitle(R.string.online_custom_service);
        } else {
            // Role 0 gets the teacher title; every other role except 7 gets the student title.
            setTitle(userRole == 0 ? R.string.title_teacher_detail : R.string.title_student_detail);
        }

        // Cached data shows at once. Otherwise the loading view stays visible until a callback
        // hides it.
        UserInfo user = UserInfoCache.getInstance(this).getUser(userId);
        if (user != null) {
            bindUserInfo(user);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Role 7 requests only the current account's info; other roles request the target's
        // details for the current account.
        if (userRole == 7) {
            UserApi.loadUserInfo(this, AccountManager2.getInstance().getUserId(), new UserInfoCallback(this));
        } else {
            UserApi.loadUserInfo(this, AccountManager2.getInstance().getUserId(), userId, userRole, new UserDetailCallback(this));
        }
    }

    private void bindUserInfo(UserInfo userInfo_) {
        if (userInfo_ != null) {
            // userId is replaced by the id in the response, so later actions use the server's id.
            userId = userInfo_.id;
            userInfo = userInfo_;
            setNoteView.setClickable(true);
            // The number is stored only when it is non-empty and calling is allowed. Otherwise
            // phone and the call row keep their earlier state.
            if (!TextUtils.isEmpty(userInfo_.phone) && canCall) {
                phone = userInfo_.phone;
                callView.setEnabled(true);
            }

            if (!TextUtils.isEmpty(userInfo_.homeUrl)) {
                homeView.setEnabled(true);
                homeUrl = userInfo_.homeUrl;
            }
            // The literal text "false" counts as no remark, so a remark of "false" shows as empty.
            if (!TextUtils.isEmpty(userInfo_.remark) && !"false".equals(userInfo_.remark)) {
                remark = userInfo_.remark;
                remarkView.setText(userInfo_.remark);
            } else {
                remark = "";
                remarkView.setText("");
            }
        } else {
            Log.e(TAG, "user is null?? impossible!!");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_detail_rl_set_note) {
            // Taps are ignored while the note save spinner is visible, so a second edit dialog
            // cannot open during a save.
            if (setNoteProgress.getVisibility() != View.VISIBLE) {
                CommonDialog dialog = new CommonDialog.Builder(this)
                        .setMessage(remark)
                        .setTitle(getString(R.string.user_detail_set_note))
                        .setMode(CommonDialog.DialogMode.MODE_EDIT_TEXT)
                        .setOnConfirmListener(new SetNoteListener(this))
                        .build();
                dialog.show(getSupportFragmentManager(), TAG);
            }
        } else if (v.getId() == R.id.user_detail_rl_call) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in. Any failure to
                // start it shows a toast.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showText(this, getString(R.string.user_detail_dial_err));
            }
        } else if (v.getId() == R.id.user_detail_rl_home) {
            // Opens the home page only when a URL was bound and the id is positive.
            if (!TextUtils.isEmpty(homeUrl) && userId > 0) {
                WebViewWithJockeyActivity.startWithTeacher(this, homeUrl, userId, null);
            }
        } else if (v.getId() == R.id.user_detail_btn_attention) {
            // Unfollowing asks for confirmation first. Following starts at once behind the
            // progress dialog.
            if (attention) {
                CommonDialog dialog = new CommonDialog.Builder(this)
                        .setMode(CommonDialog.DialogMode.MODE_TEXT_MESSAGE)
                        .setTitle("取消关注")
                        .setMessage("取消关注后,对方向你发送消息将会被收入“陌生人消息”")
                        .setContentColor(getResources().getColor(R.color.text_black_middle))
                        .setButtons(new String[]{
                                getString(R.string.ok),
                                getString(R.string.cancel)})
                        .setOnConfirmListener(new RemoveAttentionListener(this))
                        .build();
                dialog.show(getSupportFragmentManager(), TAG + "_attention");
            } else {
                progressDialog.show(getSupportFragmentManager(), TAG + "_addAttentioning", "添加关注中…");
                ContactManager.getInstance().addAttention(userId, IMConstants.IMMessageUserRole.valueOf(this.userRole), new AddAttentionCallback(this));
            }
        }
    }

    @Override
    public void onSwitchChanged(FakeSwitchButton buttonView, boolean opened) {
        // Flipping the switch either way opens a confirmation dialog; the confirm listener
        // performs the blacklist change.
        if (opened) { // black on
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setMode(CommonDialog.DialogMode.MODE_TEXT_MESSAGE)
                    .setTitle("加入黑名单")
                    .setMessage("将对方加入黑名单后，你们将无法相互发送消息")
                    .setContentColor(getResources().getColor(R.color.text_black_middle))
                    .setButtons(new String[]{
                            getString(R.string.ok),
                            getString(R.string.cancel)})
                    .setOnConfirmListener(new AddBlackListener(this))
                    .build();
            dialog.show(getSupportFragmentManager(), TAG + "_addBlack");
        } else {//black off
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setMode(CommonDialog.DialogMode.MODE_TEXT_MESSAGE)
                    .setTitle("移除黑名单")
                    .setMessage("将对方移除黑名单后，你们将可以相互发送消息")
                    .setContentColor(getResources().getColor(R.color.text_black_middle))
                    .setButtons(new String[]{
                            getString(R.string.ok),
                            getString(R.string.cancel)})
                    .setOnConfirmListener(new RemoveBlackListener(this))
                    .build();
            dialog.show(getSupportFragmentManager(), TAG + "_removeBlack");
        }
    }

    public String getLogTag() {
        return TAG;
    }

    /**
     * These static accessors are how the external callbacks and listeners read and update this
     * screen's views and state.
     */
    public static View getLoadingView(UserDetailActivity host) {
        return host.loadingView;
    }

    public static Button getAttentionButton(UserDetailActivity host) {
        return host.attentionButton;
    }

    public static TextView getRemarkView(UserDetailActivity host) {
        return host.remarkView;
    }

    public static long getUserId(UserDetailActivity host) {
        return host.userId;
    }

    public static FakeSwitchButton getBlackSwitch(UserDetailActivity host) {
        return host.blackSwitch;
    }

    public static View getSetNoteProgress(UserDetailActivity host) {
        return host.setNoteProgress;
    }

    public static View getSetNoteArrow(UserDetailActivity host) {
        return host.setNoteArrow;
    }

    public static UserInfo getUserInfo(UserDetailActivity host) {
        return host.userInfo;
    }

    public static String getRemark(UserDetailActivity host) {
        return host.remark;
    }

    public static int getUserRole(UserDetailActivity host) {
        return host.userRole;
    }

    public static void applyUserInfo(UserDetailActivity host, UserInfo userInfo) {
        host.bindUserInfo(userInfo);
    }

    /**
     * Returns the value passed in, so callers can assign and use it in one expression.
     */
    public static String setRemark(UserDetailActivity host, String s) {
        host.remark = s;
        return s;
    }

    public static boolean setAttention(UserDetailActivity host, boolean isAttention) {
        host.attention = isAttention;
        return isAttention;
    }

    public static LoadingDialog getProgressDialog(UserDetailActivity host) {
        return host.progressDialog;
    }
}
