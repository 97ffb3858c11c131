/*
 * Runs a one-to-one chat with a peer given by the to_user_id and to_user_type intent extras.
 * onPrepareData reads the peer, finds its conversation and builds the "more apps" list from three
 * parallel resource arrays. onCreate sets the title and action items, then wires the keyboard bar,
 * the app grid and the voice recorder. Each full load registers this activity with MessageManager,
 * marks the conversation read and runs LoadMessagesTask in the background; pull-to-refresh runs it
 * again only while hasMore is true. Every outgoing message goes through newMessage and
 * sendMessage, and incoming messages arrive as MessageAddEvent and are filtered to this
 * conversation before they are appended.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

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
import android.widget.TextView;

import com.baijiahulian.common.cropper.CropImageActivity;
import com.baijiahulian.common.cropper.CropItem;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCAppsModel;
import com.baijiahulian.tianxiao.crm.sdk.uikit.keyboardbar.TXWeixinConsultKeyBoardBar;
import com.baijiahulian.tianxiao.crm.sdk.uikit.recorder.TXRecorderView;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ApiError;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.BaseListActivity;
import unnamed.ChatMessage;
import unnamed.ConsultInfo;
import unnamed.ContactPicker;
import unnamed.ContactPickCallback;
import unnamed.Conversation;
import unnamed.ConversationInfo;
import unnamed.ConversationRefreshEvent;
import unnamed.DataService;
import unnamed.HistoryCallback;
import unnamed.LoadMessagesTask;
import unnamed.MenuItemListener;
import unnamed.ChatMessageListAdapter;
import unnamed.AudioContent;
import unnamed.ImageContent;
import unnamed.LessonTimeHelper;
import unnamed.MessageContent;
import unnamed.NotificationMessage;
import unnamed.TextMessageContent;
import unnamed.MessageAddEvent;
import unnamed.MessageManager;
import unnamed.MessageStatusListener;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.ProductPicker;
import unnamed.ProductPickCallback;
import unnamed.RecordListener;
import unnamed.SessionManager;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

public class TXCMessageChatActivity extends BaseListActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, MessageStatusListener, TXWeixinConsultKeyBoardBar.OnKeyBoardBarViewListener {

    public final ConsultInfo sessionManager = (ConsultInfo) ServiceLocator.locate(ConsultInfo.SERVICE_KEY);
    private DataService dataService = (DataService) ServiceLocator.locate(DataService.SERVICE_KEY);
    private TXWeixinConsultKeyBoardBar keyBoardBar;
    private TXUserAccountDataModel userAccount;
    private ArrayList<TXCAppsModel> moreApps;
    /**
     * Last state and sub-state seen by onAutoHeightChanged, kept so the next call can detect a
     * transition.
     */
    private int prevState, prevSubState;
    public long toUserId;
    public int toUserType;
    /**
     * requestHistory sends pageIndex and cursor; resetState sets pageIndex back to 1 and hasMore
     * to true, and onRefresh only loads while hasMore is true.
     */
    public int pageIndex;
    public boolean hasMore;
    public long cursor;
    private TXRecorderView recorderView;
    /**
     * Created in onPrepareData; sendMessage appends each outgoing message here before handing it
     * to MessageManager.
     */
    protected List<ChatMessage> chatMessages;
    public Conversation conversation;
    private boolean needsRefresh;
    private ConsultInfo consultInfo;
    private AppsAdapter appsAdapter;


    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txc_activity_message_chat);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_listView;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new ChatMessageListAdapter(this);
    }

    @Override
    protected void loadData() {
        // State is reset before every full load, so each load starts again at page 1 with hasMore
        // set to true.
        resetState();
        openChat();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads earlier messages only while hasMore holds; otherwise it only shows
        // a toast.
        if (hasMore) {
            loadMessagesAsync();
        } else {
            ToastHelper.showText(this, "已加载全部消息");
        }
    }

    private void resetState() {
        pageIndex = 1;
        hasMore = true;
        needsRefresh = true;
    }

    @Override
    protected void onPrepareData() {
        super.onPrepareData();

        // 用户关键参数：userId + userType
        toUserId = getIntent().getLongExtra("to_user_id", 0);
        // Missing extras default to 0 for both the id and the type.
        toUserType = normalizeType(getIntent().getIntExtra("to_user_type", 0));
        userAccount = SessionManager.getInstance().getAccount();

        // May be null when no conversation exists yet; refreshConversation and appendHistory retry
        // this lookup later.
        conversation = MessageManager.getInstance().findConversation(toUserId, toUserType);

        chatMessages = new ArrayList<>();

        // 通知 app 为当前会话
        MessageManager.getInstance().openConversation(toUserId, toUserType);
        // Fills moreApps, which AppsAdapter reads directly; until this runs, getCount reports 0.
        loadMoreApps();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConversationInfo info = MessageManager.getInstance().findConversationInfo(toUserId, toUserType);
        // The conversation info name is used as the title; a null info or an empty name falls back
        // to the generic chat title.
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            setActionBarTitle(info.getName());
        } else {
            setActionBarTitle(getString(R.string.txc_message_chat));
        }

        BaseActivity.ActionItem personalItem = new BaseActivity.ActionItem();
        personalItem.id = 0;
        personalItem.iconRes = R.drawable.tx_ic_personal;
        personalItem.showAsAction = 2;
        BaseActivity.ActionItem menuItem = new BaseActivity.ActionItem();
        menuItem.id = 1;
        menuItem.iconRes = R.drawable.txc_ic_add_genjin;
        menuItem.showAsAction = 2;
        BaseActivity.ActionItem addClueItem = new BaseActivity.ActionItem();
        addClueItem.id = 2;
        addClueItem.title = getString(R.string.txc_conversation_add_clue);
        addClueItem.showAsAction = 2;
        // No action items without a conversation, only the add-clue item when the conversation
        // type is 1, and otherwise the personal and menu items; the ids 0, 1 and 2 identify them
        // to the MenuItemListener.
        setActionItems(conversation == null ? null
                : conversation.getType() == 1 ? new BaseActivity.ActionItem[]{addClueItem} : new BaseActivity.ActionItem[]{personalItem,
                menuItem}, new MenuItemListener(this));

        initViews();
    }

    private void initViews() {
        keyBoardBar = (TXWeixinConsultKeyBoardBar) findViewById(R.id.tx_key_board_bar);
        keyBoardBar.setOnKeyBoardBarViewListener(this);

        // Touching the message list collapses the keyboard bar's footer; see onTouch.
        listView.setOnTouchListener(this);

        // The inflated footer holds the apps grid and is shown inside the keyboard bar.
        View footView = LayoutInflater.from(this).inflate(R.layout.tx_layout_weixin_consult_apps, null);
        keyBoardBar.addFootView(footView);

        GridView gridView = (GridView) footView.findViewById(R.id.tx_gridview);
        setupAppsGrid(gridView);

        recorderView = (TXRecorderView) findViewById(R.id.tx_recorder);
        // Voice-button touches drive recorderView through VoiceTouchListener, and finished
        // recordings come back through RecordCallback.
        recorderView.setRecordListener(new RecordCallback());
        keyBoardBar.setVoicePressListener(new VoiceTouchListener());
    }

    private void openChat() {
        registerConversation();
        // Marking as read happens only once a conversation has been found.
        if (conversation != null) {
            MessageManager.getInstance().markRead(conversation);
        }
        loadMessagesAsync();
        // Runs right after the task is queued, so it scrolls over the rows present at that moment.
        scrollToBottom();
    }

    private void loadMessagesAsync() {
        BackgroundTask.execute(new LoadMessagesTask(this));
    }

    public void requestHistory() {
        // Uses the account read in onPrepareData plus the current cursor and pageIndex;
        // HistoryCallback receives the result.
        dataService.fetchHistory(this, cursor, userAccount.userId, userAccount.type,
                toUserId, toUserType, new HistoryCallback(this), pageIndex);
    }

    private static int normalizeType(int toUserType) {
        return toUserType;
    }

    private void registerConversation() {
        MessageManager.getInstance().registerListener(this, toUserId, toUserType, null);
    }

    private void setupAppsGrid(GridView gridView) {
        appsAdapter = new AppsAdapter();
        gridView.setAdapter(appsAdapter);
        // Grid clicks reach this activity's onItemClick.
        gridView.setOnItemClickListener(this);
    }

    private void loadMoreApps() {
        moreApps = new ArrayList<>();
        String[] appNames = getResources().getStringArray(R.array.tx_weixin_consult_more_apps);
        String[] appIcons = getResources().getStringArray(R.array.tx_weixin_consult_more_apps_res);
        int[] appTypes = getResources().getIntArray(R.array.tx_weixin_consult_more_app_type);
        // The three arrays are read in parallel, and the loop is bounded by the names array, so
        // the icon and type arrays must be at least as long. Each icon name is resolved to a
        // drawable id through getIdentifier, which gives 0 for an unknown name.
        for (int i = 0; i < appNames.length; i++) {
            TXCAppsModel app = new TXCAppsModel();
            app.icon = getResources().getIdentifier(appIcons[i], "drawable", getPackageName());
            app.name = appNames[i];
            app.type = appTypes[i];
            moreApps.add(app);
        }
    }

    @Override
    public void onAutoHeightChanged(int state, int subState) {
        // The footer collapses only when the state moves from 103 with a positive sub-state to
        // 102; both values are stored on every call for the next comparison.
        if (prevState == 103 && prevSubState > 0 && state == 102) {
            keyBoardBar.hideFootView();
            keyBoardBar.resetMoreButtonIcon();
        }
        prevState = state;
        prevSubState = subState;
    }

    @Override
    public void onSendText(String s) {
        sendTextMessage(s);
    }

    private void sendMessage(ChatMessage ms) {
        // Stamps the recipient and passes this activity, a MessageStatusListener, as the listener
        // for the send result.
        ms.setToUserId(toUserId);
        ms.setToUserType(toUserType);
        chatMessages.add(ms);
        MessageManager.getInstance().send(ms, TXCMessageChatActivity.this);
    }

    @Override
    public void onSendResult(boolean success, long clientId, String errorMsg) {
        // A failure shows errorMsg; the list is redrawn in both cases so the message's status can
        // update.
        if (!success) {
            ToastHelper.showText(this, errorMsg);
        }
        dataAdapter.notifyDataSetChanged();
    }

    public void sendTextMessage(String text) {
        // Null or empty text is ignored, and the edit box keeps its content.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Type code 0 marks a text message; the edit box is cleared only after the message has
        // been handed off.
        sendMessage(newMessage(0, new TextMessageContent(text)));
        keyBoardBar.clearEditText();
    }

    private void sendImageMessage(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Type code 1 marks an image, carrying the path and pixel size.
        sendMessage(newMessage(1, new ImageContent(path, width, height)));
    }

    private void sendVoiceMessage(String path, int length) {
        // Voice is sent only with a non-empty path, a positive length and a file that exists on
        // disk.
        if (TextUtils.isEmpty(path) || length <= 0 || !new File(path).exists()) {
            return;
        }
        sendMessage(newMessage(2, new AudioContent(path, length)));
    }

    private void sendCustomMessage(String content, String origin, int floorId, String headImg, String originImg) {
        // All four strings must be non-empty, while floorId is not checked. The values map as
        // content to text, origin to title, floorId to type, headImg to thumb and originImg to
        // action, and the message is sent with type code 5.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(origin) || TextUtils.isEmpty(headImg) || TextUtils.isEmpty(originImg)) {
            return;
        }
        NotificationMessage custom = new NotificationMessage();
        custom.text = content;
        custom.title = origin;
        custom.type = floorId;
        custom.thumb = headImg;
        custom.action = originImg;
        sendMessage(newMessage(5, custom));
    }

    /**
     * A new outgoing message stamped now; type follows the codes of MessageContent.create.
     */
    private static ChatMessage newMessage(int type, MessageContent content) {
        ChatMessage msg = new ChatMessage();
        // The time is stamped when the message is created, not when it is delivered.
        msg.setTime(new LessonTimeHelper(new Date()));
        msg.setMsgType(Integer.valueOf(type));
        msg.setContent(content);
        return msg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The app type, from the type resource array, selects the action. Types 3 to 5 first toast
        // the app name; type 5 then opens quick replies with request code 10001, and
        // onActivityResult puts the chosen reply into the edit box.
        TXCAppsModel app = appsAdapter.getAppAt(i);
        switch (app.type) {
            case 0:
                CropImageActivity.crop(this, CropImageActivity.ChooseImageType.TYPE_CHOOSE_FROM_ALBUM,
                        CropImageActivity.CropImageType.TYPE_CROP_IMAGE_NONE);
                break;

            case 1:
                PermissionRequester.with(this).request(new PermissionCallback(this));
                break;

            case 2:
                final ContactPicker picker = new ContactPicker();
                picker.pick(this, new ContactPickCallback(this), true);
                break;

            case 3:
                ToastHelper.showText(this, app.name);
                break;

            case 4:
                ToastHelper.showText(this, app.name);

                final ProductPicker productPicker = new ProductPicker();
                productPicker.pick(this, new ProductPickCallback(this), true);
                break;

            case 5:
                ToastHelper.showText(this, app.name);
                TXCQuickReplyListActivity.start(this, 10001, false);
                break;
        }

        // The footer is hidden after every click, including types no case matches.
        keyBoardBar.hideFootView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == listView) {
            keyBoardBar.hideFootView();
            keyBoardBar.resetMoreButtonIcon();
        }
        // Returning false leaves the touch to the list, so scrolling still works.
        return false;
    }

    public void onEventMainThread(ConversationRefreshEvent event) {
        // Re-resolves the conversation if it is missing, then redraws the list.
        refreshConversation();
    }

    public void onEventMainThread(MessageAddEvent event) {
        appendHistory(event.messages);
    }

    private void refreshConversation() {
        if (conversation == null) {
            conversation = MessageManager.getInstance().findConversation(toUserId, toUserType);
        }

        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the conversation if it is still missing, then keeps only messages whose
     * conversation id matches. For example, with conversation id 42 and incoming ids 42 and 7,
     * only the first is added. The list then scrolls to the end.
     */
    public void appendHistory(List<ChatMessage> messages) {
        if (conversation == null) {
            conversation = MessageManager.getInstance().findConversation(toUserId, toUserType);
        }
        // Without a conversation or with a null list, nothing is appended.
        if (conversation == null || messages == null) {
            return;
        }
        List<ChatMessage> data = new ArrayList<>();
        for (ChatMessage msg : messages) {
            if (conversation.getId().longValue() == msg.getConversationId()) {
                data.add(msg);
            }
        }
        dataAdapter.addAll(data.toArray(new ChatMessage[data.size()]));
        scrollToBottom();
    }


    @Override
    protected void onDestroy() {
        // The manager is released, and the conversation marked read, before the base class tears
        // down.
        MessageManager.getInstance().release();
        if (conversation != null) {
            MessageManager.getInstance().markRead(conversation);
        }
        super.onDestroy();
    }

    protected void scrollToBottom() {
        // The count comes from the RecyclerView's adapter; with zero rows no scroll happens, which
        // avoids a target of -1.
        int count = listView.getRecyclerView().getAdapter().getItemCount();
        if (count > 0) {
            listView.getRecyclerView().smoothScrollToPosition(count - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request code 9999 carries a CropItem under KEY_CROP_ITEM and
        // is sent as an image with its file and size; 10001 places the quick-reply text into the
        // edit box without sending it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9999) {
                CropItem cropItem = (CropItem) data.getSerializableExtra("KEY_CROP_ITEM");
                sendImageMessage(cropItem.file, cropItem.width, cropItem.height);
            } else if (requestCode == 10001) {
                String content = data.getStringExtra("key_quick_reply");
                keyBoardBar.setEditText(content);
            }
        }
    }

    class VoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getY is relative to the button, so below -250 means more than 250 pixels above its
            // top edge. Moving there turns cancel mode on, and releasing there cancels the
            // recording. For example, releasing at -300 cancels, while releasing at -100 stops the
            // recording and keeps it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.setPressed(true);
                    keyBoardBar.setVoiceButtonText(getString(R.string.txc_consult_release_cancel));
                    recorderView.setVisibility(View.VISIBLE);
                    recorderView.startRecording();
                    return true;
                }

                case MotionEvent.ACTION_UP: {
                    v.setPressed(false);
                    if (event.getY() < -250)
                        recorderView.cancelRecording();
                    else
                        recorderView.stopRecording();
                    keyBoardBar.setVoiceButtonText(getString(R.string.txc_consult_press_speak));
                    recorderView.setVisibility(View.GONE);
                    return true;
                }

                case MotionEvent.ACTION_CANCEL: {
                    v.setPressed(false);
                    recorderView.cancelRecording();
                    keyBoardBar.setVoiceButtonText(getString(R.string.txc_consult_press_speak));
                    recorderView.setVisibility(View.GONE);
                    return true;
                }


                case MotionEvent.ACTION_MOVE: {
                    if (event.getY() < -250) {
                        recorderView.setCancelMode(true);
                    } else {
                        recorderView.setCancelMode(false);
                    }
                    return true;
                }

                default:
                    // Other actions are not consumed.
                    return false;
            }
        }
    }

    /**
     * Reads the activity's moreApps directly and reuses row views through a ViewHolder stored as
     * the view's tag.
     */
    class AppsAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getAppAt(position);
        }

        @Override
        public int getCount() {
            return moreApps == null ? 0 : moreApps.size();
        }

        public TXCAppsModel getAppAt(int position) {
            return moreApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_weixin_consult_more_apps, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv);
                holder.label = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TXCAppsModel app = moreApps.get(position);
            holder.icon.setImageResource(app.icon);
            holder.label.setText(app.name);
            return convertView;
        }

        public final class ViewHolder {
            public ImageView icon;
            public TextView label;
        }
    }

    class RecordCallback implements RecordListener {

        @Override
        public void onRecordResult(ApiError error, String filePath, int length) {
            // Code 1012020009 is dropped silently. Code 0 sends the recording unless its length is
            // 1 or less, which only shows a toast; any other code shows the error message.
            if (error.code == 1012020009) {
                // 此错误码忽略
                return;
            }
            if (error.code == 0) {
                if (length <= 1) {
                    ToastHelper.showText(TXCMessageChatActivity.this, "录音时间太短");
                    return;
                }
                sendVoiceMessage(filePath, length);
            } else {
                ToastHelper.showText(TXCMessageChatActivity.this, error.message);
            }
        }
    }
}
