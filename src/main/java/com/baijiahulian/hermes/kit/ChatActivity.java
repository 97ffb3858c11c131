/*
 * Shows one chat, with either a user or a group, and sends and receives its messages through
 * IMManager. onCreate only calls super, so a subclass or caller must set a layout holding these
 * view ids and then call initView before initData, because initData attaches the adapter to the
 * list that initView finds. Every shown row lives in the messages list shared with MessageAdapter.
 * History pages arrive through the load callbacks and are prepended, while incoming and sent
 * messages are appended, each change followed by notifyDataSetChanged. A hold-to-talk listener on
 * the voice button drives VoiceRecorder together with recordHandler, the wake lock and the record
 * overlay.
 */
package com.baijiahulian.hermes.kit;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.Conversation;
import com.baijiahulian.hermes.dao.Group;
import com.baijiahulian.hermes.dao.IMMessage;
import com.baijiahulian.hermes.dao.User;
import com.baijiahulian.hermes.event.BJIMEvent;
import com.baijiahulian.hermes.kit.audio.RecordView;
import com.baijiahulian.hermes.kit.keyboard.XhsEmoticonsKeyBoardBar;
import com.baijiahulian.hermes.models.IMEmojiMessageBody;
import com.baijiahulian.hermes.models.IMMessageFactory;
import com.baijiahulian.hermes.models.IMTxtMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioPlayer;
import unnamed.EmojiSelectEvent;
import unnamed.EmoticonsListener;
import unnamed.IMManager;
import unnamed.JsonProvider;
import unnamed.KeyBoardBarBuilder;
import unnamed.LoadMoreClickListener;
import unnamed.MessageAdapter;
import unnamed.MessageHandler;
import unnamed.RecordHandler2;
import unnamed.ScrollToBottomRunnable;
import unnamed.ToastHelper;
import unnamed.VoiceRecorder;

public class ChatActivity extends Activity implements IMManager.EventListener,IMManager.UserCallback, IMManager.GroupCallback, IMManager.SendCallback, IMManager.MessagesCallback,android.view.View.OnTouchListener, MessageAdapter.OnMessageClickListener, MessageAdapter.OnMessageViewListener, MessageAdapter.OnMessageCheckListener, XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener, EmoticonsListener
{
	protected ListView listView;
	protected MessageAdapter adapter;

	public Group group;
	public User user;
	protected Conversation conversation;
	/**
	 * -1 when the intent has no USER_ID extra; only the user-mode branches read it.
	 */
	public long userId;
	/**
	 * -1 means a user chat; any other value switches initData and onResume to group mode.
	 */
	protected long groupId;
	/**
	 * Read from the USER_ROLE extra in user mode only; stays null in group mode.
	 */
	protected IMConstants.IMMessageUserRole userRole;
	public   boolean isGroup;

	protected XhsEmoticonsKeyBoardBar keyBoardBar;
	protected View loadMoreView;

	public RelativeLayout recordLayout;
	private RecordView recordView;
	public VoiceRecorder voiceRecorder;
	public PowerManager.WakeLock wakeLock;

	protected ClipboardManager clipboardManager;

	/**
	 * Six recording icons; the field is static, so every instance sees the array from the latest
	 * initView call.
	 */
	protected static int[] recordIcons;

	/**
	 * Cleared on each press of the voice button; if it is true when the finger lifts, a finished
	 * recording is stopped but not sent.
	 */
	public boolean cancelRecord = false;

	private boolean pendingReload = false;
	/**
	 * Counts the rows at the head of messages that came from cache batches; it grows across
	 * batches and drops back to 0 together with pendingReload when those rows are removed.
	 */
	private int cachedCount = 0;


	/**
	 * Backs the adapter as the same list object, so changes show after notifyDataSetChanged; index
	 * 0 is the oldest loaded row.
	 */
	public List<IMMessage> messages;

