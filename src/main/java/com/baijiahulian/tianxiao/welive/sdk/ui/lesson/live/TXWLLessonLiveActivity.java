/*
 * Runs the live-lesson screen. It reads the lesson from the launching intent, builds the message
 * list, the side discussion panel and the input bar, and creates a LiveChatPresenter for that
 * lesson. The presenter drives the screen through the LessonLiveView callbacks below: it appends,
 * updates and removes messages, fills the discussion adapter, and shows toasts, dialogs and title
 * changes. User actions from the keyboard bar, list cells, header and picked images go back to it
 * as presenter calls. The keyboard bar's record status decides whether leaving, sharing or opening
 * the introduction goes ahead, is refused with a tip or first asks for confirmation. Network
 * changes restart the live session, and onDestroy releases the recording, the image subscription,
 * the media player, the presenter and the network listener.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLBlackboardImageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLInviteCardModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.TXWLLessonIntroduceActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.discuss.TXWLLessonDiscussActivity;
import com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLDiscussRecyclerView;
import com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLMessageChatKeyBoardBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import unnamed.ApiError2;
import unnamed.MessageCellFactory;
import unnamed.BaseActivity;
import unnamed.MessageCell;
import unnamed.DataBindingUtil;
import unnamed.Cell;
import unnamed.CellFactory;
import unnamed.ChunkedLogger;
import unnamed.DialogBuilder;
import unnamed.DiscussMessageAdapter;
import unnamed.HeaderViewListener;
import unnamed.ImageCompressor;
import unnamed.TextMessageCell;
import unnamed.ImagePickerHelper;
import unnamed.ItemViewTypeProvider;
import unnamed.LessonLiveContract;
import unnamed.LessonLiveHeaderBinding;
import unnamed.LiveChatPresenter;
import unnamed.LoadMoreListener;
import unnamed.LoadingDialog;
import unnamed.MediaPlayerManager;
import unnamed.RefreshListener;
import unnamed.ShareCallback;
import unnamed.ShareContent;
import unnamed.ShareDialogHelper;
import unnamed.ShareResultToast;
import unnamed.ImageMessageCell;
import unnamed.ToastHelper;
import unnamed.TipsBuilder;
import unnamed.EmptyMessageCell;

/**
 * Desc  直播间
 */
