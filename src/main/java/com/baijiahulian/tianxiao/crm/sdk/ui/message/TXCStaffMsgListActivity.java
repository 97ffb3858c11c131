/*
 * Shows the message history between one staff member and one student or parent, described by the
 * JSON conversation item that start passes in. loadIntentExtras decodes that item into the staff
 * and user fields, caches a user model, asks ConsultMessageHelper for related ids and fetches the
 * user's name and mobile. onCreate sets the title and, for user roles 102 and 103 only, adds
 * profile and call menu items. Each refresh calls loadMessages, which pages through the history
 * using loadCursorId and puts each later page in front of the loaded messages. Cells built by
 * ConsultMessageHelper call back into this activity, as info provider and event listener, for
 * names, avatars, the previous message and taps.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCOneStaffMsgListModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMStaffConsultMsgListModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUserModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.BaseMessageCell;
import unnamed.CacheManager;
import unnamed.CallDialHelper;
import unnamed.Cell;
import unnamed.ConsultMessageHelper;
import unnamed.Encryptor;
import unnamed.IMManager;
import unnamed.ImBaseDataService;
import unnamed.JsonUtils;
import unnamed.MediaPlayerManager;
import unnamed.LoadingDialog;
import unnamed.LongPair;
import unnamed.MessageContent;
import unnamed.NotificationMessage;
import unnamed.ToastHelper;
import unnamed.VoiceDownloadManager;

/**
 * 会话消息列表页，根据消息类型布局
 */
public class TXCStaffMsgListActivity extends BaseListActivity3<TXIMMessageModel> implements BaseMessageCell.MessageInfoProvider, BaseMessageCell.MessageEventListener {
    private static final String TAG = TXCStaffMsgListActivity.class.getSimpleName();

    private long stuffId; //教职工id
    private int stuffType; //教职工用户类型
    private int stuffRole; //教职工user role
    private String stuffName; //教职工昵称
    private long userId; //学生或家长id
    private int userType; //学生或家长用户类型
    private int userRole; //学生或家长user role
    private String userName; //学生或家长昵称
    private String userAvatarUrl; //学生或家长头像URL
    private String userMobile; //学生或家长手机号，联系对方用

    /**
     * Zero means no page has been loaded yet, so loadMessages replaces the whole list. After each
     * non-empty page it holds the msg id of that page's first item.
     */
    private long loadCursorId; //用于获取下一页数据的游标值
    /**
     * openProfile treats second as a student id and first as a consult id. contactUser passes both
     * to the call flow when either one is positive.
     */
    private LongPair relatedIds; //需要加载的关联数据id

