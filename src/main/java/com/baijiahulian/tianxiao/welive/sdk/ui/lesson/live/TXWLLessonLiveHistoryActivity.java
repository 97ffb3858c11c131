/*
 * Shows the recorded history of a live lesson: a paged message list from the base list activity, a
 * collapsible discussion panel, a text input and a header bound to the lesson. initData wires the
 * views and constructs a LessonLiveHistoryPresenter whose instance it does not keep. The presenter
 * field is filled only through onBind or setPresenter, and onResume, click handlers and onDestroy
 * all use it. The presenter answers through the view callbacks: appendMessages and showSendResult
 * feed the main list, showMessages feeds the discussion adapter, and the rest show toasts, dialogs
 * or the loading indicator. A status of 1 means a full load and 2 means a load-more page.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson.live;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLInviteCardModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.TXWLLessonIntroduceActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.discuss.TXWLLessonDiscussActivity;
import com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLEditText;

import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.EmptyMessageCell;
import unnamed.ImageMessageCell;
import unnamed.LessonHistoryLiveBinding;
import unnamed.LessonLiveHistoryContract;
import unnamed.LessonLiveHistoryPresenter;
import unnamed.LessonLiveView;
import unnamed.ShareContent;
import unnamed.LiveActionDispatcher;
import unnamed.LessonLiveHeaderBinding;
import unnamed.MediaPlayerManager;
import unnamed.LoadingDialog;
import unnamed.DiscussMessageAdapter;
import unnamed.MessageCell;
import unnamed.MessageCellFactory;
import unnamed.MessageMenu;
import unnamed.ShareResultToast;
import unnamed.TextMessageCell;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXWLLessonLiveHistoryActivity extends BaseListActivity3 implements LessonLiveView, MessageCell.CellActionListener,
		LessonLiveHistoryContract.LessonLiveHistoryView, View.OnClickListener {

	private LessonHistoryLiveBinding binding;
	private LessonLiveHeaderBinding headerBinding;
	/**
	 * Set only through setPresenter. onResume calls loadHistory on it, so it has to be bound
	 * before the first resume.
	 */
	private LessonLiveHistoryContract.LessonHistoryPresenter presenter;
	/**
	 * Backs the discussion RecyclerView and is filled by showMessages. It is separate from the
	 * paged listView, which appendMessages fills.
	 */
	private DiscussMessageAdapter adapter;

	@Override
	public void onBind(LessonLiveHistoryContract.LessonHistoryPresenter presenter) {
		// The only path, besides setPresenter, that fills the field.
		setPresenter(presenter);
	}

	@Override
	public int getItemViewType(@Nullable Object o) {
		// The base list hands over a raw item. A null item maps to type 0 in getCellType.
		return getCellType((TXWLMessageModel) o);
	}

	@Override
	public void onLoadMore(Object o) {
		// Forwarded unchanged to presenter.loadMoreMessages. onRefresh calls the same method with
		// null instead of a message.
		loadMessages((TXWLMessageModel) o);
	}

	public static void launch(Context context, TXWLLessonModel lesson) {
		// A null lesson starts nothing, so initData normally gets a lesson. A missing extra still
		// yields null there.
		if (lesson == null) return;
		Intent intent = new Intent(context, TXWLLessonLiveHistoryActivity.class);
		// This key must match the one read in initData.
		intent.putExtra("intent.item", lesson);
		context.startActivity(intent);
	}

	@Override
	protected int getListViewId() {
		return R.id.listView;
	}

	@Override
	protected boolean onBindContentView() {
		binding = (LessonHistoryLiveBinding) DataBindingUtil.setContentView(this, R.layout.txwl_activity_lesson_history_live);
		return true;
	}

	@Override
	protected void initData() {
		// Null if the extra is missing. The title is then left untouched, but the presenter is
		// still built with null.
		TXWLLessonModel lesson = (TXWLLessonModel) getIntent().getSerializableExtra("intent.item");
		if (lesson != null)
			setTitleText(lesson.name);
		showBackButton();
		// The click reads presenter at tap time, not when the listener is created.
		setRightImageButton(R.drawable.txwl_ic_share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.shareLesson();
			}
		});
		binding.discussRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.arrowLayout.setOnClickListener(this);
		binding.discussTextView.setOnClickListener(this);
		binding.sendText.setOnClickListener(this);
		// the input only becomes focusable once it is touched
		binding.inputEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!binding.inputEditText.isFocused()) {
					binding.inputEditText.setFocusable(true);
					binding.inputEditText.setFocusableInTouchMode(true);
				}
				// Returning false leaves the touch to the EditText's own handling, so the same tap
				// still moves the cursor and takes focus.
				return false;
			}
		});
		binding.inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus makes the field unfocusable again, so it can only regain focus
				// through the touch listener above.
				if (hasFocus) {
					setInputFocus(true);
				} else setInputFocus(false);
			}
		});
		binding.inputEditText.setOnTextChangedInterface(new TXWLEditText.TextChangedListener() {
			@Override
			public void onTextChanged2(CharSequence s) {
				// Input made only of whitespace keeps Send disabled; for example "  " trims to
				// empty. The same trim is applied to the text that gets sent.
				if (TextUtils.isEmpty(s.toString().trim())) binding.sendText.setEnabled(false);
				else binding.sendText.setEnabled(true);
			}
		});
		adapter = new DiscussMessageAdapter();
		binding.discussRecyclerView.setAdapter(adapter);

		// The new instance is not stored here. The field is filled only if this presenter calls
		// back into onBind or setPresenter.
		new LessonLiveHistoryPresenter(this, lesson);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the introduce or discussion screens reloads the
		// history.
		presenter.loadHistory();
	}

	@Override
	protected void onDestroy() {
		// The shared media player is released first, then the presenter, and super.onDestroy comes
		// last.
		MediaPlayerManager.getInstance().releasePlayer();
		presenter.release();
		super.onDestroy();
	}

	public void loadMessages(TXWLMessageModel message) {
		presenter.loadMoreMessages(message);
	}

	@Override
	public void onRefresh() {
		// Null asks for a fresh load. Load-more passes an existing message instead.
		presenter.loadMoreMessages(null);
	}

	@Override
	public Cell<TXWLMessageModel> onCreateCell(int type) {
		MessageCell cell;
		// Types come from TXWLMessageModel.getType via getCellType: 0 gives an image cell, 1 a
		// text cell and 2 the factory cell. Any other value, for example 5, gets an empty cell.
		switch (type) {
		case 0: cell = new ImageMessageCell(this); break;
		case 1: cell = new TextMessageCell(this); break;
		case 2: cell = new MessageCellFactory(this); break;
		default: cell = new EmptyMessageCell(null); break;
		}
		return cell;
	}

	public int getCellType(@Nullable TXWLMessageModel message) {
		return message != null ? message.getType() : 0;
	}

	@Override
	public void onCreateHeaderView(View itemView) {
		// The header can exist before the presenter is bound. For that reason updateHeader here,
		// and again in hideInviteCard, retries filling in the lesson.
		headerBinding = (LessonLiveHeaderBinding) DataBindingUtil.bind(itemView);
		headerBinding.getRoot().setVisibility(View.VISIBLE);
		headerBinding.introduceView.setVisibility(View.VISIBLE);
		headerBinding.liveTimeView.setVisibility(View.VISIBLE);
		headerBinding.introduceView.setOnClickListener(this);
		headerBinding.inviteCardView.setOnClickListener(this);
		updateHeader();
	}

	private void updateHeader() {
		// Does nothing until the header binding, the presenter and its lesson all exist.
		if (headerBinding != null && presenter != null && presenter.getLesson() != null)
			headerBinding.setLesson(presenter.getLesson());
	}

	public void setPresenter(LessonLiveHistoryContract.LessonHistoryPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showInviteCard(String url) {
		TXWebViewFragment.launch(this, url);
	}

	@Override
	public void hideInviteCard() {
		updateHeader();
	}

	@Override
	public void appendMessages(List<TXWLMessageModel> messageList, int status) {
		// Status 1 replaces the whole list and 2 appends a page. Any other value changes nothing.
		if (status == 1)
			listView.setAllData(messageList);
		else if (status == 2)
			listView.appendData(messageList);
	}

	@Override
	public void showMessages(List<TXWLMessageModel> messageList) {
		adapter.setMessages(messageList);
	}

	@Override
	public void showStudentCount(int count) {
		binding.discussCountText.setText(String.format(getString(R.string.txwl_live_x_student_count), count));
	}

	@Override
	public void showShareCard(ShareContent action) {
		LiveActionDispatcher.showShareDialog(this, action, this);
	}

	@Override
	public void showToast(String msg) {
		ToastHelper.showText(this, msg);
	}

	@Override
	public void showSendResult(long errorCode, String errorMsg, int status) {
		// Uses the same status meaning as appendMessages: 1 shows a full-load error and 2 a
		// load-more error.
		if (status == 1)
			listView.showLoadError(this, errorCode, errorMsg);
		else if (status == 2)
			listView.showLoadMoreError(this, errorCode, errorMsg);
	}

	@Override
	public void markMessageSent(TXWLMessageModel message) {
		// Drops the row from the paged list only; the discussion adapter is left as is.
		listView.removeItem(message);
	}

	@Override
	public void showNotice(long id, String content) {
		ToastHelper.showText(this, content);
	}

	@Override
	public void showLoading() {
		LoadingDialog.show(this);
	}

	@Override
	public void showSending() {
		LoadingDialog.show(this, getString(R.string.txwl_recalling_message));
	}

	@Override
	public void hideLoading() {
		LoadingDialog.dismiss();
	}

	@Override
	public void showErrorMessage(String error) {
		ToastHelper.showText(this, error);
	}

	@Override
	public void showEmpty() {
		ToastHelper.showText(this, getString(R.string.txwl_invite_card_generation));
	}

	@Override
	public void showError(long errorCode, String errorMsg) {
		ToastHelper.showText(this, errorMsg);
	}

	@Override
	public void onMessageLongClick(View anchor, final TXWLMessageModel message) {
		// Opens a popup with a single recall entry. Tapping it only opens a confirmation dialog,
		// not the recall itself.
		new MessageMenu(anchor, getString(R.string.txwl_recall)).setArrowPosition(getResources().getDimensionPixelSize(R.dimen.tx_cell_space_10))
				.setOffsetY(getResources().getDimensionPixelSize(R.dimen.tx_cell_space_10)).setOffsetX(6)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmRecall(message);
					}
				}).update();
	}

	private void confirmRecall(final TXWLMessageModel message) {
		DialogBuilder.createDialog(this, null, getString(R.string.txwl_recall_message_tip),
				getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
					@Override
					public void onButtonClick(DialogBuilder dialog) {
						dialog.dismiss();
					}
				}, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
					@Override
					public void onButtonClick(DialogBuilder dialog) {
						dialog.dismiss();
						// Dismisses first, then asks the presenter to delete. Cancel only
						// dismisses.
						presenter.deleteMessage(message);
					}
				});
	}

	@Override
	public void onShareResult(TXSharePlatform platform, ApiError error) {
		ShareResultToast.showResultToast(this, platform, error);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.tv_introduce) {
			hideKeyboard(this);
			TXWLLessonIntroduceActivity.startAsStudent(this, presenter.getLesson());

		} else if (i == R.id.tv_discuss) {
			hideKeyboard(this);
			// Requires presenter.getLesson() to be non-null at tap time.
			TXWLLessonDiscussActivity.start(this, presenter.getLesson().id, 1);

		} else if (i == R.id.ll_arrow) {
			// isShown reflects the panel's current state. If the panel is visible, the count and
			// list collapse and the arrow flips; if it is hidden, both expand.
			if (binding.discussCountText.isShown()) {
				binding.discussCountText.setVisibility(View.GONE);
				binding.discussRecyclerView.setVisibility(View.GONE);
				binding.arrowImage.setImageResource(R.drawable.txwl_ic_arrow_double_left);

			} else {
				binding.discussCountText.setVisibility(View.VISIBLE);
				binding.discussRecyclerView.setVisibility(View.VISIBLE);
				binding.arrowImage.setImageResource(R.drawable.txwl_ic_arrow_double_right);
			}

		} else if (i == R.id.tv_send_text) {
			// Sends the trimmed text and clears the field at once, without waiting for the
			// presenter's result.
			presenter.sendText(binding.inputEditText.getText().toString().trim());
			binding.inputEditText.setText("");

		} else if (i == R.id.tv_invite_card) {
			TXWLInviteCardModel inviteCard = presenter.getLesson().inviteCardInfo;
			if (inviteCard != null) {
				// Status 2 asks the presenter to load the card, and any other status opens the
				// stored url in a web view. A null card does nothing.
				if (inviteCard.getStatus() == 2) {
					presenter.loadInviteCard(true);
				} else {
					showInviteCard(inviteCard.url);
				}
			}
		}
	}

	/**
	 * Enabling also requests focus, while disabling only clears the two focusable flags.
	 */
	private void setInputFocus(boolean focus) {
		if (focus) {
			binding.inputEditText.setFocusable(true);
			binding.inputEditText.setFocusableInTouchMode(true);
			binding.inputEditText.requestFocus();
		} else {
			binding.inputEditText.setFocusable(false);
			binding.inputEditText.setFocusableInTouchMode(false);
		}
	}
}
