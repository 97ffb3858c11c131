/*
 * Shows the notification conversation as a list. onCreate loads the conversation from IMManager
 * into listAdapter. The header menu clears all notifications after a confirm dialog. Tapping a row
 * opens its scheme action and marks it read. Deleting through the cell's listener removes one
 * message on success. PendingMessageList events insert new messages into the list.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.model.TXSchemeUrlModel;

import java.util.List;

import unnamed.ActionMessageContent;
import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.IMManager;
import unnamed.LoadingDialog;
import unnamed.NotificationCell;
import unnamed.PendingMessageList;
import unnamed.SchemeRouter;
import unnamed.ToastHelper;

public class TXCMessageNotificationListActivity extends BaseListActivity3 implements
												NotificationCell.NotificationDeleteListener{
	private static final String TAG = TXCMessageNotificationListActivity.class.getSimpleName();

	public static void start(Context context) {
		Intent intent = createIntent(context);
		context.startActivity(intent);
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, TXCMessageNotificationListActivity.class);
		return intent;
	}

	/**
	 * Set only by a successful loadConversation. While it is still null, the clear-up menu shows
	 * the no-message toast instead of the dialog.
	 */
	private TXIMConversation conversation;

	@Override
	protected boolean initContentView() {
		setContentView(R.layout.txc_activity_message_notification_list);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle(getString(R.string.txc_layout_message_list_header_notification));
		BaseActivity.MenuItem item = new BaseActivity.MenuItem();
		item.id = 0;
		item.text = getString(R.string.txc_notification_clear_up);
		item.gravity = 2;
		setMenu(new BaseActivity.MenuItem[]{item}, new BaseActivity.MenuClickListener(){
			@Override
			public void onMenuClick(int id, Object data) {
				switch (id) {
					case 0:
						// The confirm dialog appears only when the loaded conversation has at
						// least one message.
						if (conversation != null && conversation.getMessages() != null
								&& !conversation.getMessages().isEmpty()) {
							DialogBuilder.createDialog(TXCMessageNotificationListActivity.this,
								null,
								getString(R.string.txc_notification_clear_tips),
								getString(R.string.tx_cancel),
								new DialogBuilder.OnButtonClickListener() {
									@Override
									public void onButtonClick(DialogBuilder dialog) {
										dialog.dismiss();
									}
								},
								getString(R.string.tx_confirm),
								new DialogBuilder.OnButtonClickListener() {
									@Override
									public void onButtonClick(DialogBuilder dialog) {
										dialog.dismiss();
										LoadingDialog.show(TXCMessageNotificationListActivity.this);
										// After clearUnread succeeds with code 0, the whole list
										// is emptied and a success toast is shown. On any other
										// code, only the loading dialog closes.
										IMManager.getInstance().clearUnread(conversation, new ApiCallbacks.DataCallback() {
											@Override
											public void onDataBack(ApiResult result, Object obj) {
												if (isActive()) {
													LoadingDialog.dismiss();
													if (result.code == 0) {
														listAdapter.setAllData(null);
														ToastHelper.showText(TXCMessageNotificationListActivity.this,
															getString(R.string.txc_notification_clear_succ));
													}
												}
											}
									});
									}
								});
						} else {
							ToastHelper.showText(TXCMessageNotificationListActivity.this,
									getString(R.string.txc_notification_no_message));
						}
						break;

					default:
						break;
				}
			}
		});
		loadConversation();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected int getListViewResId() {
		return R.id.txc_activity_message_notification_list_lv;
	}

	@Override
	public void onLoadMore(Object viewModel) {
		loadMoreMessages((TXIMMessage) viewModel);
	}

	public void loadMoreMessages(TXIMMessage message) {

	}

	@Override
	public Cell<TXIMMessage> onCreateCell(int type) {
		return new NotificationCell(this);
	}

	@Override
	public void onRefresh() {
	}

	private void loadConversation() {
		IMManager.getInstance().loadNotificationConversation(new ApiCallbacks.ApiCallback<TXIMConversation>() {
			@Override
			public void onModelResult(ApiResult result, TXIMConversation obj, Object extra) {
				// Results that arrive after the activity is no longer active are ignored. A failed
				// code or a null conversation empties the list, but any earlier conversation stays
				// in the field.
				if (isActive()) {
					if (result.code == 0 && obj != null) {
						conversation = obj;
						List<TXIMMessage> list = obj.getMessages();
						listAdapter.setAllData(list);
					} else {
						listAdapter.setAllData(null);
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(Object viewModel, View view) {
		handleMessageClick((TXIMMessage) viewModel, view);
	}

	@Override
	public void onDeleteNotification(final TXIMMessage message) {
		// The row is removed only after the server confirms with code 0. Otherwise the list is
		// unchanged and a failure toast is shown.
		LoadingDialog.show(this);
		IMManager.getInstance().deleteMessage(message, new ApiCallbacks.DataCallback() {
			@Override
			public void onDataBack(ApiResult result, Object obj) {
				if (isActive()) {
					LoadingDialog.dismiss();
					if (result.code == 0) {
						listAdapter.removeData(message);
					} else {
						ToastHelper.showText(TXCMessageNotificationListActivity.this, getString(R.string.txc_message_delete_failed));
					}
				}
			}
		});
	}

	/**
	 * Adds a batch of incoming messages to the adapter through insertData.
	 */
	public void onEventMainThread(PendingMessageList messageList) {
		listAdapter.insertData(messageList.messages);
	}

	public void handleMessageClick(final TXIMMessage message, View view) {
		// Every clicked message's content is expected to be an ActionMessageContent, since it is
		// cast to one. The action is opened before the mark-read request is sent and does not
		// depend on that request's result.
		handleSchemeAction(((ActionMessageContent) message.getContent()).action);
		IMManager.getInstance().markMessageRead(message, new ApiCallbacks.DataCallback() {
			@Override
			public void onDataBack(ApiResult result, Object obj) {
				// The row is refreshed only when marking it read succeeds and the activity is
				// still active.
				if (isActive() && result.code == 0) {
					listAdapter.updateData(message);
				}
			}
		});
	}

	/**
	 * 处理scheme跳转
     */
	private void handleSchemeAction(String action) {
		// Only the four listed actions are opened through SchemeRouter, and any other parsed
		// action shows a toast. An action string that cannot be parsed into a model is ignored
		// silently.
		TXSchemeUrlModel urlModel = SchemeRouter.getInstance().parseSchemeUrl(action);
		if (urlModel != null) {
			switch (urlModel.action) {
				case "action_to_crm_clue_detail":
				case "action_to_crm_clue_list":
				case "backlog_info":
				case "action_to_crm_student_detail":
					SchemeRouter.getInstance().openUrl(this, action);
					break;
				default:
					ToastHelper.showText(this, getString(R.string.txc_notification_no_such_action));
					break;
			}
		}
	}
}