	/**
	 * Gets message 5 half a second after the voice button is pressed; a release before then
	 * removes it, so a short tap never delivers it.
	 */
	public Handler recordHandler = new RecordHandler2(this);
	public Handler messageHandler = new MessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}


	//UI初始化
	public void initView(){

		// Overlay shown while recording; it is hidden on release and when onPause discards a
		// recording.
		recordLayout = (RelativeLayout) findViewById(R.id.rl_record);
		recordView = new RecordView(this);
		recordLayout.addView(recordView);

		//键盘区域
		keyBoardBar = (XhsEmoticonsKeyBoardBar)findViewById(R.id.kv_bar);
		// Registering this activity routes emoji picks to onEmojiSelected and bar events to
		// onSendClick and onStateChanged.
		keyBoardBar.setBuilder(KeyBoardBarBuilder.with(getApplicationContext()).build());
		keyBoardBar.getEmoticonsPageView().addEmoticonsListener(this);
		keyBoardBar.setOnKeyBoardBarViewListener(this);

		// The apps panel is inflated here and handed to initAppsView, which does nothing unless
		// overridden.
		View v = LayoutInflater.from(this).inflate(R.layout.hermes_layout_apps,null);
		keyBoardBar.addAppsView(v);
		initAppsView((GridView)v.findViewById(R.id.gv_apps));

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnTouchListener(this);

		//添加加载更多的view
		View loadMore = LayoutInflater.from(this).inflate(R.layout.hermes_item_chat_loadmore, null);
		// Stays hidden until onMessagesLoaded reports that older messages exist.
		loadMoreView = loadMore.findViewById(R.id.rl_load_more);
		loadMoreView.setVisibility(View.GONE);
		((TextView)loadMore.findViewById(R.id.tv_load_more)).setOnClickListener(new LoadMoreClickListener(this));

		// As a header, the load-more row takes list position 0, so each message's position is its
		// index in messages plus one.
		listView.addHeaderView(loadMore);
		keyBoardBar.setVoicePressListener(new RecordTouchListener());
		recordIcons = new int[]{
				R.mipmap.hermes_ic_record1,
				R.mipmap.hermes_ic_record2,
				R.mipmap.hermes_ic_record3,
				R.mipmap.hermes_ic_record4,
				R.mipmap.hermes_ic_record5,
				R.mipmap.hermes_ic_record6,
		};
	}

	//子类可以重写
	public void initAppsView(GridView appsView) {
	}


	//数据初始化
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initData(){

		// Both ids default to -1; a present GROUP_ID selects group mode, and the group branch
		// never looks at userId.
		userId = this.getIntent().getLongExtra("USER_ID", -1);
		groupId = this.getIntent().getLongExtra("GROUP_ID", -1);
		messages = new ArrayList<>();


		ActionBar actionBar = getActionBar();
		if(groupId!=-1)
		{
			isGroup = true;
			conversation = IMManager.getInstance().getGroupConversation(groupId);
			// This activity is passed as the GroupCallback, but onGroupLoaded is empty, so the
			// title uses whatever getGroup returns now.
			group = IMManager.getInstance().getGroup(groupId,this);
			Integer membercount = group.getMembercount();
			if(actionBar != null) {
				actionBar.setTitle(group.getGroup_name() + "  " + "人数:" + membercount);
			}
		}
		else {
			isGroup = false;
			int userRoleInt = this.getIntent().getIntExtra("USER_ROLE",0);
			// USER_ROLE defaults to 0 before valueOf converts it.
			userRole = IMConstants.IMMessageUserRole.valueOf(userRoleInt);
			conversation  = IMManager.getInstance().getUserConversation(userId, userRole);
			user = IMManager.getInstance().getUser(userId, userRole, this);
			if(actionBar != null) {
				actionBar.setTitle(user.getName());
			}
		}

		// enterChat is skipped when no conversation exists yet; handleNewMessages and
		// refreshConversation look it up again later, and onDestroy calls exitChat either way.
		if(conversation != null)
		{
			IMManager.getInstance().enterChat(conversation);
		}

		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);
		adapter.setOnMessageViewListener((MessageAdapter.OnMessageViewListener)this);
		adapter.setOnMessageCheckListener((MessageAdapter.OnMessageCheckListener)this);
		adapter.setOnMessageClickListener((MessageAdapter.OnMessageClickListener) this);
		// messages was created just above and is still empty, so the anchor id passed is null;
		// results arrive in onCachedMessagesLoaded and onMessagesLoaded.
		if(isGroup){
			IMManager.getInstance().loadGroupMessages(group, messages.size() != 0 ? messages.get(0).getMsg_id() : null, this);
		}else{
			IMManager.getInstance().loadUserMessages(user, messages.size() != 0 ? messages.get(0).getMsg_id() : null, this);
		}
		scrollToBottom();
		IMManager.getInstance().addEventListener((IMManager.EventListener)this);
		// Created unheld; acquired when the voice button is pressed and released on release or in
		// onPause.
		wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "hermes");
		clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		// onPause calls isRecording on this, so initData must have run before the activity pauses.
		voiceRecorder = new VoiceRecorder();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Tells IMManager which chat is on screen, using the same groupId test as initData.
		if(groupId!=-1){
			IMManager.getInstance().setActiveGroupChat(groupId);
		}else {
			IMManager.getInstance().setActiveUserChat(userId, userRole);
		}
	}

	public void scrollToBottom(){
		// The count includes the header, so the last position is the newest message; with only the
		// header the count is 1 and position 0 is selected.
		int count = listView.getCount();
		if(count > 0) {
			listView.setSelection(count-1);
		}
	}

	@Override 
	protected void onPause()
	{
		super.onPause();

		// Backgrounding releases the wake lock, stops playback and discards any recording in
		// progress, so a half-made recording is never sent.
		if (this.wakeLock != null && this.wakeLock.isHeld())
		{
			this.wakeLock.release();
		}
		if (AudioPlayer.playing && (AudioPlayer.current != null))
		{
			AudioPlayer.current.stop();
		}
		if (this.voiceRecorder.isRecording())
		{
			this.voiceRecorder.discard();
			this.recordLayout.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		messages.clear();
		// Unregisters so no further events reach this destroyed activity.
		IMManager.getInstance().removeEventListener(this);
		IMManager.getInstance().exitChat();

	}


	@Override
	public void onUserLoaded(User user)
	{
	}

	@Override
	public void onGroupLoaded(Group group)
	{
	}

	@Override
	public void onSendResult(int errorCode, String msg)
	{
		// errorCode 0 means success. On failure the MASTER environment shows the generic send_fail
		// text and every other environment shows the raw msg. The list refreshes in all cases so
		// the message's shown state can update.
		if(errorCode!=0)
		{
			if (JsonProvider.getInstance().getEnvironment() == IMConstants.IMSERVER_ENVIRONMENT.MASTER)
			{
				Toast.makeText(this,this.getString(R.string.send_fail),Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCachedMessagesLoaded(Conversation c, List<IMMessage> ms)
	{
		//只在本页面才刷
		if(this.conversation != null && this.conversation == c && ms!=null && ms.size()!=0)
		{
			// Batches for other conversations are ignored by the reference check above. Example: a
			// cached batch of 10 and then one of 5 leave cachedCount at 15, and the next non-empty
			// server page removes those 15 rows before prepending.
			messages.addAll(0,ms);
			cachedCount += ms.size();
			adapter.notifyDataSetChanged();
			// setSelection counts the header, so with 10 new rows position 9 is the ninth new row,
			// which this puts at the top.
			listView.setSelection(ms.size()-1);
			// Cached rows are shown at once but marked provisional, so the next non-empty
			// onMessagesLoaded removes those cached rows before prepending.
			pendingReload = true;
		}
	}

	@Override
	public void onMessagesLoaded(Conversation c, List<IMMessage> ms, boolean showLoadMore)
	{
		// The header follows showLoadMore even when the page is empty.
		if(showLoadMore){
			loadMoreView.setVisibility(View.VISIBLE);
		}
		else{
			loadMoreView.setVisibility(View.GONE);
		}
		// An empty page changes no rows and leaves any cached rows and pendingReload in place.
		if (ms != null && ms.size() != 0)
		{
			// Math.min keeps the subList below in range if rows were removed from messages since
			// the cache load, because subList throws when its end exceeds the size.
			if (pendingReload)
			{
				// Only the provisional cached rows are replaced; messages added after the cache
				// load are kept.
				messages.subList(0, Math.min(cachedCount, messages.size())).clear();
				cachedCount = 0;
				pendingReload = false;
			}
			messages.addAll(0, ms);
			adapter.notifyDataSetChanged();
			listView.setSelection(ms.size()-1);
		}
	}

	///events
	@Override
	public void onEvent(BJIMEvent event){
		// Types not listed, such as sync-finished, contact, recent-contact and unread changes, are
		// ignored. The data casts are unchecked, so the new-message events must carry a List of
		// IMMessage.
		switch(event.type){
			case EventNewMessage:
				handleNewMessages((List<IMMessage>)event.data);
				break;
			case EventNewCMDMessage:
				handleCmdMessages((List<IMMessage>) event.data);
				break;
			case EventConversationListChanged:
				refreshConversation();
				break;
			case EventGroupChanged:
				refreshGroup();
				break;
			case EventUserChanged:
				refreshUser();
				break;
			case EventLoginConflict:
				handleLoginConflict(event.message);
				break;
		}
	}

	public void handleNewMessages(List<IMMessage> ms)
	{
		// The lookup is retried here because initData may have found no conversation.
		if (conversation == null)
		{
			if (isGroup) {
				conversation = IMManager.getInstance().getGroupConversation(groupId);
			} else {
				conversation = IMManager.getInstance().getUserConversation(userId,userRole);
			}
		}
		if (conversation != null)
		{
			if(ms!=null){
				for (IMMessage message : ms)
				{
					// Only messages of this conversation are appended; all others are dropped.
					if(conversation.getId()==message.getConversation_id())
					{
						messages.add(message);
					}
				}
			}
			// Refreshes even for a null list; nothing refreshes while the conversation is still
			// missing.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Empty hooks, as are refreshGroup, refreshUser and handleLoginConflict, which onEvent calls;
	 * override them to react.
	 */
	public void handleCmdMessages(List<IMMessage> ms){

	}
	public void refreshConversation(){
		if (conversation == null)
		{
			if (isGroup) {
				conversation = IMManager.getInstance().getGroupConversation(groupId);
			} else {
				conversation = IMManager.getInstance().getUserConversation(userId,userRole);
			}
		}
		adapter.notifyDataSetChanged();
	}
	public void refreshGroup(){

	}

	public void refreshUser(){

	}
	public void handleLoginConflict(String msg){

	}

	///listView   onTouch , down : do something such as hide keyboard etc.
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		if(view == listView){
			keyBoardBar.hideEmoticonPanel();
			keyBoardBar.hideSoftKeyboard();
		}
		// Returning false lets the list still handle the touch and scroll.
		return false;
	}

	///keyboard bar state change
	private int lastEventType;
	/**
	 * Type and value of the previous keyboard-bar event, which the next onStateChanged call
	 * compares against; both start at 0.
	 */
	private int lastEventProgress;
	@Override
	public void onStateChanged(int eventType, int value)
	{
		//收起表情键盘
		if(lastEventType == 103 && lastEventProgress > 0 && eventType == 102)
		{
			keyBoardBar.hideEmoticonPanel();
			keyBoardBar.hideSoftKeyboard();
		}
		// Stored after the check, so the check always compares against the previous event rather
		// than this one.
		lastEventType = eventType;
		lastEventProgress = value;
		// Posted rather than run now, so the scroll happens after the current event is handled.
		listView.post(new ScrollToBottomRunnable(this));
	}

	//KeyBoard send button
	@Override
	public void onSendClick(String value)
	{
		sendTextAndClear(value);
	}

	@Override
	public void onMessageClick(IMMessage v)
	{
	}

	@Override
	public void onMessageLongClick(IMMessage v, View itemView)
	{

	}

	@Override
	public void onResendClick(IMMessage v, View itemView)
	{
	}

	public void resendMessage(IMMessage message){
		// Removing and then re-adding moves the message to the end, so the resent message shows as
		// the newest; if it was absent it is simply appended.
		messages.remove(message);
		IMManager.getInstance().resendMessage(message,this);
		messages.add(message);
	}

	@Override
	public void onMessageChecked(IMMessage m, boolean enableCheck)
	{

	}

	protected void sendTextAndClear(String value){
		// Null or empty text is ignored and the input is kept; otherwise the input is cleared
		// after sending.
		if(!TextUtils.isEmpty(value)){
			sendMessage(IMMessageFactory.createTxtMessage(value));
			keyBoardBar.clearInput();
			adapter.notifyDataSetChanged();
		}
	}

	public void sendAudioMessage(String path, int length){
		// Requires a non-empty path to an existing file and a positive length.
		if(!TextUtils.isEmpty(path) && length > 0 && new File(path).exists())
		{
			sendMessage(IMMessageFactory.createAudioMessage(path, length));
		}
	}

	public void sendImageMessage(String path, int width, int height){
		if(!TextUtils.isEmpty(path))
		{
			sendMessage(IMMessageFactory.createImgMessage(path, width, height));
		}
	}

	protected void sendEmojiMessage(IMEmojiMessageBody.EmojiMessageContentType type,String value, String path){
		if(!TextUtils.isEmpty(value))
		{
			sendMessage(IMMessageFactory.createEmojiMessage(type,value,path));
		}
	}

	public void sendText(String content){
		if(!TextUtils.isEmpty(content))
		{
			sendMessage(IMMessageFactory.createTxtMessage(content));
		}
	}

	protected void sendMessage(IMMessage message)
	{
		// The receiver follows the mode that initData set.
		if(!isGroup){
			message.setReceiveUser(user);
		}else{
			message.setReceiveGroup(group);
		}
		// Appended and shown before the send is attempted, so it appears at once; onSendResult
		// refreshes it afterwards.
		messages.add(message);
		adapter.notifyDataSetChanged();
		IMManager.getInstance().sendMessage(message,this);
	}

	@Override
	public void onEmojiSelected(EmojiSelectEvent emojiSelectEvent)
	{
		if(emojiSelectEvent!=null)
		{
			// Type 0 sends an IMG emoji and type 1 a GIF; any other type is ignored.
			if (emojiSelectEvent.type == 0)
			{
				sendEmojiMessage(IMEmojiMessageBody.EmojiMessageContentType.IMG,emojiSelectEvent.content,emojiSelectEvent.path);
			}
			else if (emojiSelectEvent.type == 1)
			{
				sendEmojiMessage(IMEmojiMessageBody.EmojiMessageContentType.GIF,emojiSelectEvent.content,emojiSelectEvent.path);
			}
		}
	}

	@Override
	public void onPageSelected(int pos)
	{
	}

	class RecordTouchListener implements View.OnTouchListener
	{
		RecordTouchListener()
		{
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent)
		{
			// A press that starts nothing returns false, so the button gets no further events of
			// that gesture. This covers a missing sdcard and a recording already in progress.
			boolean onActionResult = false;

			int action = motionEvent.getAction();
			if(action == MotionEvent.ACTION_DOWN)
			{
				if (!ChatActivity.this.isSdcardMounted())
				{
					Toast.makeText(ChatActivity.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
				}
				else if (ChatActivity.this.voiceRecorder == null || !ChatActivity.this.voiceRecorder.isRecording())
				{
					ChatActivity.this.cancelRecord = false;
					view.setPressed(true);
					ChatActivity.this.wakeLock.acquire();
					if (AudioPlayer.playing)
					{
						AudioPlayer.current.stop();
					}

					ChatActivity.this.recordHandler.sendEmptyMessageDelayed(5, 500L);
					onActionResult = true;
				}
			}
			else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			{
				// UP and CANCEL share this cleanup of the pending message 5, the pressed state,
				// the overlay, the timer and the wake lock.
				ChatActivity.this.recordHandler.removeMessages(5);
				view.setPressed(false);
				ChatActivity.this.recordLayout.setVisibility(View.INVISIBLE);
				getRecordView(ChatActivity.this).stopTimer();
				if ((ChatActivity.this.wakeLock != null) && (ChatActivity.this.wakeLock.isHeld()))
				{
					ChatActivity.this.wakeLock.release();
				}

				// getY is relative to the button's top, so dragging more than 250 px above it
				// discards the recording instead of sending it. The same threshold drives the
				// cancel state on MOVE. A cancelled gesture is discarded as well.
				if (action == MotionEvent.ACTION_CANCEL || motionEvent.getY() < -250.0F)
				{
					if (ChatActivity.this.voiceRecorder != null)
					{
						ChatActivity.this.voiceRecorder.discard();
					}

				}
				else if ((ChatActivity.this.voiceRecorder != null) && (ChatActivity.this.voiceRecorder.isRecording()))
				{
					try
					{
						// stopRecording returns the duration; 0 or less shows the too-short text
						// instead of sending. Any exception is printed, and the event still counts
						// as handled.
						int duration = ChatActivity.this.voiceRecorder.stopRecording();
						if (duration > 0)
						{
							// cancelRecord is cleared on each press, so only a change during this
							// press blocks sending.
							if (!ChatActivity.this.cancelRecord)
							{
								ChatActivity.this.sendAudioMessage(ChatActivity.this.voiceRecorder.getFilePath(), duration);
							}
						}
						else
						{
							ToastHelper.showText(ChatActivity.this, ChatActivity.this.getString(R.string.hermes_audio_length_short));
						}
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
				}

				onActionResult = true;
			}
			else if(action == MotionEvent.ACTION_MOVE)
			{
				if (motionEvent.getY() < -250.0F)
				{
					getRecordView(ChatActivity.this).updateCancelHint(true);
				}
				else
				{
					getRecordView(ChatActivity.this).updateCancelHint(false);
				}
				onActionResult = true;
			}
			return onActionResult;
		}
	}

	public boolean isSdcardMounted()
	{
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals("mounted");
	}

	public static RecordView getRecordView(ChatActivity activity)
	{
		return activity.recordView;
	}

	/**
	 * "vibrator" is the Context.VIBRATOR_SERVICE name; milliseconds is how long it vibrates.
	 */
	public static void vibrate2(Context context, int milliseconds)
	{
		((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}


	//copy message text
	public void copyMessage(IMMessage message){
		// Only TXT messages are copied; other types copy nothing, yet the copied toast still
		// shows.
		IMConstants.IMMessageType type = message.getMsg_t();
		switch(type){
			case TXT:
				clipboardManager.setText(((IMTxtMessageBody)message.getMessageBody()).getContent());
				break;
		}
		Toast.makeText(this,"已复制",Toast.LENGTH_SHORT).show();
	}
}
