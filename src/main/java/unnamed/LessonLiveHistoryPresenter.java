/*
 * Runs the lesson history screen. Through TXWLService it fetches the invite card, the three most
 * recent messages, older pages and the share card, sends private text and recalls messages, and it
 * pushes each result to the bound view. Paged messages are kept in one list, and after every page
 * they are re-linked to their predecessor for time headers and to the next audio message. Most
 * requests keep their handle so that release can cancel them.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.utils.TXTimeUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLInviteCardModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLShareModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LessonLiveHistoryPresenter implements LessonLiveHistoryContract.LessonHistoryPresenter {

    private TXWLLessonModel lesson = new TXWLLessonModel();
    private ShareContent shareCard;

    private LessonLiveHistoryContract.LessonLiveHistoryView view;
    private TXWLService dataManager;

    private RequestHandle shareRequest;
    private RequestHandle historyRequest;
    private RequestHandle sendRequest;
    private RequestHandle deleteRequest;
    private RequestHandle inviteRequest;

    /**
     * lock goes with every request except the recall, which uses messageLock; release sets both to
     * null.
     */
    private Object lock;
    private Object messageLock;

    /**
     * Paged messages in the order the pages arrived; historyMessages separately holds the short
     * recent list given to showMessages.
     */
    private List<TXWLMessageModel> messages = new ArrayList<>();
    private List<TXWLMessageModel> audioMessages = new ArrayList<>();

    private List<TXWLMessageModel> historyMessages;

    /**
     * Static, so linkAudioMessages runs one call at a time across all presenter instances, not
     * just within this one.
     */
    private final static Object LOCK = new Object();

    /**
     * The lesson must be set before loadLesson runs, since loadLesson reads its student count and
     * id. A null lesson keeps the empty default model.
     */
    public LessonLiveHistoryPresenter(LessonLiveHistoryContract.LessonLiveHistoryView view, TXWLLessonModel lesson) {
        dataManager = TXWLService.getInstance();
        lock = new Object();
        messageLock = new Object();

        this.view = view;
        if (lesson != null) {
            this.lesson = lesson;
        }
        view.onBind(this);

        loadLesson();
    }

    @Override
    public void loadLesson() {
        view.showStudentCount(lesson.studentCount);
        loadInviteCard(false);
    }

    @Override
    public void loadInviteCard(final boolean withLoading) {
        if (withLoading) {
            this.view.showLoading();
        }
        inviteRequest = dataManager.fetchInviteCard(lock, lesson.id, new ApiCallbacks.ApiCallback<TXWLInviteCardModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, final TXWLInviteCardModel inviteCardInfo, Object o) {
                if (withLoading) {
                    LessonLiveHistoryPresenter.this.view.hideLoading();
                }
                if (0L == apiResult.code) {
                    if (inviteCardInfo != null) {
                        LessonLiveHistoryPresenter.this.lesson.inviteCardInfo = inviteCardInfo;
                        LessonLiveHistoryPresenter.this.view.hideInviteCard();
                        if (withLoading) {
                            // status 0: the invite card url is available
                            if (LessonLiveHistoryPresenter.this.lesson.inviteCardInfo.getStatus() == 0) {
                                LessonLiveHistoryPresenter.this.view.showInviteCard(LessonLiveHistoryPresenter.this.lesson.inviteCardInfo.url);
                            } else {
                                LessonLiveHistoryPresenter.this.view.showEmpty();
                            }
                        }
                    }
                } else if (withLoading) {
                    LessonLiveHistoryPresenter.this.view.showNotice(apiResult.code, apiResult.message);
                }
            }
        });
    }

    @Override
    public void loadMoreMessages(TXWLMessageModel first) {
        // A null first message asks for index 0, which the callback treats as the first page.
        long index = (first != null) ? first.index : 0;
        dataManager.fetchMessagesBefore(lock, this.lesson.id, index, new ApiCallbacks.ListCallback<TXWLMessageModel>() {
            @Override
            public void onListResult(ApiResult apiResult, List<TXWLMessageModel> list, Object o) {
                // The request tag is cast to Long and read as the requested index, which decides
                // between replacing the list and appending to it.
                long index = (Long) o;
                // mode 1 for the first page, 2 for a following page
                if (0L == apiResult.code) {
                    if (index == 0) {
                        // The first page replaces the list object itself, so links built on the
                        // earlier messages go away with them.
                        messages = list;
                        assignTimeFlags();
                        linkAudioMessages();
                        view.appendMessages(list, 1);
                    } else {
                        // Later pages are appended after the messages already held.
                        // assignTimeFlags then links only the new ones, because the earlier
                        // messages already have a predecessor.
                        messages.addAll(list);
                        assignTimeFlags();
                        linkAudioMessages();
                        view.appendMessages(list, 2);
                    }
                } else {
                    if (index == 0) {
                        view.showSendResult(apiResult.code, apiResult.message, 1);
                    } else {
                        view.showSendResult(apiResult.code, apiResult.message, 2);
                    }
                }
            }
        });
    }


    /**
     * Sets each message's showTime flag. The first message always shows its time. Each later
     * message without a predecessor link is linked to the one before it, and shows its time only
     * when TXTimeUtils.isWithinFiveMinutes is false for the two create times. Messages that are
     * already linked keep their flag.
     */
    private void assignTimeFlags() {
        int count = messages.size();
        for (int index = 0; index < count; index++) {
            TXWLMessageModel message = messages.get(index);
            if (index == 0) {
                message.showTime = true;
            } else {
                if (message.preMessage == null) {
                    message.preMessage = messages.get(index - 1);
                    message.showTime = !TXTimeUtils.isWithinFiveMinutes(message.createTime.getTimeInMillis(), message.preMessage.createTime.getTimeInMillis());
                }
            }
        }
    }

    /**
     * Rebuilds audioMessages from the type-2 entries in list order and chains each to the
     * following one. Audio at positions 1, 4 and 6 gives links from 1 to 4 and from 4 to 6, while
     * the last keeps whatever nextAudioMessage it had.
     */
    private void linkAudioMessages() {
        synchronized (LOCK) {
            audioMessages.clear();
            int count = messages.size();
            for (int index = 0; index < count; index++) {
                TXWLMessageModel message = messages.get(index);
                // type 2 is an audio message
                if (message.getType() == 2) {
                    audioMessages.add(message);
                }
            }
            int size = audioMessages.size();
            for (int index = 0; index < size; index++) {
                if (index < size - 1) {
                    audioMessages.get(index).nextAudioMessage = audioMessages.get(index + 1);
                } else {
                    break;
                }
            }
        }
    }


    @Override
    public void loadHistory() {
        // Asks for three messages and reverses them in place before showing them. The same list
        // object then becomes the window that sendText trims and appends to.
        historyRequest = dataManager.fetchMessagesByCount(lock, lesson.id, 3, new ApiCallbacks.ListCallback<TXWLMessageModel>() {
            @Override
            public void onListResult(ApiResult apiResult, List<TXWLMessageModel> list, Object o) {
                if (0L == apiResult.code) {
                    historyMessages = list;
                    Collections.reverse(historyMessages);
                    view.showMessages(historyMessages);
                } else {
                    ChunkedLogger.debug("TXWLLessonLiveHistoryPresenter", apiResult.toString());
                }
            }
        });
    }

    @Override
    public void shareLesson() {
        // The share content is built from the first successful fetch and reused by every later
        // call without a request.
        if (shareCard != null) {
            view.showShareCard(shareCard);
        } else {
            view.showLoading();
            shareRequest = dataManager.fetchShare(lock, lesson.id, new ApiCallbacks.ApiCallback<TXWLShareModel>() {
                @Override
                public void onModelResult(ApiResult apiResult, TXWLShareModel txwlShareModel, Object o) {
                    view.hideLoading();
                    if (0L == apiResult.code) {
                        shareCard = dataManager.toShareContent(txwlShareModel);
                        view.showShareCard(shareCard);
                    } else {
                        view.showErrorMessage(apiResult.message);
                    }
                }
            });
        }
    }

    @Override
    public TXWLLessonModel getLesson() {
        return lesson;
    }

    @Override
    public void sendText(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        view.showLoading();
        final TXWLMessageModel message = MessageFactory.createPrivateTextMessage(text);
        message.lessonId = lesson.id;
        sendRequest = dataManager.sendMessageNoResult(lock, message, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult apiResult, Object sendResult) {
                view.hideLoading();
                if (0L == apiResult.code) {
                    // Keeps a window of three: when full, the entry at index 0 is dropped before
                    // appending. If loadHistory has not succeeded, the window starts empty.
                    if (historyMessages == null) {
                        historyMessages = new ArrayList<>();
                    }
                    if (historyMessages.size() >= 3) {
                        historyMessages.remove(0);
                    }
                    historyMessages.add(message);
                    view.showMessages(historyMessages);
                } else {
                    view.showToast(apiResult.message);
                }
            }
        });
    }

    @Override
    public void deleteMessage(final TXWLMessageModel message) {
        view.showSending();
        // The recall runs under messageLock rather than lock, and the callback calls hideLoading
        // before it branches on the result.
        deleteRequest = dataManager.recallMessage(messageLock, message, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult apiResult, Object o) {
                view.hideLoading();
                if (0L == apiResult.code) {
                    view.markMessageSent(message);
                } else if (apiResult.isFatal()) {
                    apiResult.showDefaultError();
                } else {
                    view.showError(apiResult.code, apiResult.message);
                }
            }
        });
    }

    @Override
    public void release() {
        if (shareRequest != null) {
            shareRequest.cancel();
        }
        if (historyRequest != null) {
            historyRequest.cancel();
        }
        if (sendRequest != null) {
            sendRequest.cancel();
        }
        if (deleteRequest != null) {
            deleteRequest.cancel();
        }
        if (inviteRequest != null) {
            inviteRequest.cancel();
        }
        lock = null;
        messageLock = null;
    }

}
