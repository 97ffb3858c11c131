/*
 * Runs a one-to-one chat screen with a single contact. It reads the contact from the launch
 * intent, loads the conversation and the contact's details through the IM manager, pages message
 * history into the list, and sends text, image, voice and card messages from the keyboard bar.
 * History is first paged from the conversation 20 at a time. Once a page comes back short, later
 * refreshes use the staff consult-message loader, still keyed by lastMsgId. A static
 * active-contact id lets the launchers reuse the open screen through SINGLE_TOP, and onNewIntent
 * then resets paging and reloads. Bus events update the title's status and append incoming
 * messages, and onActivityResult routes the results of the other screens by request code.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCAppsModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCQuickReplyListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCSelectActivityListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCSelectCourseListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.uikit.keyboardbar.TXCMessageChatKeyBoardBar;
import com.baijiahulian.tianxiao.crm.sdk.uikit.recorder.TXRecorderView;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMStaffConsultMsgListModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUserModel;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.listview.TXListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.BaseMessageCell;
import unnamed.Cell;
import unnamed.ChunkedLogger;
import unnamed.CallDialHelper;
import unnamed.ConnectionStateEvent2;
import unnamed.ConsultMessageHelper;
import unnamed.ConversationList;
import unnamed.CoursePayload;
import unnamed.DateValue;
import unnamed.HistoryMessageList;
import unnamed.IMManager;
import unnamed.ImBaseDataService;
import unnamed.ImageCompressor;
import unnamed.ImagePickerHelper;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.LongPair;
import unnamed.MediaPlayerManager;
import unnamed.MessageContent;
import unnamed.MessageFactory2;
import unnamed.MessageReceiver;
import unnamed.NotificationMessage;
import unnamed.PushManager3;
import unnamed.SelectionListener;
import unnamed.SelectionListener2;
import unnamed.DataCallbacks;
import unnamed.ServiceDataHelper;
import unnamed.TextMessageContent;
import unnamed.ToastHelper;
import unnamed.UnreadCounter;
import unnamed.VoiceDownloadManager;

/**
 * 微信互动
 */