public class TXWLLessonLiveActivity extends BaseActivity
        implements ShareCallback, CellFactory<TXWLMessageModel>, HeaderViewListener,
        ItemViewTypeProvider<TXWLMessageModel>, LoadMoreListener<TXWLMessageModel>, RefreshListener,
        MessageCellFactory.MessageCellListener,
        MessageCell.CellActionListener, MessageCell.CellLoadListener,
        LessonLiveContract.LessonLiveView, View.OnClickListener, View.OnTouchListener,
        TXNetworkChangeManager.NetworkChangeListener, TXWLMessageChatKeyBoardBar.KeyBoardBarViewListener {

    /**
     * Request codes for the screens this activity starts for a result; onActivityResult tells the
     * results apart by these values, so they must stay distinct.
     */
    private static final int REQ_DISCUSS = 1003;
    private static final int REQ_BLACKBOARD = 1001;
    private static final int REQ_IMAGE = 1002;

    /**
     * Assigned only in onBind. The LiveChatPresenter built in onCreate is not stored here, so
     * every presenter call depends on onBind having run.
     */
    private LessonLiveContract.LessonLivePresenter presenter;
    private TXListView<TXWLMessageModel> listView;
    private TXWLMessageChatKeyBoardBar keyBoardBar;
    private LessonLiveHeaderBinding headerBinding;
    private TextView discussCountView;
    private ImageView arrowView;
    private TXWLDiscussRecyclerView discussRecyclerView;
    private DiscussMessageAdapter discussAdapter;
    /**
     * Last value given to setHasData. While it is true, updateHeader makes the header, introduce
     * and live-time views visible.
     */
    private boolean hasData;
    private View noNetworkView;
    /**
     * Holds the most recent image compression chain from onActivityResult. A new pick overwrites
     * it, and onDestroy unsubscribes only the one held here.
     */
    private Subscription subscription;
    private int statusCode; //保存键盘上一次的状态值
    /**
     * Holds the height value last passed to onKeyBoardHeightChanged; it is compared with zero on
     * the next call.
     */
    private int statusCount;
    private String lessonName; //直播间标题名

    /**
     * A null lesson is only logged and nothing starts. The lesson travels as a serializable extra
     * under "intent.item", the key onCreate reads back.
     */
    public static void start(Context context, TXWLLessonModel item) {
        if (item == null) {
            ChunkedLogger.debug("TXWLLessonLiveActivity", "lesson == null");
            return;
        }
        Intent intent = new Intent(context, TXWLLessonLiveActivity.class);
        intent.putExtra("intent.item", item);
        context.startActivity(intent);
    }

    @Override
    protected boolean inflateLayout() {
        setContentView(R.layout.txwl_activity_lesson_live);
        return true;
    }

    @Override
    public void onBind(LessonLiveContract.LessonLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a lesson the activity finishes before any view or listener is set up; onDestroy
        // null-checks keyBoardBar and presenter for this case.
        TXWLLessonModel item = (TXWLLessonModel) getIntent().getSerializableExtra("intent.item");
        if (item == null) {
            finish();
            return;
        }
        lessonName = item.name;
        setTitleText(lessonName);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        setRightImageButton(R.drawable.txwl_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShare();
            }
        });
        // Must run before the adapter lines, because it assigns discussRecyclerView, which the
        // next lines dereference.
        initViews();
        discussAdapter = new DiscussMessageAdapter();
        discussRecyclerView.setAdapter(discussAdapter);
        // The new presenter is not assigned here; the presenter field gets its value only through
        // onBind.
        new LiveChatPresenter(this, item);
        //网络监听
        TXNetworkChangeManager.getInstance(this).addListener(this);
    }

    /**
     * Registers this activity as the list's refresh, load-more, cell, view-type and header
     * listener, so the list calls back into onRefresh, onLoadMore, onCreateCell, getItemViewType
     * and onCreateHeaderView. The record title view goes to the keyboard bar, and clicking it also
     * resets the record view through onClick.
     */
    private void initViews() {
        listView = (TXListView<TXWLMessageModel>) findViewById(R.id.listView);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnCreateCellListener(this);
        listView.setOnGetItemViewTypeListener(this);
        listView.setOnCreateHeaderViewListener(this);
        TextView recordTitle = (TextView) findViewById(R.id.tv_record_title);
        keyBoardBar = (TXWLMessageChatKeyBoardBar) findViewById(R.id.kv_var);
        discussCountView = (TextView) findViewById(R.id.tv_discuss_count);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        discussRecyclerView = (TXWLDiscussRecyclerView) findViewById(R.id.rv_discuss);
        discussRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        keyBoardBar.setOnKeyBoardBarViewListener(this);
        keyBoardBar.setRecordInfoTitle(recordTitle);
        noNetworkView = findViewById(R.id.tv_no_network);

        findViewById(R.id.ll_arrow).setOnClickListener(this);
        findViewById(R.id.tv_discuss).setOnClickListener(this);
        recordTitle.setOnClickListener(this);
        // A press on the message list reaches onTouch, which hides the keyboard.
        listView.setOnTouchListener(this);
    }

    private void showAudioStopTip() {
        ToastHelper.showText(this, getString(R.string.txwl_audio_please_stop));
    }

    /**
     * Cancel only dismisses the dialog. Confirm finishes the activity when exit is true and
     * otherwise opens the lesson introduction. handleBack and handleIntroduce use it for record
     * status 3.
     */
    private void showLeaveAudioDialog(final boolean exit) {
        DialogBuilder.createDialog(this, null, getString(R.string.txwl_live_left_has_audio_tip),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        if (exit) {
                            finish();
                        } else {
                            openLessonIntroduce();
                        }
                    }
                });
    }

    /**
     * Same flow as showLeaveAudioDialog with a different message. It is used when the record
     * status allows leaving but the input still holds text.
     */
    private void showLeaveTextDialog(final boolean exit) {
        DialogBuilder.createDialog(this, null, getString(R.string.txwl_live_left_has_text_tip),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        if (exit) {
                            finish();
                        } else {
                            openLessonIntroduce();
                        }
                    }
                });
    }

    /**
     * Both the title back button and the system back key end here. Record status 2 refuses with a
     * tip, status 3 asks for confirmation, and any other status asks only when text is typed. For
     * example, status 0 with "hi" typed shows the text dialog, while status 0 with empty input
     * finishes at once.
     */
    private void handleBack() {
        switch (keyBoardBar.getRecordStatus()) {
            case 2:
                showAudioStopTip();
                break;
            case 3:
                showLeaveAudioDialog(true);
                break;
            default:
                if (!TextUtils.isEmpty(keyBoardBar.getTextContent())) {
                    showLeaveTextDialog(true);
                } else {
                    finish();
                }
                break;
        }

    }

    private void handleShare() {
        // The keyboard is hidden first when the bar's current type is 2. Then record status 2 only
        // shows the tip, and every other status calls presenter.stopLive().
        if (keyBoardBar.getCurrentType() == 2) {
            keyBoardBar.hideKeyBoardIfShown();
        }
        switch (keyBoardBar.getRecordStatus()) {
            case 2:
                showAudioStopTip();
                break;
            default:
                presenter.stopLive();
                break;
        }
    }

    /**
     * Same checks as handleBack, but each path that would finish the activity opens the lesson
     * introduction instead.
     */
    private void handleIntroduce() {
        switch (keyBoardBar.getRecordStatus()) {
            case 2:
                showAudioStopTip();
                break;
            case 3:
                showLeaveAudioDialog(false);
                break;
            default:
                if (!TextUtils.isEmpty(keyBoardBar.getTextContent())) {
                    showLeaveTextDialog(false);
                } else {
                    openLessonIntroduce();
                }
                break;
        }
    }

    private void openLessonIntroduce() {
        TXWLLessonIntroduceActivity.startAsStudent(this, presenter.getLesson());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Soft-keyboard popping is switched back on only 200 ms after resuming, through a post on
        // the bar; onPause switches it off at once.
        keyBoardBar.postDelayed(new Runnable() {
            public void run() {
                keyBoardBar.setSupportSoftPop(true);
            }
        }, 200);
    }

    @Override
    protected void onPause() {
        super.onPause();
        keyBoardBar.setSupportSoftPop(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Each step tolerates an onCreate that finished early: keyBoardBar and presenter are
        // null-checked, and the subscription is unsubscribed only when it exists and is still
        // subscribed.
        super.onDestroy();
        if (keyBoardBar != null) {
            keyBoardBar.resetRecord();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        MediaPlayerManager.getInstance().releasePlayer();
        if (presenter != null) {
            presenter.destroy();
        }
        TXNetworkChangeManager.getInstance(this).removeListener(this);
    }

    /**
     * Load-more is ignored. Older history arrives only through pull-to-refresh, which onRefresh
     * turns into presenter.loadHistory().
     */
    @Override
    public void onLoadMore(TXWLMessageModel model) {
    }

    @Override
    public void onRefresh() {
        presenter.loadHistory();
    }

    @Override
    public Cell<TXWLMessageModel> onCreateCell(int type) {
        MessageCell item;
        // The cases must match the values returned by getItemViewType. Any type other than 0, 1 or
        // 2 gets an EmptyMessageCell.
        switch (type) {
            case 0:
                item = new ImageMessageCell(this, this);
                break;
            case 1:
                item = new TextMessageCell(this, this);
                break;
            case 2:
                item = new MessageCellFactory(this, this, this);
                break;
            default:
                item = new EmptyMessageCell(null);
                break;
        }

        return item;
    }

    /**
     * A null item maps to type 0, the same type that gives an ImageMessageCell in onCreateCell;
     * any other item uses its own getType().
     */
    @Override
    public int getItemViewType(@Nullable TXWLMessageModel item) {
        return item != null ? item.getType() : 0;
    }

    /**
     * The list calls this when it builds its header. The binding is kept so updateHeader can
     * refresh it later, and the introduce and invite-card views send their clicks to onClick.
     */
    @Override
    public void onCreateHeaderView(View header) {
        headerBinding = (LessonLiveHeaderBinding) DataBindingUtil.bind(header);
        headerBinding.introduceView.setOnClickListener(this);
        headerBinding.inviteCardView.setOnClickListener(this);
        updateHeader();
    }

    /**
     * Does nothing until the header binding exists, the presenter is bound and it has a lesson.
     * The visibility changes run only while hasData is true, and nothing here hides those views
     * again; the lesson is rebound in both cases.
     */
    private void updateHeader() {
        if (headerBinding != null && presenter != null && presenter.getLesson() != null) {
            if (hasData) {
                headerBinding.getRoot().setVisibility(View.VISIBLE);
                headerBinding.introduceView.setVisibility(View.VISIBLE);
                headerBinding.liveTimeView.setVisibility(View.VISIBLE);
            }
            headerBinding.setLesson(presenter.getLesson());
        }
    }

    /**
     * Dispatches by view id. For the invite card, status 2 calls presenter.setMuted(true), any
     * other status opens the card's url through showErrorMessage, and a null card does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_introduce) {
            handleIntroduce();
        } else if (id == R.id.tv_discuss) {
            //讨论
            startDiscuss(presenter.getLesson().id);
        } else if (id == R.id.ll_arrow) {
            // The visibility of the count view is the toggle state: when it is shown, the count
            // and the discussion list are hidden and the arrow shows the left icon; otherwise both
            // are shown with the right icon.
            if (discussCountView.isShown()) {
                discussCountView.setVisibility(View.GONE);
                discussRecyclerView.setVisibility(View.GONE);
                arrowView.setImageResource(R.drawable.txwl_ic_arrow_double_left);
            } else {
                discussCountView.setVisibility(View.VISIBLE);
                discussRecyclerView.setVisibility(View.VISIBLE);
                arrowView.setImageResource(R.drawable.txwl_ic_arrow_double_right);
            }
        } else if (id == R.id.tv_record_title) {
            keyBoardBar.resetRecordView();
        } else if (id == R.id.tv_invite_card) {
            TXWLInviteCardModel inviteCardModel = presenter.getLesson().inviteCardInfo;
            if (inviteCardModel != null) {
                if (inviteCardModel.getStatus() == 2) {
                    presenter.setMuted(true);
                } else {
                    showErrorMessage(inviteCardModel.url);
                }
            }
        }
    }

    @Override
    public void clearInput() {
        updateHeader();
    }

    /**
     * The which argument selects the mode. 0 replaces all data, records hasMore and, for
     * scrollIndex above 0, scrolls to scrollIndex - 1, so 5 scrolls to position 4 and 0 leaves the
     * position alone. 2 replaces the data only when the list is empty, recording hasMore,
     * otherwise appends, and then scrolls to the last item. Any other value is ignored.
     */
    @Override
    public void appendMessages(List<TXWLMessageModel> messages, int which, boolean hasMore, int scrollIndex) {
        switch (which) {
            case 0:
                listView.setAllData(messages);
                setHasData(hasMore);
                if (scrollIndex > 0) {
                    listView.scrollToPosition(scrollIndex - 1);
                }
                break;
            case 2:
                if (listView.isEmpty()) {
                    listView.setAllData(messages);
                    setHasData(hasMore);
                } else {
                    listView.appendData(messages);
                }
                scrollListToLast();
                break;
        }
    }

    /**
     * The flag is always stored, but only true disables pull-to-refresh and refreshes the header;
     * a later false turns neither back.
     */
    private void setHasData(boolean hasData) {
        this.hasData = hasData;
        if (hasData) {
            listView.setPullToRefreshEnabled(false);
            updateHeader();
        }
    }

    @Override
    public void showMessageDeleted(TXWLMessageModel model) {
        listView.updateData(model);
    }

    /**
     * Replaces the whole discussion panel content, then scrolls it to the newest entry after
     * layout.
     */
    @Override
    public void showMessages(List<TXWLMessageModel> messages) {
        discussAdapter.setMessages(messages);
        scrollDiscussToBottom();
    }

    @Override
    public void markMessageSent(TXWLMessageModel model) {
        // Removes the model from the discussion panel only; the main list is untouched.
        discussAdapter.removeMessage(model);
    }

    @Override
    public void showStudentCount(int count) {
        // Fills the count into the localized format string, for example 12 gives that string with
        // 12 in place.
        discussCountView.setText(String.format(getString(R.string.txwl_live_x_student_count), count));
    }

    @Override
    public void showNotice(long id, String msg) {
        listView.showErrorView(this, id, msg);
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showText(this, msg);
    }

    /**
     * The message is always toasted. A result above 1 redraws the whole list, while 1 or below
     * refreshes only the given model, so result 2 calls notifyDataChanged.
     */
    @Override
    public void showSendResult(TXWLMessageModel model, String message, int result) {
        ToastHelper.showText(this, message);
        if (result > 1) {
            listView.notifyDataChanged();
        } else {
            listView.updateData(model);
        }
    }

    @Override
    public void markMessageFailed(TXWLMessageModel model) {
        // Drops the model from the main message list.
        listView.removeData(model);
    }

    @Override
    public void showError(long code, String error) {
        ToastHelper.showText(this, error);
    }

    public void startDiscuss(long lessonId) {
        TXWLLessonDiscussActivity.startForResult(this, lessonId, REQ_DISCUSS);
    }

    @Override
    public void showShareCard(ShareContent content) {
        hideSoftInput(this);
        ShareDialogHelper.showShareDialog(this, content, this);
    }

    @Override
    public void hideInviteCard() {
        LoadingDialog.show(this);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this, getString(R.string.txwl_recalling_message));
    }

    @Override
    public void showSending() {
        LoadingDialog.dismiss();
    }

    /**
     * This callback and the next two only change the title: the offline text, the connecting text,
     * or the lesson name saved in onCreate.
     */
    @Override
    public void hideLoading() {
        setTitleText(getString(R.string.txwl_socket_offline));
    }

    @Override
    public void showEmpty() {
        setTitleText(getString(R.string.txwl_socket_connecting));
    }

    @Override
    public void scrollToBottom() {
        setTitleText(lessonName);
    }

    @Override
    public void refreshList() {
        ToastHelper.showText(this, getString(R.string.txwl_invite_card_generation));
    }

    @Override
    public void showWarning(long id, String message) {
        ToastHelper.showText(this, message);
    }

    /**
     * Opens the given string in TXWebViewFragment; the invite-card branch of onClick passes the
     * card url through here.
     */
    @Override
    public void showErrorMessage(String msg) {
        TXWebViewFragment.launch(this, msg);
    }

    /**
     * Gives the presenter the discussion adapter's current messages.
     */
    @Override
    public List<TXWLMessageModel> getMessages() {
        return discussAdapter.getMessages();
    }

    /**
     * When the previous state was 103 with a stored height above zero and the new state is 102,
     * the keyboard is hidden. For example, (103, 600) then (102, h) hides it, but (103, 0) then
     * (102, h) does not. The new pair is then stored for the next call, and both lists scroll to
     * their last items.
     */
    @Override
    public void onKeyBoardHeightChanged(int state, int height) {
        if (statusCode == 103 && statusCount > 0 && state == 102) {
            keyBoardBar.hideKeyBoardIfShown();
        }
        statusCode = state;
        statusCount = height;
        scrollListToLast();
        scrollDiscussToBottom();
    }

    @Override
    public void onRecordFinished(String record, int time) {
        // Passes the finished recording and its duration to presenter.sendTextWithType.
        presenter.sendTextWithType(record, time);
    }

    @Override
    public void onSendText(String strText) {
        presenter.sendText(strText);
    }

    @Override
    public void onBlackboardClick() {
        // The chosen blackboard image comes back through onActivityResult under REQ_BLACKBOARD.
        TXWLBlackboardManagerActivity.start(this, presenter.getLesson().id, REQ_BLACKBOARD);
    }

    @Override
    public void onImageClick() {
        ImagePickerHelper.pickImage(this, REQ_IMAGE);
    }

    @Override
    public void updateMessage(final TXWLMessageModel model) {
        // The input is cleared first, then the message is added and the list is scrolled to it
        // after layout.
        keyBoardBar.clearInput();
        listView.addData(model);
        scrollListToLast();
    }

    @Override
    public void scrollToMessage(TXWLMessageModel message) {
        listView.updateData(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A blackboard result sends the image's remote url
        // with a null file path, and a null intent is skipped.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_BLACKBOARD) {
                if (data != null) {
                    TXWLBlackboardImageModel imageModel = (TXWLBlackboardImageModel) data.getSerializableExtra("intent.item");
                    presenter.sendImage(null, imageModel.url, imageModel.width, imageModel.height);
                }
            } else if (requestCode == REQ_IMAGE) {
                // Each picked image is compressed through flatMap and sent with its local file
                // path and a null url as soon as compression emits it, so three picks become three
                // sendImage calls. An error from any compression ends the whole chain with a log
                // line, and images not yet sent are not sent.
                final ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                if (images != null && !images.isEmpty()) {
                    subscription = Observable.from(images)
                            .flatMap(new Func1<TXImageModel, Observable<TXImageModel>>() {
                                @Override
                                public Observable<TXImageModel> call(TXImageModel image) {
                                    ChunkedLogger.debug("TXWLLessonLiveActivity", "compress " + image.toString());
                                    return ImageCompressor.compressImageHighQuality(TXWLLessonLiveActivity.this, image);
                                }
                            })
                            .subscribe(
                                    new Action1<TXImageModel>() {
                                        @Override
                                        public void call(TXImageModel image) {
                                            ChunkedLogger.debug("TXWLLessonLiveActivity", "compressd " + image.toString());
                                            presenter.sendImage(image.getFilePath(), null, image.getWidth(), image.getHeight());
                                        }
                                    },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            ChunkedLogger.debug("TXWLLessonLiveActivity", "compressImage onError");
                                        }
                                    }
                            );
                }
            } else if (requestCode == REQ_DISCUSS && data != null) {
                // Text written on the discussion screen is sent like typed input.
                String strContent = data.getStringExtra("intent.content");
                presenter.sendText(strContent);
            }
        }
    }

    @Override
    public void onShareResult(TXSharePlatform which, ApiError2 error) {
        ShareResultToast.showResultToast(this, which, error);
    }

    @Override
    public void onResend(final TXWLMessageModel item) {
        // Cancel only dismisses. Confirm dismisses and calls presenter.startLive(); the item
        // itself is not passed on.
        DialogBuilder.createDialog(this, "",
                getString(R.string.txwl_retry_message),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        presenter.startLive();
                    }
                });
    }

    @Override
    public void onMessageLongClick(final View view, final TXWLMessageModel item) {
        // Shows a recall tip anchored to the pressed view, with the arrow position and Y offset
        // taken from the same dimension and an X offset of 6. Tapping it leads to
        // showRecallConfirm.
        new TipsBuilder(view, getString(R.string.txwl_recall))
                .setArrowPosition(getResources().getDimensionPixelSize(R.dimen.tx_cell_space_10))
                .setOffsetY(getResources().getDimensionPixelSize(R.dimen.tx_cell_space_10))
                .setOffsetX(6)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRecallConfirm(item);
                    }
                })
                .update();
    }

    /**
     * Only the confirm button reaches presenter.deleteMessage; cancel leaves the message as it is.
     */
    private void showRecallConfirm(final TXWLMessageModel message) {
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
                        presenter.deleteMessage(message);
                    }
                });

    }

    private void scrollListToLast() {
        // Posted so that it runs after the pending layout and sees the newest data. Ten items
        // scroll to position 9; null data leaves count at 0, so scrollToPosition receives -1.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                List models = listView.getAllData();
                if (models != null) {
                    count = models.size();
                }
                listView.scrollToPosition(count - 1);
            }
        });
    }

    private void scrollDiscussToBottom() {
        // Posted for the same reason as scrollListToLast; an empty adapter gives a target position
        // of -1.
        discussRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                final int count = discussAdapter.getItemCount();
                discussRecyclerView.scrollToPosition(count - 1);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed;
        // While the keyboard bar is shown, key events go to the bar, except with record status 2,
        // where every event, back included, is consumed and resets the recording. Otherwise normal
        // dispatch runs, which is how back reaches onBackPressed and handleBack.
        if (keyBoardBar.isKeyBoardShown()) {
            switch (keyBoardBar.getRecordStatus()) {
                case 2:
                    consumed = true;
                    keyBoardBar.resetRecord();
                    break;
                default:
                    consumed = keyBoardBar.dispatchKeyEvent(event);
                    break;
            }
        } else {
            consumed = super.dispatchKeyEvent(event);
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only a press starts this. The result of hideKeyBoardIfShown becomes the listener's
        // result, so a press that hides the keyboard is consumed by this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return keyBoardBar.hideKeyBoardIfShown();
        }
        return false;
    }

    @Override
    public void onNetworkStatusChanged(TXNetworkChangeManager.NetworkStatus status) {
        // Every status other than DISCONNECTED calls presenter.startLive() and hides the offline
        // banner, so each such change starts the live session again; DISCONNECTED only shows the
        // banner.
        if (status != TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            presenter.startLive();
            noNetworkView.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isLocked() {
        // Record status 2 shows the stop tip and returns true. Status 3 hides the keyboard but,
        // like every other status, returns false.
        switch (keyBoardBar.getRecordStatus()) {
            case 2:
                showAudioStopTip();
                return true;
            case 3:
                keyBoardBar.hideKeyBoardIfShown();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        // Reports the activity as visible exactly when BaseActivity's isActive says it is active.
        return super.isActive();
    }
}