    /**
     * conversationInfo must be the JSON form of TXCOneStaffMsgListModel.DataItem. If it does not
     * parse to an object, every staff and user field keeps its default value.
     */
    public static void start(Context context, String conversationInfo) {
        Intent intent = new Intent(context, TXCStaffMsgListActivity.class);
        intent.putExtra("conversation_info", conversationInfo);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txc_activity_staff_msg_list);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_activity_staff_msg_list_lv;
    }

    @Override
    protected void loadIntentExtras() {
        super.loadIntentExtras();
        // Created before parsing, so contactUser and openProfile never see a null pair, even when
        // the extra is missing or malformed.
        relatedIds = new LongPair();
        TXCOneStaffMsgListModel.DataItem conversationInfo = JsonUtils.fromJson(getIntent().getStringExtra("conversation_info"), TXCOneStaffMsgListModel.DataItem.class);
        if (conversationInfo != null) {
            stuffId = conversationInfo.selfDefineStuffId;
            stuffType = conversationInfo.selfDefineStuffType;
            stuffRole = conversationInfo.selfDefineStuffRole;
            stuffName = conversationInfo.selfDefinestuffName;

            userId = conversationInfo.userId;
            userType = conversationInfo.userType;
            userRole = conversationInfo.userRole;

            // The cache key joins userId and userType as text with no separator. For example,
            // userId 15 and userType 2 give a key ending in "152".
            TXIMUserModel user = new TXIMUserModel();
            user.userId = userId;
            user.userType = userType;
            user.userRole = userRole;
            user.name = conversationInfo.name;
            user.avatarUrl = conversationInfo.avatarUrl;
            // The host is rewritten before the model is cached and before the URL is copied into
            // userAvatarUrl, so getSubtitle returns the rewritten URL.
            user.avatarUrl = Encryptor.getInstance().replaceImgHost(user.avatarUrl);
            CacheManager.getInstance().put("txc.cache.staff.msg.im.user.key.v2" + userId + userType, user);

            userAvatarUrl = user.avatarUrl;

            // relatedIds is handed over here. openProfile and contactUser read it later to pick a
            // screen or a call path.
            ConsultMessageHelper.loadUserIds(this, userId, relatedIds);
            // This fills userName and userMobile without any UI. If it fails, userMobile stays
            // empty, and the call menu then falls back to loadUserInfoThenContact.
            loadUserInfo(userId, userRole);
        }
    }

    /**
     * Only a result code of 0 updates the name and mobile. Any other code leaves them unchanged
     * and shows nothing.
     */
    private void loadUserInfo(long id, int role) {
        IMManager.getInstance().loadUserModel(this, id, role, new ImBaseDataService.ImModelCallback<TXIMUserModel>() {
            @Override
            public void onModel(ApiResult code, TXIMUserModel model, Object group) {
                if (code.code == 0) {
                    userName = model.name;
                    userMobile = model.mobile;
                }
            }
        });
    }

    /**
     * Shows a loading dialog, then, only while the activity is still active, dismisses it and
     * either places the call or shows a failure toast.
     */
    private void loadUserInfoThenContact(long id, int role) {
        LoadingDialog.show(this, getString(R.string.tx_loading));
        IMManager.getInstance().loadUserModel(this, id, role, new ImBaseDataService.ImModelCallback<TXIMUserModel>() {
            @Override
            public void onModel(ApiResult code, TXIMUserModel model, Object group) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (code.code == 0) {
                        userName = model.name;
                        userMobile = model.mobile;

                        contactUser();
                    } else {
                        ToastHelper.showResId(TXCStaffMsgListActivity.this, R.string.txc_get_cellphone_failed);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the generic chat title when stuffName is null or empty.
        initTitle(!TextUtils.isEmpty(stuffName) ? stuffName : getString(R.string.txc_message_chat));

        // Only these two user roles get the profile and call buttons. For any other role the
        // toolbar has no menu items.
        if (userRole == 102 || userRole == 103) {
            BaseActivity.MenuItem userInfoItem = new BaseActivity.MenuItem();
            userInfoItem.showAsAction = 2;
            // Ids 0 and 1 are the values the switch in onMenuClick tests.
            userInfoItem.id = 0;
            userInfoItem.iconResId = R.drawable.txc_ic_student_detail_u2;

            BaseActivity.MenuItem callItem = new BaseActivity.MenuItem();
            callItem.showAsAction = 2;
            callItem.id = 1;
            callItem.iconResId = R.drawable.txc_ic_mobile_u2;

            setMenuItems(new BaseActivity.MenuItem[]{userInfoItem, callItem}, new BaseActivity.MenuClickListener() {
                @Override
                public void onMenuClick(int menuId, Object data) {
                    switch (menuId) {
                        case 0:
                            openProfile();
                            break;
                        case 1:
                            // An empty mobile means loadUserInfo has not yet stored a number, so
                            // it is fetched again behind a dialog before the call.
                            if (TextUtils.isEmpty(userMobile)) {
                                loadUserInfoThenContact(userId, userRole);
                            } else {
                                contactUser();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Does nothing when no mobile is known. If either related id is positive, both go to
     * CallDialHelper; otherwise ConsultMessageHelper gets the user id, name, mobile and
     * relatedIds.
     */
    private void contactUser() {
        if (!TextUtils.isEmpty(userMobile)) {
            if (relatedIds.first > 0 || relatedIds.second > 0) {
                CallDialHelper.startCallFlow(this, relatedIds.first, relatedIds.second, userName, userMobile, null);
            } else {
                ConsultMessageHelper.callVisitorOrStudent(this, userId, userName, userMobile, relatedIds);
            }
        }
    }

    /**
     * The student id wins over the consult id. For example, first 5 and second 9 open student 9.
     * When neither is positive, ConsultMessageHelper decides from userId.
     */
    private void openProfile() {
        if (relatedIds.second > 0) {
            TXStudentInfoActivity.start(this, relatedIds.second);
        } else if (relatedIds.first > 0) {
            TXConsultInfoActivity.start(this, relatedIds.first);
        } else {
            ConsultMessageHelper.openConsultOrStudent(this, userId, relatedIds);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback and clears voice downloads tied to this activity whenever the
        // screen leaves the foreground.
        MediaPlayerManager.getInstance().releasePlayer();
        VoiceDownloadManager.getInstance().clear(TXCStaffMsgListActivity.this);
    }

    @Override
    public void onRefresh() {
        // loadCursorId is not reset here, so each refresh after the first asks for the page beyond
        // the messages already shown instead of reloading them.
        loadMessages();
    }

    @Override
    public void onLoadMore(TXIMMessageModel data) {
        TXIMMessageModel msg = data;
        handleLoadMore(msg);
    }

    public void handleLoadMore(TXIMMessageModel msg) {
    }

    @Override
    public int getItemViewType(TXIMMessageModel data) {
        TXIMMessageModel msg = data;
        return getMessageViewType(msg);
    }

    /**
     * ConsultMessageHelper receives stuffId along with the message, so the chosen view type can
     * differ between the staff member's messages and the other side's.
     */
    public int getMessageViewType(TXIMMessageModel msg) {
        return ConsultMessageHelper.getMessageType(msg, stuffId);
    }

    @Override
    public Cell<TXIMMessageModel> onCreateCell(int viewType) {
        // This activity is passed three times, since it is an activity, a MessageInfoProvider and
        // a MessageEventListener all at once.
        return ConsultMessageHelper.createHolder(viewType, this, this, this);
    }

    private void loadMessages() {
        IMManager.getInstance().loadConsultMessages(this, loadCursorId, stuffId, stuffRole, userId, userRole, new ImBaseDataService.ImModelCallback<TXIMStaffConsultMsgListModel>() {
            @Override
            public void onModel(ApiResult code, TXIMStaffConsultMsgListModel model, Object group) {
                // Responses that arrive after the activity is no longer active are dropped without
                // touching the list.
                if (isActive()) {
                    if (code.code == 0) {
                        if (model != null && model.list != null && model.list.size() > 0) {
                            // A cursor of 0 marks the first page, which replaces the list. Later
                            // pages are put in front of the shown messages, and only then is the
                            // loading indicator stopped.
                            if (loadCursorId == 0) {
                                headerBinding.setAllData(new ArrayList<>(model.list));
                            } else {
                                headerBinding.prependData(new ArrayList<>(model.list));
                                headerBinding.stopLoading();
                            }

                            headerBinding.setLastItem(model.list.get(model.list.size() - 1));
                            // The next request starts from the first message of this page. For
                            // example, a page whose first message has id 880 sets the cursor to
                            // 880.
                            loadCursorId = Long.valueOf(model.list.get(0).getMsgId());
                        } else {
                            // An empty page means there is nothing further to fetch.
                            // Pull-to-refresh is switched off and a load-complete toast is shown.
                            headerBinding.stopLoading();
                            headerBinding.setPullToRefreshEnabled(false);
                            ToastHelper.showResId(TXCStaffMsgListActivity.this, R.string.txc_message_load_complete);
                        }
                    } else {
                        headerBinding.showError(TXCStaffMsgListActivity.this, code.code, code.msg);
                    }
                }
            }
        });
    }

    @Override
    public void onMessageStateChanged(TXIMMessageModel msg, boolean succ) {
        // Acts only on a failed state change while the other side is not an organization user.
        // Roles 102 and 103 open the profile; any other role gets a toast instead.
        if (!succ && !TXIMUser.isOrganUser(userType)) {
            //test if the user is a consultant or student
            if (userRole == 102 || userRole == 103) {
                openProfile();
            } else {
                ToastHelper.showResId(this, R.string.tx_no_view_vistor_info);
            }
        }
    }

    @Override
    public void onAvatarClick(TXIMMessageModel msg) {
        //NO-OP
    }

    @Override
    public void onContentClick(TXIMMessageModel msg, View contentView) {
        MessageContent content = msg.getContent();
        //notification types 3 and 4 open their action as a web page
        if (content instanceof NotificationMessage) {
            NotificationMessage notification = (NotificationMessage) content;
            if (notification.type == 3
                    || notification.type == 4) {
                TXWebViewFragment.launch(TXCStaffMsgListActivity.this, notification.action);
            }
        }
    }

    @Override
    public String getDisplayName(TXIMMessageModel msg) {
        // Messages sent by stuffId are labelled with the logged-in account's name. All others get
        // userName, which stays null until a user load succeeds.
        return msg.getSenderId() == stuffId ? AccountSession.getInstance().getUser().getName() : userName;
    }

    @Override
    public String getSubtitle(TXIMMessageModel msg) {
        // Picks a side by the same sender test as getDisplayName, but returns an avatar URL.
        return msg.getSenderId() == stuffId ? AccountSession.getInstance().getUser().getAvatarUrl() : userAvatarUrl;
    }

    @Override
    public TXIMMessageModel getDisplayMessage(TXIMMessageModel msg) {
        // Works on a copy of the current list and returns the message just before msg. The first
        // message has no predecessor and gets null.
        List<TXIMMessageModel> messages = new ArrayList<>(headerBinding.getAllData());
        int msgIndex = messages.indexOf(msg);
        if (msgIndex == 0) {
            return null;
        }
        return messages.get(msgIndex - 1);
    }
}