public class TXCMessageChatActivity extends BaseListActivity3<TXIMMessageModel> implements TXCMessageChatKeyBoardBar.KeyBoardBarListener,
        BaseMessageCell.MessageInfoProvider, BaseMessageCell.MessageEventListener, MessageReceiver {

    // 当前处于前台的聊天对象 id，再次打开同一对象时复用页面
    private static long activeChatUserId = 0;
    /**
     * Pair of ids filled by ConsultMessageHelper.loadUserIds for the contact. openUserInfo and
     * startCall check whether first or second is above zero to choose a screen or call path, and a
     * clue result (request 10002) can overwrite first.
     */
    private LongPair targetInfo;
    /**
     * Sub-account id of the signed-in user. It is compared with message sender ids to pick the
     * cell type, display name and avatar.
     */
    private long currentUserId;
    /**
     * Contact id from the intent, or 0 when the extra is absent. The loadUserInfo and
     * refreshUserInfo results overwrite this field and the contact fields below.
     */
    private long chatUserId;
    private int chatUserType;
    private int chatUserRole;
    private String chatUserName;
    private String chatUserMobile;
    private String chatUserAvatar;
    /**
     * Built in initActionMenu from the contact name, or from a default string when the name is
     * empty. updateConnectionTitle adds a status label to it.
     */
    private String chatTitle;

    /**
     * Clue bar, shown or hidden by initActionMenu according to role, permission and whether a
     * conversation is known.
     */
    private RelativeLayout transToClueLayout;
    private TextView transToClueText;

    /**
     * Null until loadConversation gets a result. Until then loadMessages does nothing,
     * updateConversation marks nothing, and incoming-message events trigger a conversation load
     * instead.
     */
    private TXIMConversation conversation;
    /**
     * Paging cursor: the id of the first item of the most recent page. Null or empty means the
     * next page replaces the whole list instead of being prepended.
     */
    private String lastMsgId;

    /**
     * Set only by launchFromWxFans. It enables the clue action without a conversation and forces
     * the conversation type to 2 when a message is received.
     */
    private boolean fromWxFans;

    /**
     * Set by UnreadCounter events when count is exactly 1. While set, the pulling label replaces
     * the connection state in the title.
     */
    private boolean isPulling = false;

    /**
     * Three slots, of which initMenuItems fills only indexes 0 and 1, and only those two are
     * passed to setRightMenus.
     */
    private BaseActivity.MenuItem[] menuItems = new BaseActivity.MenuItem[3];

    private TXCMessageChatKeyBoardBar keyBoardBar;
    private TXRecorderView recorderView;
    /**
     * Cleared on each press-down and set once a recording is sent, so one press sends at most one
     * voice message even if the recorder reports success more than once.
     */
    private boolean voiceSent;
    /**
     * Last state and extra reported by the keyboard bar. While keyBoardState is 100,
     * collapseKeyBoard does nothing.
     */
    private int keyBoardState, keyBoardExtra;

    /**
     * Ends up holding the adapter of the last page built, because every page gets its own adapter.
     */
    private AppsAdapter appsAdapter;

    /**
     * Set after the first page shorter than 20. From then on loadMessages uses the staff loader,
     * and an empty page in that mode disables pull-to-refresh.
     */
    private boolean noMoreMessages = false;

    /**
     * Starts at 2, which updateConnectionTitle shows as the plain title. ConnectionStateEvent2
     * updates it.
     */
    private int connectionState = 2;

    /**
     * Subscription of the latest image compression. onDestroy unsubscribes it so no send runs
     * after the screen is destroyed.
     */
    private Subscription subscription;

    /**
     * True between onPostResume and onPause. Bus events redraw the title only while it is true.
     */
    private boolean isResumed = false;

    /**
     * Starts the chat with every contact detail as an extra, and does nothing for id 0. If this
     * contact is the one last resumed, SINGLE_TOP lets an instance already on top receive
     * onNewIntent instead of a second copy being stacked.
     */
    public static void launchWithDetails(Context context, long toUserId, int toUserType, int toUserRole, String toUserName, String toUserAvatar, String toUserMobile) {
        if (toUserId != 0) {
            Intent intent = new Intent(context, TXCMessageChatActivity.class);
            intent.putExtra("intent.in.long.to.user.id", toUserId);
            intent.putExtra("intent.in.int.to.user.type", toUserType);
            intent.putExtra("intent.in.int.to.user.role", toUserRole);
            intent.putExtra("intent.in.str.to.user.name", toUserName);
            intent.putExtra("intent.in.str.to.user.avatar", toUserAvatar);
            intent.putExtra("intent.in.str.to.user.mobile", toUserMobile);
            if (activeChatUserId == toUserId)
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Passes only id and type. Role then defaults to 0 in initData, and name, avatar and mobile
     * arrive later from loadUserInfo and refreshUserInfo.
     */
    public static void launchByType(Context context, long toUserId, int toUserType) {
        if (toUserId != 0) {
            Intent intent = new Intent(context, TXCMessageChatActivity.class);
            intent.putExtra("intent.in.long.to.user.id", toUserId);
            intent.putExtra("intent.in.int.to.user.type", toUserType);
            if (activeChatUserId == toUserId)
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Adds the role, so initActionMenu can choose menus before the profile lookup returns.
     */
    public static void launchWithRole(Context context, long toUserId, int toUserType, int toUserRole) {
        if (toUserId != 0) {
            Intent intent = new Intent(context, TXCMessageChatActivity.class);
            intent.putExtra("intent.in.long.to.user.id", toUserId);
            intent.putExtra("intent.in.int.to.user.type", toUserType);
            intent.putExtra("intent.in.int.to.user.role", toUserRole);
            if (activeChatUserId == toUserId)
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Same extras as launchWithRole plus the WeChat-fans flag read by initData into fromWxFans.
     */
    public static void launchFromWxFans(Context context, long toUserId, int toUserType, int toUserRole) {
        if (toUserId != 0) {
            Intent intent = new Intent(context, TXCMessageChatActivity.class);
            intent.putExtra("intent.in.long.to.user.id", toUserId);
            intent.putExtra("intent.in.int.to.user.type", toUserType);
            intent.putExtra("intent.in.int.to.user.role", toUserRole);
            intent.putExtra("intent.in.bool.from.wx.fans", true);
            if (activeChatUserId == toUserId)
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txc_activity_consult_chat);
        return true;
    }

    /**
     * The base list's item click and long-click handlers are removed, because cells handle their
     * own taps through the listener interfaces this class implements. Views are wired before the
     * conversation and user loads start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setOnItemClickListener(null);
        listView.setOnItemLongClickListener(null);
        // A touch-down anywhere on the list collapses the keyboard. Returning false leaves the
        // touch to the list, so scrolling still works.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    collapseKeyBoard();
                }
                return false;
            }
        });
        listView.setOnScrollListener(new SelectionListener() {
            @Override
            public void onSelected(int firstVisibleItem) {

            }

            @Override
            public void onDeselected(int firstVisibleItem) {
                // Collapses the keyboard bar when the scroll listener reports deselection with
                // first visible item 1.
                if (firstVisibleItem == 1)
                    keyBoardBar.collapse();
            }
        });
        initViews();
        loadConversation();
        loadUserInfo();
        initActionMenu();
        // If the conversation has not arrived yet, nothing is marked read here; onDestroy marks it
        // again.
        updateConversation();
    }

    /**
     * Reached when a launcher used SINGLE_TOP for the contact already shown. setIntent must run
     * first so initData reads the new extras. conversation is not cleared, so loadConversation's
     * first-load branch is skipped; resetPaging followed by onRefresh reloads the history from the
     * newest page instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
        loadConversation();
        loadUserInfo();
        updateConversation();
        resetPaging();
        onRefresh();
    }

    @Override
    protected void initData() {
        // finish() does not end this method, so without an account the steps below still run and
        // currentUserId is left unchanged.
        if (AccountManager.getInstance().getUserAccount() == null) {
            finish();
        }
        TXUserAccountDataModel userAccount = AccountManager.getInstance().getUserAccount();
        if (userAccount != null) {
            currentUserId = userAccount.subId;
        }
        chatUserId = getIntent().getLongExtra("intent.in.long.to.user.id", 0);
        // toUserType and toUserRole return their input unchanged.
        chatUserType = toUserType(getIntent().getIntExtra("intent.in.int.to.user.type", 0));
        chatUserRole = toUserRole(getIntent().getIntExtra("intent.in.int.to.user.role", 0));
        chatUserName = getIntent().getStringExtra("intent.in.str.to.user.name");
        chatUserAvatar = getIntent().getStringExtra("intent.in.str.to.user.avatar");
        chatUserMobile = getIntent().getStringExtra("intent.in.str.to.user.mobile");
        fromWxFans = getIntent().getBooleanExtra("intent.in.bool.from.wx.fans", false);

        // A fresh pair is filled for this contact, so ids from a previous intent are not reused.
        targetInfo = new LongPair();
        ConsultMessageHelper.loadUserIds(this, chatUserId, targetInfo);

        // Registers this contact as the IM manager's chat target and cancels its pending
        // notification. onDestroy clears the target.
        IMManager.getInstance().setChatTarget(chatUserId, chatUserType);
        PushManager3.getInstance().cancelNotification(this, chatUserId, chatUserType);
    }

    /**
     * Loads the conversation with the contact. Only the first non-null result triggers
     * loadMessages; later results just replace the stored object. An error or a null conversation
     * empties the list.
     */
    private void loadConversation() {
        IMManager.getInstance().loadConversationsWith(chatUserId, chatUserType, new DataCallbacks.ModelCallback<TXIMConversation>() {
            @Override
            public void onModelResult(ApiError apiError, TXIMConversation data, Object extra) {
                // Each async callback here returns early once the screen is no longer active, so
                // no view is touched after teardown.
                if (!isActive()) return;
                if (apiError.code == 0) {
                    if (data != null) {
                        if (conversation == null) {
                            //first load
                            conversation = data;
                            loadMessages();
                        }
                        conversation = data;

                    } else
                        listView.setAllData(null);
                } else
                    listView.setAllData(null);
            }
        });
    }

    /**
     * Overwrites the contact fields with the stored IM user and redraws the title. chatTitle is
     * not recomputed here, so a new name appears in the title only after initActionMenu runs
     * again.
     */
    private void loadUserInfo() {
        IMManager.getInstance().loadUser(chatUserId, chatUserType, new DataCallbacks.ModelCallback<TXIMUser>() {
            @Override
            public void onModelResult(ApiError apiError, TXIMUser data, Object extra) {
                if (!isActive()) return;
                if (apiError.code == 0 && data != null) {
                    chatUserId = data.getUserId();
                    chatUserType = data.getUserType();
                    chatUserRole = data.getUserRole();
                    chatUserName = data.getName();
                    chatUserMobile = data.getMobile();
                    chatUserAvatar = data.getAvatarUrl();
                    updateConnectionTitle();
                }
            }
        });
    }

    private void initViews() {
        initTitleBar();
        transToClueLayout = (RelativeLayout) findViewById(R.id.txc_rl_message_chat_trans_to_clue);
        transToClueText = (TextView) findViewById(R.id.txc_tv_message_chat_trans_clue);
        transToClueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation's type is used when known. Without a conversation, only a
                // WeChat-fans chat continues, with type 2. The result comes back to
                // onActivityResult under 10002.
                int type;
                if (conversation != null) {
                    type = conversation.getType();
                } else {
                    if (!fromWxFans)
                        return;
                    else
                        type = 2;
                }
                TXAddEditClueActivity.startFromContact(TXCMessageChatActivity.this,
                        chatUserName, chatUserMobile, type, chatUserId, chatUserType, chatUserAvatar,
                        10002);
            }
        });
        initMenuItems();
        initKeyBoardBar();
    }

    /**
     * Ids 0 and 1 match the cases in initActionMenu's click listener.
     */
    private void initMenuItems() {
        menuItems[0] = new MenuItem();
        menuItems[0].id = 0;
        menuItems[0].iconRes = R.drawable.txc_ic_student_detail_u2;
        menuItems[0].style = 2;
        menuItems[1] = new MenuItem();
        menuItems[1].id = 1;
        menuItems[1].iconRes = R.drawable.txc_ic_mobile_u2;
        menuItems[1].style = 2;
    }

    /**
     * Recomputes the title and right menus from the current role. Role 101 gets no menus and shows
     * the clue bar only with permission 138 and either a WeChat-fans launch or a loaded
     * conversation. Roles 102 and 103 get both menu items. Any other role gets no menus and no
     * clue bar.
     */
    private void initActionMenu() {
        chatTitle = TextUtils.isEmpty(chatUserName) ? getString(R.string.txc_message_chat) : chatUserName;
        updateConnectionTitle();
        MenuItem[] menus = null;
        if (chatUserRole == 101) {
            if ((fromWxFans || conversation != null) && AccountManager.getInstance().hasPermission(138))
                transToClueLayout.setVisibility(View.VISIBLE);
            else
                transToClueLayout.setVisibility(View.GONE);

        } else if (chatUserRole == 102 || chatUserRole == 103)
        {
            menus = new MenuItem[]{menuItems[0], menuItems[1]};
            transToClueLayout.setVisibility(View.GONE);
        } else
            transToClueLayout.setVisibility(View.GONE);

        setRightMenus(menus, new MenuClickListener() {
            @Override
            public void onMenuClick(int id, Object data) {
                switch (id) {
                    case 0:
                        openUserInfo();
                        break;
                    case 1:
                        // With no mobile number on hand, fetchUserInfo looks it up and then calls;
                        // otherwise the call starts directly.
                        if (TextUtils.isEmpty(chatUserMobile))
                            fetchUserInfo(chatUserId, chatUserRole);
                        else
                            startCall();
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Builds the "more apps" pages from three resource arrays (names, types, icons) indexed
     * together. The type array's length drives the loop, so the name and icon arrays must be at
     * least as long.
     */
    private void initKeyBoardBar() {
        keyBoardBar = (TXCMessageChatKeyBoardBar) findViewById(R.id.tx_key_board_bar);
        if (keyBoardBar == null)
            return;
        keyBoardBar.setOnKeyBoardBarViewListener(this);
        List<View> pageViews = new ArrayList<>();
        // keyboard more apps pager
        View pagerView;

        String[] titleArray = getResources().getStringArray(R.array.txc_chat_more_apps_name);
        int[] typeArray = getResources().getIntArray(R.array.txc_chat_more_apps_type);
        TypedArray iconTypedArray = getResources().obtainTypedArray(R.array.txc_chat_more_apps_res);
        int[] imgResId = new int[iconTypedArray.length()];
        for (int i = 0; i < imgResId.length; i++) {
            imgResId[i] = iconTypedArray.getResourceId(i, 0);
        }
        iconTypedArray.recycle();

        // 每页 8 个应用
        int pageCount = (typeArray.length - 1) / 8 + 1;
        // Example: 17 types give (17-1)/8+1 = 3 pages holding indexes 0–7, 8–15 and 16. With no
        // types, -1/8 truncates to 0, giving one empty page.
        for (int i = 0; i < pageCount; i++) {
            pagerView = LayoutInflater.from(this).inflate(R.layout.txc_layout_chat_more_apps, null);

            GridView grid = (GridView) pagerView.findViewById(R.id.txc_gridview);
            List<TXCAppsModel> models = new ArrayList<>();

            int start = i * 8;
            // The last page ends at the array length, so it may hold fewer than 8 apps.
            int end = i == pageCount - 1 ? typeArray.length : start + 8;
            TXCAppsModel model;
            for (int j = start; j < end; j++) {
                model = new TXCAppsModel();
                model.icon = imgResId[j];
                model.name = titleArray[j];
                model.type = typeArray[j];
                models.add(model);
            }

            appsAdapter = new AppsAdapter(models);
            grid.setAdapter(appsAdapter);
            pageViews.add(pagerView);
            // Called after each page is added, with the growing list and the final count.
            keyBoardBar.setPageViews(pageViews, pageCount);
        }

        recorderView = (TXRecorderView) findViewById(R.id.tx_recorder);
        recorderView.setRecordListener(new VoiceRecordListener());

        // The threshold is -50dp in the button's own coordinates, so a finger more than 50dp above
        // the button's top counts as cancel.
        keyBoardBar.setVoicePressListener(new VoiceTouchListener(-DisplayUtils.dip2px(this, 50)));

    }

    private void updateConversation() {
        if (conversation != null) {
            IMManager.getInstance().markConversationRead(conversation, null);
        }
    }

    /**
     * Shows a loading dialog and looks up the contact's profile. On success it stores name and
     * mobile and goes on to startCall; on error it shows a toast. The dialog is dismissed only if
     * the screen is still active.
     */
    private void fetchUserInfo(final long userId, final int userRole) {
        LoadingDialog.show(this);
        IMManager.getInstance().loadUserModel(this, userId, userRole, new ImBaseDataService.ImModelCallback<TXIMUserModel>() {

            @Override
            public void onModel(ApiError apiError, TXIMUserModel data, Object extra) {
                if (!isActive()) return;
                LoadingDialog.dismiss();
                if (apiError.code == 0) {
                    chatUserName = data.name;
                    chatUserMobile = data.mobile;
                    startCall();
                } else {
                    ToastHelper.showResId(TXCMessageChatActivity.this, R.string.txc_get_cellphone_failed);
                }
            }
        });
    }

    private void startCall() {
        // Does nothing without a mobile number. When neither id in targetInfo is positive,
        // ConsultMessageHelper handles the call and receives the pair; otherwise the dial flow
        // gets both ids directly.
        if (!TextUtils.isEmpty(chatUserMobile)) {
            if (targetInfo.first <= 0 && targetInfo.second <= 0) {
                ConsultMessageHelper.callVisitorOrStudent(this, chatUserId, chatUserName, chatUserMobile, targetInfo);
            } else {
                CallDialHelper.startCallFlow(this, targetInfo.first, targetInfo.second, chatUserName, chatUserMobile, null);
            }
        }
    }

    private void openUserInfo() {
        // Prefers the student screen when second is positive, then the consult screen when first
        // is positive. With neither, ConsultMessageHelper decides and receives targetInfo.
        if (targetInfo.second > 0)
            TXStudentInfoActivity.start(this, targetInfo.second);
        else if (targetInfo.first > 0)
            TXConsultInfoActivity.start(this, targetInfo.first);
        else
            ConsultMessageHelper.openConsultOrStudent(this, chatUserId, targetInfo);
    }

    /**
     * Makes the next page replace the list and sends loadMessages back to the conversation loader.
     */
    private void resetPaging() {
        lastMsgId = null;
        noMoreMessages = false;
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_activity_message_chat_lv;
    }

    /**
     * Left empty: older history comes from pull-to-refresh through onRefresh.
     */
    @Override
    public void onLoadMore(TXIMMessageModel data) {

    }

    @Override
    public void onRefresh() {
        loadMessages();
    }

    @Override
    public int getItemViewType(TXIMMessageModel data) {
        // The helper chooses the cell type from the message and whether its sender is the
        // signed-in user.
        return ConsultMessageHelper.getMessageType(data, currentUserId);
    }

    @Override
    public Cell<TXIMMessageModel> onCreateCell(int type) {
        return ConsultMessageHelper.createHolder(type, this, this, this);
    }

    /**
     * Does nothing until a conversation exists. The choice of loader depends on noMoreMessages.
     */
    private void loadMessages() {
        if (conversation == null)
            return;
        if (noMoreMessages) {
            loadStaffMessages();
        } else {
            loadOlderMessages();
        }
    }

    private void loadOlderMessages() {
        // Passes lastMsgId as the cursor (null for the first page) and 20 as the page size. The
        // same 20 is the short-page test in appendMessages.
        IMManager.getInstance().loadMessages(conversation.getId(), lastMsgId, 20, new DataCallbacks.ListDataCallback<TXIMMessage>() {
            @Override
            public void onListResult(ApiError apiError, List<TXIMMessage> data, Object extra) {
                if (!isActive()) return;
                if (apiError.code == 0) {
                    appendMessages(new ArrayList<TXIMMessageModel>(data));
                } else {
                    listView.showLoadError(TXCMessageChatActivity.this, apiError.code, apiError.msg);
                }
            }
        });
    }

    private void loadStaffMessages() {
        // Parses lastMsgId for the staff loader. Empty ids give 0, and a non-numeric id is logged
        // and also gives 0.
        long msgId = 0;
        try {
            msgId = TextUtils.isEmpty(lastMsgId) ? 0 : Long.parseLong(lastMsgId);
        } catch (NumberFormatException e) {
            ChunkedLogger.error("TXCMessageChatActivity", "format error : " + e.getMessage());
        }
        IMManager.getInstance().loadConsultMessages(this, msgId, currentUserId, AccountSession.getInstance().getUserAccount().getUserRole(), chatUserId, chatUserRole, new ImBaseDataService.ImModelCallback<TXIMStaffConsultMsgListModel>() {
            @Override
            public void onModel(ApiError apiError, TXIMStaffConsultMsgListModel data, Object extra) {
                if (!isActive()) return;
                if (apiError.code == 0)
                    appendMessages(data == null ? new ArrayList<TXIMMessageModel>() : data.list);
                else
                    listView.showLoadError(TXCMessageChatActivity.this, apiError.code, apiError.msg);
            }
        });
    }

    /**
     * Merges a page into the list. The first page, when the cursor is empty, replaces the data;
     * later pages are prepended above. The list scrolls to the page's last message, and the page's
     * first message becomes the next cursor. Example: a page of 20 keeps the conversation loader,
     * and a page of 7 sets noMoreMessages so the next refresh uses the staff loader.
     */
    private void appendMessages(List<TXIMMessageModel> messages) {
        if (messages != null && messages.size() > 0) {
            if (TextUtils.isEmpty(lastMsgId)) {
                listView.setAllData(messages);
            } else {
                listView.prependData(messages);
                listView.stopRefresh();
            }
            listView.scrollToItem(messages.get(messages.size() - 1));
            lastMsgId = messages.get(0).getMsgId();
        } else {
            listView.stopRefresh();
            // Example: an empty page while noMoreMessages is false only stops the refresh and sets
            // the flag. A later empty page then shows the completion toast and disables
            // pull-to-refresh.
            if (noMoreMessages) {
                listView.setPullToRefreshEnabled(false);
                ToastHelper.showResId(this, R.string.txc_message_load_complete);
            }
        }
        // Checked after the branch above, so the toast and disabling wait for an empty page that
        // arrives after the flag was already set.
        if (!noMoreMessages && (messages == null || messages.size() < 20)) {
            noMoreMessages = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this contact for the launchers' SINGLE_TOP check. The profile is also refreshed
        // on every resume.
        activeChatUserId = chatUserId;
        PushManager3.getInstance().cancelNotification(this, chatUserId, chatUserType);
        refreshUserInfo(chatUserId, chatUserRole);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Set before the posted update, so from here on connection and pulling events also redraw
        // the title.
        isResumed = true;
        // 等 onResume 完成后再刷新连接状态标题
        listView.post(new Runnable() {
            @Override
            public void run() {
                updateConnectionTitle();
            }
        });

    }

    @Override
    protected void onPause() {
        // Cleared first so bus events stop redrawing the title. Voice playback is released and
        // pending voice downloads are cleared when the screen is left.
        isResumed = false;
        super.onPause();
        MediaPlayerManager.getInstance().releasePlayer();
        VoiceDownloadManager.getInstance().clear(this);
    }


    private static int toUserType(int type) {
        return type;
    }

    private static int toUserRole(int role) {
        return role;
    }

    /**
     * Fetches the contact's profile. If the role differs from the stored one, targetInfo is
     * replaced and refilled for the returned user id before the fields change. It then updates the
     * chat target, rebuilds menus and title, pushes the profile into the conversation, and posts a
     * ConversationList event.
     */
    private void refreshUserInfo(long userId, int userRole) {
        IMManager.getInstance().loadUserModel(this, userId, userRole, new ImBaseDataService.ImModelCallback<TXIMUserModel>() {
            @Override
            public void onModel(ApiError apiError, TXIMUserModel data, Object extra) {
                if (!isActive()) return;
                if (apiError.code == 0) {
                    if (chatUserRole != data.userRole) {
                        targetInfo = new LongPair();
                        ConsultMessageHelper.loadUserIds(TXCMessageChatActivity.this, data.userId, targetInfo);
                    }

                    chatUserId = data.userId;
                    chatUserType = data.userType;
                    chatUserRole = data.userRole;
                    chatUserName = data.name;
                    chatUserMobile = data.mobile;
                    chatUserAvatar = data.avatarUrl;

                    IMManager.getInstance().setChatTarget(chatUserId, chatUserType);


                    initActionMenu();


                    if (conversation != null) {
                        IMManager.getInstance().updateUserInfo(conversation.getId(), data);
                    }
                    // This activity receives the event too, and reloads the conversation if it is
                    // still missing.
                    EventUtils.postEvent(new ConversationList());
                }
            }
        });
    }

    /**
     * Skipped while the bar state is 100.
     */
    private void collapseKeyBoard() {
        if (keyBoardState != 100) {
            keyBoardBar.collapse();
        }
    }

    @Override
    public void onStateChanged(int state, int extra) {
        // Collapses the bar when the previous state was 103 with a positive extra and the new
        // state is 102. Any state other than 100 then scrolls the list to its last message.
        if (keyBoardState == 103) {
            if (keyBoardExtra > 0 && state == 102) {
                keyBoardBar.collapse();
            }
        }
        keyBoardState = state;
        keyBoardExtra = extra;
        if (state != 100)
            scrollToLastMessage();
    }

    @Override
    public void onSendText(String text) {
        sendText(text);
    }


    /**
     * Addresses the message to the current contact and shows it at once. It then hands it to the
     * IM manager with this activity as MessageReceiver, so onMessageReceived later updates the
     * same item.
     */
    private void sendMessage(TXIMMessage message) {
        message.setReceiverId(chatUserId);
        message.setReceiverRole(chatUserRole);
        message.setReceiverType(chatUserType);
        listView.appendItem(message);
        listView.scrollToItem(message);
        IMManager.getInstance().sendMessage(message, this);

    }

    /**
     * Readdresses an existing message, resends it and updates its item in place instead of
     * appending.
     */
    private void sendMessageAsStaff(TXIMMessage message) {
        message.setReceiverId(chatUserId);
        message.setReceiverRole(chatUserRole);
        message.setReceiverType(chatUserType);
        IMManager.getInstance().resendMessage(message, this);
        listView.updateItem(message);
    }

    /**
     * Result callback for sends and resends. A WeChat-fans chat forces the conversation type to 2
     * and saves it. When change is false, a type-6 tip carrying text is appended after the
     * message.
     */
    @Override
    public void onMessageReceived(TXIMMessage message, boolean change, long msgType, String text) {
        if (conversation != null) {
            if (fromWxFans && 2 != conversation.getType()) {
                conversation.setType(2);
                IMManager.getInstance().saveConversation(conversation, null);
            }
        }
        // With a single item the list holds only this sent message. Using its id as the cursor
        // makes the next refresh prepend rather than replace it.
        if (listView.getAllData().size() == 1) {
            lastMsgId = message.getMsgId();
        }
        listView.updateItem(message);
        if (!change) {
            TXIMMessage tipMessage = new TXIMMessage();
            tipMessage.setTimestamp(new DateValue(new Date()));
            tipMessage.setMsgType(6);
            TextMessageContent content = new TextMessageContent();
            content.text = text;
            tipMessage.setContent(content);
            listView.appendItem(tipMessage);
            listView.scrollToItem(tipMessage);
        }
    }

    private void sendText(String text) {
        // Empty text is ignored, and the input is cleared only after a send.
        if (!TextUtils.isEmpty(text)) {
            TXIMMessage message = MessageFactory2.createTextMessage(text);
            sendMessage(message);
            keyBoardBar.clearEditText();
        }
    }

    private void sendImage(String path, int width, int height) {
        if (!TextUtils.isEmpty(path)) {
            TXIMMessage message = MessageFactory2.createImageMessage(path, width, height);
            sendMessage(message);
        }
    }

    private void sendVoice(String path, int time) {
        // Requires a path, a positive duration and an existing file.
        if (!TextUtils.isEmpty(path) && time > 0 && new File(path).exists()) {
            TXIMMessage message = MessageFactory2.createVoiceMessage(path, time);
            sendMessage(message);
        }
    }

    private void sendCourseCard(TXTypeCourseModel.Course course) {
        // Needs a name and a link. The body is formatted from teacher name and price, and the card
        // uses type 4 with a course payload and the preface.
        if (TextUtils.isEmpty(course.name) || TextUtils.isEmpty(course.link))
            return;
        String content = String.format(getString(R.string.txc_message_card_course_content), course.teacherName, course.price);
        if (!TextUtils.isEmpty(content)) {
            sendMessage(MessageFactory2.createCardMessage(course.name, content, new CoursePayload(course.price, course.teacherName, course.courseType), 4, course.link, course.preface));
        }
    }

    private void sendActivityCard(TXCTypePartyModel.DataItem activity) {
        // Needs name, content and url. The card uses type 3, no payload, and the activity's thumb.
        if (TextUtils.isEmpty(activity.name) || TextUtils.isEmpty(activity.content) || TextUtils.isEmpty(activity.url))
            return;
        sendMessage(MessageFactory2.createCardMessage(activity.name, activity.content, null, 3, activity.url, activity.thumb));

    }

    @Override
    public void onMessageStateChanged(TXIMMessageModel message, boolean viewable) {
        // For a message reported as not viewable with a non-organisation contact, roles 102 and
        // 103 open the profile and any other role gets a toast.
        if (!viewable && !TXIMUser.isOrganUser(chatUserType)) {
            if (chatUserRole == 102 || chatUserRole == 103)
                openUserInfo();
            else
                ToastHelper.showResId(this, R.string.tx_no_view_vistor_info);
        }
    }

    @Override
    public void onAvatarClick(TXIMMessageModel message) {
        // Tapping an avatar resends that message. The cast relies on list items being TXIMMessage.
        sendMessageAsStaff((TXIMMessage) message);
    }

    @Override
    public void onContentClick(TXIMMessageModel message, View anchorView) {
        // Only notification contents of type 3 or 4 open their action in the web view.
        collapseKeyBoard();
        MessageContent content = message.getContent();
        if (content instanceof NotificationMessage) {
            NotificationMessage notiContent = (NotificationMessage) content;
            if (notiContent.type == 3 || notiContent.type == 4) {
                TXWebViewFragment.launch(this, notiContent.action);
            }
        }
    }

    @Override
    public String getDisplayName(TXIMMessageModel message) {
        // Own messages use the account's name; all others use the contact's name.
        return message.getSenderId() == currentUserId ? AccountSession.getInstance().getUserAccount().getName() : chatUserName;
    }

    @Override
    public String getSubtitle(TXIMMessageModel message) {
        // Returns an avatar URL: the account's for own messages, the contact's otherwise.
        return message.getSenderId() == currentUserId ? AccountSession.getInstance().getUserAccount().getAvatarUrl() : chatUserAvatar;
    }

    @Override
    public TXIMMessageModel getDisplayMessage(TXIMMessageModel message) {
        // Returns the item just before message, or null when message is the first item. It works
        // on a copy of the list data.
        List<TXIMMessageModel> data = new ArrayList<>(listView.getAllData());
        int index = data.indexOf(message);
        if (index == 0)
            return null;
        else
            return data.get(index - 1);
    }

    /**
     * Grid adapter for one page of apps. Each cell stores its model under a keyed tag, separate
     * from the holder tag, which onClick reads back.
     */
    class AppsAdapter extends BaseAdapter implements View.OnClickListener {

        private List<TXCAppsModel> items;

        public AppsAdapter(List<TXCAppsModel> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public TXCAppsModel getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AppViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txc_item_chat_more_apps, null);
                holder = new AppViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }

            TXCAppsModel model = getItem(position);
            holder.icon.setImageResource(model.icon);
            holder.name.setText(model.name);

            convertView.setTag(R.id.txc_main_message_keyboard_item_type, model);
            convertView.setOnClickListener(this);

            return convertView;
        }

        /**
         * Dispatches by app type: 0 opens the gallery and 1 the camera (both request 10005), 5
         * quick reply (10001), 2 course (10003), 4 activity (10004), and 3 only shows the app's
         * name.
         */
        @Override
        public void onClick(View v) {
            TXCAppsModel model = (TXCAppsModel) v.getTag(R.id.txc_main_message_keyboard_item_type);
            switch (model.type) {
                case 0:
                    ImagePickerHelper.pickFromGallery(TXCMessageChatActivity.this, 10005);
                    break;
                case 1:
                    ImagePickerHelper.pickFromCamera(TXCMessageChatActivity.this, 10005);
                    break;
                case 5:
                    TXCQuickReplyListActivity.start(TXCMessageChatActivity.this, 10001, true);
                    break;
                case 2:
                    TXCSelectCourseListActivity.start(TXCMessageChatActivity.this, 10003, true);
                    break;
                case 4:
                    TXCSelectActivityListActivity.start(TXCMessageChatActivity.this, 10004, true);
                    break;
                case 3:
                    ToastHelper.showText(TXCMessageChatActivity.this, model.name);
                    break;
                default:
                    break;
            }
        }

        public final class AppViewHolder {
            public ImageView icon;
            public TextView name;
        }
    }

    /**
     * Drives the recorder from press and hold. Down resets voiceSent and starts recording, move
     * switches cancel mode at the threshold, and up cancels or stops. Y is in the button's
     * coordinates, so negative values lie above it.
     */
    class VoiceTouchListener implements View.OnTouchListener {
        /**
         * Replaced by the constructor argument.
         */
        private int touchThreshold = -250;

        public VoiceTouchListener(int touchThreshold) {
            this.touchThreshold = touchThreshold;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    voiceSent = false;
                    keyBoardBar.setVoiceButtonText(getString(R.string.txc_consult_release_cancel));
                    recorderView.setVisibility(View.VISIBLE);
                    recorderView.startRecording();
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    // Releasing more than the threshold above the button calls cancel(); anywhere
                    // else calls stop().
                    if (event.getY() < touchThreshold) {
                        recorderView.cancelRecording();
                    } else {
                        recorderView.stopRecording();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (event.getY() < touchThreshold) {
                        recorderView.setCancelMode(true);
                    } else {
                        recorderView.setCancelMode(false);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Handles the recorder's result. Every branch restores the button text and hides the recorder.
     * A success shorter than 2 is deleted with a toast, a longer one is sent at most once per
     * press, and other codes show the result's message.
     */
    class VoiceRecordListener implements SelectionListener2 {

        private VoiceRecordListener() {
        }

        @Override
        public void onSelected(ApiResult apiResult, String path, int time) {
            long code = apiResult.code;
            // 没有录音权限
            if (code == 1012020009L) {
                keyBoardBar.setVoiceButtonText(getString(R.string.txc_consult_press_speak));
                recorderView.setVisibility(View.GONE);
            } else if (code == 0) {
                keyBoardBar.setVoiceButtonText(getString(R.string.txc_consult_press_speak));
                recorderView.setVisibility(View.GONE);
                if (time < 2) {
                    ToastHelper.showText(TXCMessageChatActivity.this, "录音时间太短");
                    if (!TextUtils.isEmpty(path))
                        try {
                            new File(path).delete();
                        } catch (Exception e) {

                        }
                } else {
                    if (!voiceSent) {
                        sendVoice(path, time);
                        voiceSent = true;
                    }
                }
            } else {
                keyBoardBar.setVoiceButtonText(getString(R.string.txc_consult_press_speak));
                recorderView.setVisibility(View.GONE);
                ToastHelper.showText(TXCMessageChatActivity.this, apiResult.msg);
            }
        }
    }

    /**
     * The pulling label takes precedence over the connection state. States 0 and 1 add the offline
     * or connecting label; 2 and any other value show the plain title.
     */
    private void updateConnectionTitle() {
        if (isPulling) {
            setTitleText(getString(R.string.txc_message_connection_state, chatTitle, getString(R.string.txc_message_pulling)));
        } else {
            switch (connectionState) {
                case 0:
                    setTitleText(getString(R.string.txc_message_connection_state, chatTitle, getString(R.string.txc_message_offline)));
                    break;
                case 1:
                    setTitleText(getString(R.string.txc_message_connection_state, chatTitle, getString(R.string.txc_message_connecting)));
                    break;
                case 2:
                    setTitleText(chatTitle);
                    break;
                default:
                    setTitleText(chatTitle);
            }
        }
    }

    /**
     * Stores the state on every event, but redraws only while resumed; onPostResume applies the
     * latest state.
     */
    public void onEventMainThread(ConnectionStateEvent2 event) {
        connectionState = event.state;
        if (isResumed)
            updateConnectionTitle();
    }

    public void onEventMainThread(UnreadCounter counter) {
        // A count of exactly 1 sets pulling; any other count clears it.
        if (1 == counter.count) {
            isPulling = true;
        } else {
            isPulling = false;
        }
        if (isResumed)
            updateConnectionTitle();
    }

    public void onEventMainThread(ConversationList conversationList) {
        reloadIfEmpty();
    }

    public void onEventMainThread(HistoryMessageList event) {
        handleIncomingMessages(event.messages);
    }

    private void reloadIfEmpty() {
        if (conversation == null) {
            loadConversation();
        }
    }

    /**
     * Appends only messages whose conversation id matches this one. Without a conversation, the
     * batch is not appended and a conversation load starts; its first result loads history.
     */
    private void handleIncomingMessages(List<TXIMMessage> messages) {
        if (conversation == null) {
            loadConversation();
        } else {
            if (messages != null)
                for (TXIMMessage message : messages) {
                    if (conversation.getId() == message.getConversationId()) {
                        listView.appendItem(message);
                        listView.scrollToItem(message);
                    }
                }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the chat target and marks the conversation read before base teardown. The pending
        // image compression is unsubscribed so sendImage is not called afterwards.
        IMManager.getInstance().clearChatTarget();
        updateConversation();
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    protected void scrollToLastMessage() {
        // Smooth-scrolls to the last item of a copy of the list data; an empty list is skipped.
        List<TXIMMessageModel> items = new ArrayList<>(listView.getAllData());
        if (items.size() > 0) {
            TXIMMessageModel last = items.get(items.size() - 1);
            ((TXListView) listView).smoothScrollToItem(last);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. 10005 compresses the first picked image and sends
        // it. 10001 puts the quick reply into the input. 10002 stores a positive consult id in
        // targetInfo.first and reloads the user. 10003 and 10004 parse JSON and send a card, or
        // show a toast when parsing gives null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10005) {
                final ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                if (images != null && !images.isEmpty()) {
                    subscription = ImageCompressor.compressImageLarge(this, images.get(0)).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object obj) {
                            TXImageModel txImageModel = (TXImageModel) obj;
                            sendImage(txImageModel.getPath(), txImageModel.getWidth(), txImageModel.getHeight());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ChunkedLogger.debug("TXCMessageChatActivity", "compressImage onError");
                        }
                    });
                }
            } else if (requestCode == 10001) {
                keyBoardBar.setEditText(data.getStringExtra("INTENT_OUT_STR_QUICK_REPLY"));
            } else if (requestCode == 10002) {
                long consultId = data.getLongExtra("INTENT_OUT_STR_CONSULT_ID", -1);
                if (consultId > 0) {
                    targetInfo.first = consultId;
                }
                loadUserInfo();
            } else if (requestCode == 10003) {
                String courseStr = data.getStringExtra("INTENT_OUT_STR_COURSE");
                TXTypeCourseModel.Course course = JsonUtils.fromJson(courseStr, TXTypeCourseModel.Course.class);
                if (course == null) {
                    ToastHelper.showResId(this, R.string.txc_message_chat_get_course_failed);
                } else {
                    sendCourseCard(course);
                }
            } else if (requestCode == 10004) {
                String activityStr = data.getStringExtra("INTENT_OUT_STR_ACTIVITY");
                TXCTypePartyModel.DataItem activity = JsonUtils.fromJson(activityStr, TXCTypePartyModel.DataItem.class);
                if (activity == null) {
                    ToastHelper.showResId(this, R.string.txc_message_chat_get_activity_failed);
                } else {
                    sendActivityCard(activity);
                }
            }
        }
    }
}
