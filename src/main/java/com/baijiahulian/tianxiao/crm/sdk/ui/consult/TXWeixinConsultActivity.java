/*
 * Runs a one-to-one chat screen with a contact identified by user id, type and role, sending text,
 * image, voice and card messages through ConversationManager and showing them in a ListView.
 * onCreate takes the ids from the intent and lets stored ConversationInfo override them. It then
 * builds the title and action menu and wires the keyboard bar, apps grid and voice recorder before
 * initChat enters the conversation. The messages list grows through sends, resends, send-failure
 * notices and MessageAddEvent batches, and each change is followed by notifyDataSetChanged.
 * Results for request codes 9999, 10001 and 10002 arrive in onActivityResult, and onDestroy exits
 * the conversation that initChat entered.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.common.cropper.CropImageActivity;
import com.baijiahulian.common.cropper.CropItem;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCAppsModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCQuickReplyListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.uikit.keyboardbar.TXWeixinConsultKeyBoardBar;
import com.baijiahulian.tianxiao.crm.sdk.uikit.recorder.TXRecorderView;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ChatAdapter;
import unnamed.ChatMessage;
import unnamed.ConsultInfo;
import unnamed.ConsultNavigator;
import unnamed.ConsulterApi;
import unnamed.Conversation;
import unnamed.ConversationFetchCallback;
import unnamed.ConversationInfo;
import unnamed.ConversationManager;
import unnamed.ConversationTracker;
import unnamed.FilePickCallback;
import unnamed.FilePicker;
import unnamed.ImagePickCallback;
import unnamed.ImagePicker;
import unnamed.LessonTimeHelper;
import unnamed.LinkContent;
import unnamed.MainThreadExecutor;
import unnamed.MenuRebuildCallback;
import unnamed.MessageActionListener;
import unnamed.MessageAddEvent;
import unnamed.MessageContent;
import unnamed.ImageContent;
import unnamed.AudioContent;
import unnamed.NotificationMessage;
import unnamed.MessageRefreshEvent;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.RecordError;
import unnamed.RecordListener;
import unnamed.ScheduledRefreshTask;
import unnamed.ScrollToBottomTask;
import unnamed.SessionManager;
import unnamed.TextMessageContent;
import unnamed.ToastHelper;

public class TXWeixinConsultActivity extends BaseActivity implements View.OnTouchListener,
        AdapterView.OnItemClickListener,
        MessageActionListener,
        TXWeixinConsultKeyBoardBar.OnKeyBoardBarViewListener,
        ChatAdapter.OnMessageClickListener,
        ChatAdapter.OnAvatarClickListener,
        ChatAdapter.OnResendListener {

    /**
     * Recipient identity stamped on every outgoing message; onCreate and onActivityResult can
     * replace these values from ConversationInfo.
     */
    public long userId;
    public String userName;
    private String userAlias;
    public String userHeadUrl;
    public int userType;
    public int userRole;

    public ChatAdapter chatAdapter;
    public List<ChatMessage> messages;
    protected ListView listView;

    public Conversation conversation;
    public ConsultInfo consultInfo;

    private ArrayList<TXCAppsModel> appModels;

    private TXWeixinConsultKeyBoardBar keyBoardBar;
    private ConsultAppsAdapter appsAdapter;
    private ConsulterApi consulterApi;

    //voice record related
    private TXRecorderView recorderView;
    /**
     * Cleared on each press and set after a voice message is sent, so each press sends at most one
     * recording.
     */
    private boolean voiceCancelled;

    //auto height related
    private int modeExtra;
    /**
     * Last mode and extra reported to onAutoHeightChanged, kept to compare with the next report.
     */
    private int mode;

    /**
     * Three fixed menu entries built in onCreate, from which setupMenu picks a subset by role.
     */
    private ActionItem[] menuItems = new ActionItem[3];

    /**
     * A zero id opens nothing. No role extra is put, so onCreate reads role 0 unless
     * ConversationInfo supplies one.
     */
    public static void start(Context context, long studentId, int userType) {
        if (studentId == 0) {
            return;
        }
        Intent intent = new Intent(context, TXWeixinConsultActivity.class);
        intent.putExtra("to_user_id", studentId);
        intent.putExtra("to_user_type", userType);
        context.startActivity(intent);
    }

    public static void start(Context context, long accountId, int accountType, int accountRole) {
        if (accountId == 0) {
            return;
        }
        Intent intent = new Intent(context, TXWeixinConsultActivity.class);
        intent.putExtra("to_user_id", accountId);
        intent.putExtra("to_user_type", accountType);
        intent.putExtra("to_user_role", accountRole);
        context.startActivity(intent);
    }

    /**
     * Unlike start, returns null when contactId or accountType is 0, so callers must check before
     * using the intent.
     */
    public static Intent buildIntent(Context context, long contactId, int accountType, int accountRole) {
        if (contactId == 0 || accountType == 0) {
            return null;
        }
        Intent intent = new Intent(context, TXWeixinConsultActivity.class);
        intent.putExtra("to_user_id", contactId);
        intent.putExtra("to_user_role", accountRole);
        intent.putExtra("to_user_type", accountType);
        return intent;
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_weixin_consult);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        userId = getIntent().getLongExtra("to_user_id", 0);
        userType = parseUserType(getIntent().getIntExtra("to_user_type", 0));
        userRole = parseUserRole(getIntent().getIntExtra("to_user_role", 0));
        consultInfo = new ConsultInfo();

        // Stored ConversationInfo, when present, replaces all three ids from the intent and
        // supplies name, alias and avatar. Without it userName stays null and the title falls back
        // to the generic chat string.
        ConversationInfo conversationInfo = ConversationManager.getInstance().getConversationInfo(userId, userType);
        if (null != conversationInfo) {
            userId = conversationInfo.getUserId();
            userType = conversationInfo.getUserType();
            userRole = conversationInfo.getUserRole();
            userName = conversationInfo.getUserName();
            userAlias = conversationInfo.getUserAlias();
            userHeadUrl = conversationInfo.getUserHeadUrl();
        }
        conversation = ConversationManager.getInstance().getConversation(userId, userType);
        setTitleText(!TextUtils.isEmpty(userName) ? userName : getString(R.string.txc_message_chat));

        // The items must exist before setupMenu runs, because it only picks from this array.
        menuItems[0] = new ActionItem();
        menuItems[0].id = 0;
        menuItems[0].iconRes = R.drawable.txc_ic_add_genjin;
        menuItems[0].showType = 2;

        menuItems[1] = new ActionItem();
        menuItems[1].id = 1;
        menuItems[1].iconRes = R.drawable.tx_ic_personal;
        menuItems[1].showType = 2;

        menuItems[2] = new ActionItem();
        menuItems[2].id = 2;
        menuItems[2].title = getString(R.string.txc_conversation_add_clue);
        menuItems[2].showType = 2;

        // menuListener is a field initializer, so it is already set here even though it is
        // declared further down.
        setupMenu();

        // initViews must run before initChat, which uses listView.
        initViews();
        initChat();
    }

    private void initViews() {
        keyBoardBar = (TXWeixinConsultKeyBoardBar) findViewById(R.id.tx_key_board_bar);
        keyBoardBar.setOnKeyBoardBarViewListener(this);

        listView = (ListView) findViewById(R.id.tx_listView);
        listView.setOnTouchListener(this);

        // The apps panel is inflated without a parent and handed to the keyboard bar. The grid is
        // then looked up inside that panel, not in the activity layout.
        View v = LayoutInflater.from(this).inflate(R.layout.tx_layout_weixin_consult_apps, null);
        keyBoardBar.addAppsView(v);

        GridView gridView = (GridView) v.findViewById(R.id.tx_gridview);
        initAppsGrid(gridView);
        recorderView = (TXRecorderView) findViewById(R.id.tx_recorder);
        recorderView.setRecordListener(new VoiceRecordCallback());
        keyBoardBar.setVoicePressListener(new VoiceTouchListener());
    }

    private void initChat() {
        // Paired with exitConversation in onDestroy. The conversation is marked read both on entry
        // and on destroy.
        ConversationManager.getInstance().enterConversation(userId, userType);
        ConversationTracker.report(this, userId, userType);
        if (null != conversation)
            ConversationManager.getInstance().markConversationRead(conversation);
        // The activity appends to this list directly and calls notifyDataSetChanged after each
        // change.
        messages = new ArrayList<>();
        chatAdapter = new ChatAdapter(this, messages);
        listView.setAdapter(chatAdapter);
        chatAdapter.setOnMessageClickListener((ChatAdapter.OnMessageClickListener) this);
        chatAdapter.setOnAvatarClickListener((ChatAdapter.OnAvatarClickListener) this);
        chatAdapter.setOnResendListener((ChatAdapter.OnResendListener) this);
        MainThreadExecutor.execute(new ScheduledRefreshTask(this));
        scrollToBottom();

        // Runs after the grid adapter was attached in initViews; until appModels is set, the
        // adapter reports 0 items.
        loadMoreApps();
    }

    private void setupMenu() {
        ActionItem[] menus = null;

        // Example: role 101 without a conversation gets no menu. Role 101 with a conversation gets
        // only the add-clue item, and only if permission 138 is held. Roles 102 and 103 get the
        // two icon items, and any other role gets none; in the no-menu cases null is passed on.
        if (conversation != null || userRole != 101) {

            if (userRole == 101) {
                boolean clueEnabled = SessionManager.getInstance().hasPermission(138L);
                if (clueEnabled) {
                    menus = new ActionItem[]{ menuItems[2] };
                }
            } else if (userRole == 102 || userRole == 103) {
                menus = new ActionItem[]{ menuItems[0], menuItems[1] };
            }

        }

        setActionItems(menus, menuListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetched on every resume, including the first one after onCreate, with a callback bound
        // to this activity.
        fetchConversation(userId, userType);
    }

    private OnActionItemListener menuListener = new MenuRebuildCallback(this);

    /**
     * Both parsers return their input unchanged.
     */
    private static int parseUserType(int userType) {
        return userType;
    }

    private static int parseUserRole(int userRole) {
        return userRole;
    }

    private void fetchConversation(long customerId, int customerType) {
        ConversationManager.getInstance().fetchConversation(this, customerId, customerType, new ConversationFetchCallback(this));
    }

    private void initAppsGrid(GridView gridView) {
        appsAdapter = new ConsultAppsAdapter();
        gridView.setAdapter(appsAdapter);
        gridView.setOnItemClickListener(this);
    }

    private void loadMoreApps() {
        appModels = new ArrayList<>();
        // The three resource arrays are parallel: entry i of names, res and appType describes one
        // app. res and appType must therefore be at least as long as names, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] names = getResources().getStringArray(R.array.tx_weixin_consult_more_apps);

        String[] res = getResources().getStringArray(R.array.tx_weixin_consult_more_apps_res);

        int[] appType = getResources().getIntArray(R.array.tx_weixin_consult_more_app_type);
        for (int i = 0; i < names.length; i++) {
            TXCAppsModel model = new TXCAppsModel();
            // getIdentifier returns 0 when this package has no drawable of that name.
            model.icon = getResources().getIdentifier(res[i], "drawable", getPackageName());
            model.name = names[i];
            model.type = appType[i];
            appModels.add(model);
        }

    }

    @Override
    public void onAutoHeightChanged(int mode, int modeExtra) {
        // Closes the panel and keyboard only on a change from mode 103 with a positive extra to
        // mode 102. The old values must be checked here, before they are overwritten below.
        if (this.mode == 103 && this.modeExtra > 0) {
            if (mode == 102) {
                keyBoardBar.closePanel();
                keyBoardBar.hideSoftKeyboard();
            }
        }

        this.mode = mode;
        this.modeExtra = modeExtra;

        // Posted to the list's queue rather than run now, so the scroll happens after the current
        // height change is handled.
        listView.post(new ScrollToBottomTask(this));
    }

    @Override
    public void onSendText(String content) {
        sendText(content);
    }


    /**
     * Recipient fields are set from the current identity at send time. The message is added to the
     * list before ConversationManager sends it, with this activity passed as the listener.
     */
    private void sendMessage(ChatMessage msg) {
        msg.setToUserId(userId);
        msg.setToUserRole(userRole);
        msg.setToUserType(userType);
        messages.add(msg);
        ConversationManager.getInstance().sendMessage(msg, this);
    }

    /**
     * Removing and re-adding moves the message to the end, so a resent message shows as the
     * newest. The recipient fields are refreshed in case the identity changed since the first
     * send.
     */
    private void resendMessage(ChatMessage msg) {
        messages.remove(msg);
        msg.setToUserId(userId);
        msg.setToUserRole(userRole);
        msg.setToUserType(userType);
        ConversationManager.getInstance().resendMessage(msg, this);
        messages.add(msg);
    }

    @Override
    public void onSendResult(boolean success, long intId, String stringId) {
        // A failed send appends a local type-6 message whose text is the stringId value. A success
        // adds nothing, and the list is redrawn either way.
        if (!success) {
            ChatMessage msg = new ChatMessage();
            msg.setTime(new LessonTimeHelper(new Date()));
            msg.setMsgType(Integer.valueOf(6));
            TextMessageContent text = new TextMessageContent();
            text.text = stringId;
            msg.setContent(text);
            messages.add(msg);
        }
        chatAdapter.notifyDataSetChanged();
    }

    private void sendText(String content) {
        // Empty or null text is ignored and the input keeps its content; the input is cleared only
        // after a send has started.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        sendMessage(newMessage(0, new TextMessageContent(content)));
        keyBoardBar.clearInput();
    }

    public void sendImageWithSize(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        sendMessage(newMessage(1, new ImageContent(url, width, height)));
    }

    private void sendVoiceMessage(String path, int duration) {
        // Skipped when the path is empty, the duration is not positive, or no file exists at the
        // path.
        if (TextUtils.isEmpty(path) || duration <= 0 || !new File(path).exists()) {
            return;
        }
        sendMessage(newMessage(2, new AudioContent(path, duration)));
    }

    private void sendCardMessage(String cardId, String cardType, int source, String cardData, String cardEventUrl) {
        // Only id, type and data are required, and cardEventUrl may be empty. The card's title
        // carries cardType and its type field carries source.
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardData)) {
            return;
        }
        NotificationMessage card = new NotificationMessage();
        card.title = cardType;
        card.text = cardData;
        card.type = source;
        card.action = cardEventUrl;
        sendMessage(newMessage(5, card));
    }

    /**
     * A new outgoing message stamped now; type follows the codes of MessageContent.create.
     */
    private static ChatMessage newMessage(int type, MessageContent content) {
        ChatMessage msg = new ChatMessage();
        msg.setTime(new LessonTimeHelper(new Date()));
        msg.setMsgType(Integer.valueOf(type));
        msg.setContent(content);
        return msg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TXCAppsModel item = appsAdapter.getAppAt(position);

        // Dispatches on the type from the app type resource array, not on the grid position. Every
        // case ends by closing the panel below.
        switch (item.type) {
            case 0:
                CropImageActivity.crop(this, CropImageActivity.ChooseImageType.TYPE_CHOOSE_FROM_ALBUM,
                        CropImageActivity.CropImageType.TYPE_CROP_IMAGE_NONE);
                break;
            case 1:
                PermissionRequester.with(this).request(new PermissionCallback(this));
                break;
            case 2:
                ImagePicker imagePicker = new ImagePicker();
                imagePicker.pick(this, new ImagePickCallback(this), true);
                break;
            case 3:
                ToastHelper.showText(this, item.name);
                break;
            case 4:
                FilePicker filePicker = new FilePicker();
                filePicker.pick(this, new FilePickCallback(this), true);
                break;
            // 快速回复
            case 5:
                // Request code 10001 is the one onActivityResult reads as a quick reply.
                TXCQuickReplyListActivity.start(this, 10001, false);
                break;
            default:
                break;
        }
        keyBoardBar.closePanel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the chat list dismisses the panel and keyboard; returning false lets the list
        // still scroll and take clicks.
        if (v == listView) {
            keyBoardBar.closePanel();
            keyBoardBar.hideSoftKeyboard();
        }
        return false;
    }

    /**
     * Reads the activity's appModels directly, so it shows whatever loadMoreApps last built.
     */
    class ConsultAppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The null guard lets the grid be attached before loadMoreApps runs.
            return appModels == null ? 0 : appModels.size();
        }

        @Override
        public Object getItem(int position) {
            return getAppAt(position);
        }

        public TXCAppsModel getAppAt(int position) {
            // Unlike getCount, there is no null check here: callers must pass a position below
            // getCount.
            return appModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, which skips the findViewById
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_weixin_consult_more_apps, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv);
                holder.text = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TXCAppsModel m = appModels.get(position);
            // The icon was looked up in loadMoreApps as a drawable name in this package, so each
            // entry in the res array must match a drawable.
            holder.icon.setImageResource(m.icon);
            holder.text.setText(m.name);
            return convertView;
        }

        final class ViewHolder {
            public ImageView icon;
            public TextView text;
        }

    }

    @Override
    public void onMessageLongClick(ChatMessage msg, View view) {


    }

    @Override
    public void onResend(ChatMessage msg) {
        resendMessage(msg);
    }

    @Override
    public void onMessageClick(ChatMessage msg, View view) {
        MessageContent content = msg.getContent();
        // Only link content of type 3 or 4 opens a web view; any other click does nothing.
        if (content instanceof LinkContent) {
            LinkContent item = (LinkContent) content;
            if (item.type == 3 || item.type == 4) {
                TXWebViewFragment.launch(this, item.url);
            }
        }
    }

    @Override
    public void onAvatarClick(ChatMessage msg, boolean isLeft) {
        // Only right-side avatars, and only for roles 102 and 103, navigate anywhere. consulterId
        // takes precedence over studentId. When neither is positive, ConsultNavigator gets the
        // current userId and consultInfo.
        if (!isLeft && (userRole == 102 || userRole == 103)) {
            if (consultInfo.consulterId > 0) {
                TXConsultInfoActivity.start((Context) this, consultInfo.consulterId);
            } else if (consultInfo.studentId > 0) {
                TXStudentInfoActivity.start(this, consultInfo.studentId);
            } else {
                ConsultNavigator.open(this, userId, consultInfo);
            }
        }
    }

    /**
     * Both event handlers fetch the conversation lazily in case it did not exist when the screen
     * opened.
     */
    public void onEventMainThread(MessageRefreshEvent event) {
        refreshList();
    }

    public void onEventMainThread(MessageAddEvent event) {
        loadHistory(event.messages);
    }

    private void refreshList() {
        if (conversation == null) {
            conversation = ConversationManager.getInstance().getConversation(userId, userType);
        }

        chatAdapter.notifyDataSetChanged();
    }

    private void loadHistory(List<ChatMessage> messages) {
        if (conversation == null) {
            conversation = ConversationManager.getInstance().getConversation(userId, userType);
        }

        if (null != conversation) {

            if (messages != null) {
                for (ChatMessage m : messages) {
                    // The parameter shadows the field, and this.messages is the chat list. Only
                    // messages whose conversation id equals the open conversation's id are
                    // appended, so batches for other chats are dropped.
                    if (conversation.getId().longValue() == m.getConversationId()) {
                        this.messages.add(m);
                    }
                }
            }

            chatAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        // Exits before super.onDestroy, matching enterConversation in initChat.
        ConversationManager.getInstance().exitConversation();
        if (null != conversation)
            ConversationManager.getInstance().markConversationRead(conversation);
        super.onDestroy();
    }

    // 语音消息相关

    class VoiceRecordCallback implements RecordListener {

        @Override
        public void onRecordResult(RecordError error, String path, int duration) {
            // Code 1012020009 is ignored entirely. Code 0 means a finished recording, and any
            // other code shows the error's message.
            long code = error.code;
            if (code != 1012020009L) {
                if (code == 0L) {
                    keyBoardBar.setVoiceButtonText(getString(R.string.txc_consult_press_speak));
                    recorderView.setVisibility(View.GONE);
                    // Example: duration 1 shows the too-short toast, while duration 3 sends a
                    // voice message with duration 4, since one is added to the reported value.
                    if (duration <= 1) {
                        ToastHelper.showText(TXWeixinConsultActivity.this, "录音时间太短");
                    } else if (!voiceCancelled) {
                        sendVoiceMessage(path, duration + 1);
                        // Marks this press as used, so a further result sends nothing until the
                        // next ACTION_DOWN.
                        voiceCancelled = true;
                    }
                } else {
                    ToastHelper.showText(TXWeixinConsultActivity.this, error.message);
                }
            }
        }
    }

    class VoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Pressing starts recording and clears voiceCancelled, which allows one send for
                // this press.
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    voiceCancelled = false;
                    keyBoardBar.setVoiceButtonText(getString(R.string.txc_consult_release_cancel));
                    recorderView.setVisibility(View.VISIBLE);
                    recorderView.startRecording();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // getY is relative to the button, so a value below -250 means the finger is
                    // more than 250 pixels above its top edge. In that zone a move shows cancel
                    // mode and a release cancels the recording.
                    if (event.getY() < -250) {
                        recorderView.setCancelMode(true);
                    } else {
                        recorderView.setCancelMode(false);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    if (event.getY() < -250) {
                        recorderView.cancelRecording();
                    } else {
                        recorderView.stopRecording();
                    }
                    keyBoardBar.setVoiceButtonText(getString(R.string.txc_consult_press_speak));
                    recorderView.setVisibility(View.GONE);
                    return true;
                default:
                    break;
            }
            // Other actions are not consumed.
            return false;
        }
    }

    public void scrollToBottom() {
        // Example: 5 rows selects index 4; an empty list is left unchanged.
        int count = listView.getCount();
        if (count > 0) {
            listView.setSelection(count - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; all others are dropped.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9999) {
                // Request code 9999 carries a CropItem under KEY_CROP_ITEM, whose file, width and
                // height become an image message.
                CropItem item = (CropItem) data.getSerializableExtra("KEY_CROP_ITEM");
                sendImageWithSize(item.file, item.width, item.height);
            } else if (requestCode == 10001) {
                String reply = data.getStringExtra("key_quick_reply");
                // The quick reply only fills the input box; the user still has to send it.
                keyBoardBar.setEditText(reply);
            } else if (requestCode == 10002) {
                // Reloads the ids from ConversationInfo without touching name, alias or avatar. It
                // then installs the follow-up and personal icons regardless of role, with a new
                // MenuRebuildCallback.
                ConversationInfo conversationInfo = ConversationManager.getInstance().getConversationInfo(userId, userType);
                if (null != conversationInfo) {
                    userId = conversationInfo.getUserId();
                    userType = conversationInfo.getUserType();
                    userRole = conversationInfo.getUserRole();
                }
                ActionItem expandActionItem = new ActionItem();
                expandActionItem.id = 1;
                expandActionItem.iconRes = R.drawable.tx_ic_personal;
                expandActionItem.showType = 2;

                ActionItem filterActionItem = new ActionItem();
                filterActionItem.id = 0;
                filterActionItem.iconRes = R.drawable.txc_ic_add_genjin;
                filterActionItem.showType = 2;

                setActionItems(new ActionItem[]{filterActionItem, expandActionItem}, new MenuRebuildCallback(this));
            }
        }
    }

}
