/*
 * Drives a lesson's live chat screen. start subscribes to the lesson's room engine, loads the
 * newest messages and the invite card, and registers for bus events. Messages are kept in time
 * order in messages, each with a showTime flag, and audio messages are chained to the next audio
 * message; older history pages are put in front. Outgoing text, image and audio messages are added
 * locally and then sent one at a time from a pending queue, with results returning to onResult.
 * destroy stops the engine, cancels requests and clears state.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.utils.TXTimeUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLImageMessageBodyModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLInviteCardModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRecallMessageListResultModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLShareModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LiveChatPresenter implements SendCallback, LessonLiveContract.LessonLivePresenter {

  /**
   * Static, so it is shared by every instance; it is held while messages and audioMessages are
   * changed or scanned in callbacks, send methods and the recall job.
   */
  private static final Object LOCK = new Object();
  private LessonLiveContract.LessonLiveView view;


  private TXWLLessonModel lesson = new TXWLLessonModel();
  private TXWLService dataManager = TXWLService.getInstance();
  private RequestHandle messagesRequest;
  private RequestHandle moreMessagesRequest;
  private RequestHandle shareRequest;
  private RequestHandle revokeRequest;
  private RequestHandle inviteCardRequest;
  private ShareContent shareInfo;
  /**
   * Request tokens passed with fetches; destroy sets both to null.
   */
  private Object lessonToken = new Object();
  private Object sendToken = new Object();
  /**
   * Oldest first; loadOlderMessages uses the index of element 0 as the anchor for the next older
   * page.
   */
  private List<TXWLMessageModel> messages = new ArrayList<>();
  /**
   * Insertion-ordered, so sendNextPending always takes the oldest queued message, and adding an
   * equal message again leaves a single entry.
   */
  private Set<TXWLMessageModel> pendingMessages = new LinkedHashSet<>();
  /**
   * True while one send is in flight; onResult clears it, which keeps sends strictly one at a
   * time.
   */
  private boolean sending;
  /**
   * Set when the latest page loads successfully; until then loadHistory requests the latest page
   * again instead of paging back.
   */
  private boolean loaded = false;
  private List<TXWLMessageModel> audioMessages = new ArrayList<>();

  public LiveChatPresenter(LessonLiveContract.LessonLiveView view, TXWLLessonModel lesson) {
    this.view = view;
    this.lesson = lesson;
    // Binding happens before start, which runs here, so constructing the presenter also subscribes
    // to the room and begins loading.
    this.view.onBind(this);
    start();
  }

  @Override
  public void start() {
    subscribeRoom();
    loadLatestMessages();
    view.showStudentCount(lesson.studentCount);
    // With false, the call only stores a non-null invite card on the lesson and clears input on
    // success; nothing else is shown, even on error.
    setMuted(false);
    EventUtils.registerEvent(this);
  }

  @Override
  public void setMuted(final boolean muted) {
    if (muted) {
      view.hideInviteCard();
    }
    // With muted true, the invite card is hidden first and the callback shows sending. On success
    // it then calls showErrorMessage with the card url if the card status is 0, or refreshList
    // otherwise; on failure it shows a warning.
    inviteCardRequest = dataManager.fetchInviteCard(lessonToken, lesson.id, new ApiCallbacks.ApiCallback<TXWLInviteCardModel>() {
      @Override
      public void onModelResult(ApiError error, TXWLInviteCardModel inviteCardInfo, Object tag) {
        if (muted) {
          view.showSending();
        }
        if (0 == error.code) {
          if (inviteCardInfo != null) {
            lesson.inviteCardInfo = inviteCardInfo;
            view.clearInput();
            if (muted) {
              if (lesson.inviteCardInfo.getStatus() == 0) {
                view.showErrorMessage(lesson.inviteCardInfo.url);
              } else {
                view.refreshList();
              }
            }
          }
        } else if (muted) {
          view.showWarning(error.code, error.message);
        }
      }
    });
  }

  @Override
  public void loadHistory() {
    if (!loaded) {
      loadLatestMessages();
    } else {
      loadOlderMessages();
    }
  }

  private void loadLatestMessages() {
    messagesRequest = dataManager.fetchLatestMessages(lessonToken, lesson.id, new ApiCallbacks.ListCallback<TXWLMessageModel>() {
      @Override
      public void onListResult(ApiError error, List<TXWLMessageModel> datas, Object tag) {
        // Responses that arrive after the view stops being visible are dropped.
        if (!view.isVisible()) return;
        if (0 == error.code) {
          synchronized (LOCK) {
            loaded = true;
            boolean noMoreHistory = true;
            if (datas != null && datas.size() > 0) {
              // History is exhausted when the first message has index 1 or the page holds fewer
              // than 50 items. For example, 50 items starting at index 51 leave more to load,
              // while 30 items do not.
              noMoreHistory = datas.get(0).index == 1;
              if (!noMoreHistory) {
                noMoreHistory = datas.size() < 50;
              }
              messages.addAll(datas);
            }
            computeShowTimes();
            collectAudioMessages();
            List<TXWLMessageModel> target = new ArrayList<>(messages);
            // The view receives a copy of messages; 2 is the mode for this latest load, and -1
            // fills the count slot that older loads set to the page size.
            view.appendMessages(target, 2, noMoreHistory, -1);
          }
        } else {
          loaded = false;
          view.showNotice(error.code, error.message);
        }
      }
    });
  }

  private void loadOlderMessages() {
    // The oldest held message's index anchors the request, and 1 is used when no messages are
    // held.
    TXWLMessageModel message = messages.size() == 0 ? null : messages.get(0);
    long startIndex = message == null ? 1 : message.index;
    moreMessagesRequest = dataManager.fetchMessagesBefore(lessonToken, lesson.id, startIndex, new ApiCallbacks.ListCallback<TXWLMessageModel>() {
      @Override
      public void onListResult(ApiError error, List<TXWLMessageModel> datas, Object tag) {
        if (!view.isVisible()) return;
        if (0 == error.code) {
          synchronized (LOCK) {
            boolean noMoreHistory = false;
            int loadCount = -1;
            // A null page leaves noMoreHistory false and loadCount -1. Otherwise the end test
            // matches the latest load, applied to the merged list's first index or to fewer than
            // 50 new items.
            if (datas != null) {
              loadCount = datas.size();
              messages.addAll(0, datas);  //放到消息集合最前面
              noMoreHistory = messages.size() <= 0 ? false : messages.get(0).index == 1;
              if (!noMoreHistory) noMoreHistory = datas.size() < 50;
            }
            computeShowTimes();
            collectAudioMessages();
            List<TXWLMessageModel> target = new ArrayList<>(messages);
            view.appendMessages(target, 0, noMoreHistory, loadCount);
          }
        } else {
          view.showNotice(error.code, error.message);
        }
      }
    });
  }

  //第一条消息总是显示时间
  private void computeShowTimes() {
    // Only messages without a preMessage are linked and timed, so flags set earlier are kept.
    // After a prepend, the former first message, skipped while it sat at position 0, is linked to
    // the last message of the new page. showTime is true unless TXTimeUtils.isWithinFiveMinutes
    // holds for the two create times.
    int size = messages.size();
    for (int i = 0; i < size; i++) {
      TXWLMessageModel message = messages.get(i);
      if (i == 0) {
        message.showTime = true;
        continue;
      }
      if (null == message.preMessage) {
        message.preMessage = messages.get(i - 1);
        message.showTime = !TXTimeUtils.isWithinFiveMinutes(message.createTime.getTimeInMillis(), message.preMessage.createTime.getTimeInMillis());
      }
    }
  }

  /**
   * Links an outgoing message to the current last message before it is added; with an empty list
   * it simply shows its time.
   */
  private void appendShowTime(TXWLMessageModel message) {
    int size = messages.size();
    if (0 == size) {
      message.showTime = true;
      return;
    }
    message.preMessage = messages.get(size - 1);
    message.showTime = !TXTimeUtils.isWithinFiveMinutes(message.createTime.getTimeInMillis(), message.preMessage.createTime.getTimeInMillis());
  }

  private void collectAudioMessages() {
    audioMessages.clear();
    //因为集合中的消息已经是按照时间顺序排列的，所以这里为了得到正确的语音消息顺序，需要从头向尾遍历
    int size = messages.size();
    for (int i = 0; i < size; i++) {
      TXWLMessageModel message = messages.get(i);
      if (message.getType() == 2) {
        audioMessages.add(message);
      }
    }
    // Every audio message except the last points to the next one. For example, audio messages at
    // positions 2, 5 and 9 give the links 2→5 and 5→9.
    size = audioMessages.size();
    for (int i = 0; i < size; i++) {
      if (i < size - 1) {
        audioMessages.get(i).nextAudioMessage = audioMessages.get(i + 1);
      }
    }
  }

  /**
   * Extends the chain for a newly sent audio message: the previous last audio message now points
   * to it.
   */
  private void linkAudioMessage(TXWLMessageModel message) {
    synchronized (LOCK) {
      int size = audioMessages.size();
      if (size > 0) {
        audioMessages.get(size - 1).nextAudioMessage = message;
      }
      audioMessages.add(message);
    }
  }

  @Override
  public void sendText(String text) {
    // Empty text is ignored. Otherwise the message is timed against the current last message,
    // shown, stored under the lock and queued, and sending starts only if no send is in flight.
    if (!StringUtils.isEmpty(text)) {
      TXWLMessageModel message = MessageFactory.createTextMessage(text);
      message.lessonId = lesson.id;
      message.setAreaType(0);
      appendShowTime(message);
      view.updateMessage(message);
      synchronized (LOCK) {
        messages.add(message);
      }
      pendingMessages.add(message);
      sendNextPending();
    }
  }

  @Override
  public void sendImage(String url, String imageUrl, int width, int height) {
    // Images without a positive width and height are ignored; otherwise this follows the same
    // steps as sendText.
    if (width > 0 && height > 0) {
      TXWLMessageModel message = MessageFactory.createImageMessage(url, imageUrl, width, height);
      message.lessonId = lesson.id;
      message.setAreaType(0);
      appendShowTime(message);
      view.updateMessage(message);
      synchronized (LOCK) {
        messages.add(message);
      }
      pendingMessages.add(message);
      sendNextPending();
    }
  }

  @Override
  public void sendTextWithType(String voiceUrl, int length) {
    if (!StringUtils.isEmpty(voiceUrl)) {
      TXWLMessageModel message = MessageFactory.createAudioMessage(voiceUrl, length);
      message.lessonId = lesson.id;
      message.setAreaType(0);
      appendShowTime(message);
      // Voice messages also join the audio chain before the same show, store and queue steps.
      linkAudioMessage(message);
      view.updateMessage(message);
      synchronized (LOCK) {
        messages.add(message);
      }
      pendingMessages.add(message);
      sendNextPending();
    }
  }

  private void sendNextPending() {
    // Returns when the queue is empty or a send is already running. onResult calls this again
    // after each success, so the queue drains in order.
    if (pendingMessages.isEmpty() || sending) return;
    sending = true;
    TXWLMessageModel message = pendingMessages.iterator().next();
    // a message that failed before is sent again
    if (3 == message.getStatus()) {
      // 3 is the status that onResult gives every pending message after a failed send; it is set
      // back to 1 here, and the view scrolls to the message being retried.
      message.setStatus(1);
      view.scrollToMessage(message);
    }
    dataManager.sendMessage(message, this);
  }

  @Override
  public void startLive() {
    // Only resumes the pending queue, for example after a failure has left messages waiting.
    sendNextPending();
  }

  @Override
  public void deleteMessage(final TXWLMessageModel message) {
    view.showLoading();
    // A successful recall is reported through markMessageFailed. A fatal error gets the default
    // error display, and any other error goes to showError.
    revokeRequest = dataManager.recallMessage(sendToken, message, new ApiCallbacks.DataCallback() {
      @Override
      public void onDataBack(ApiError error, Object tag) {
        if (!view.isVisible()) return;
        view.showSending();
        if (0 == error.code) {
          view.markMessageFailed(message);
        } else {
          if (error.isFatal()) error.showDefaultError();
          else view.showError(error.code, error.message);
        }
      }
    });
  }

  public void onEventMainThread(MessageListEvent event) {
    // Reverses the event's own list in place before passing it to the view.
    Collections.reverse(event.messages);
    view.showMessages(event.messages);
  }

  public void onEventMainThread(CountEvent event) {
    view.showStudentCount(event.count);
  }

  public void onEventMainThread(ConnectionStateEvent event) {
    // State 2 also scrolls to the bottom and fetches recall lists; states other than 0, 1 and 2
    // are ignored.
    switch (event.state) {
      case 0:
        view.hideLoading();
        break;
      case 1:
        view.showEmpty();
        break;
      case 2:
        view.scrollToBottom();
        loadRecalledMessages();
        break;
      default:
        break;
    }
  }

  private void loadRecalledMessages() {
    // Ids from the first lookup are matched against messages held here and passed to
    // markMessageFailed. Ids from the second are matched against the view's own list and passed to
    // markMessageSent.
    dataManager.fetchRecallMessages(sendToken, lesson.id, new ApiCallbacks.ApiCallback<TXWLRecallMessageListResultModel>() {
      @Override
      public void onModelResult(ApiError error, TXWLRecallMessageListResultModel model, Object tag) {
        if (!view.isVisible()) return;
        if (0 == error.code && model != null) {
          removeRecalledMessages(model.recallMessageIdList);
        }
      }
    });
    dataManager.fetchRecallMessagesNext(sendToken, lesson.id, new ApiCallbacks.ApiCallback<TXWLRecallMessageListResultModel>() {
      @Override
      public void onModelResult(ApiError error, TXWLRecallMessageListResultModel model, Object tag) {
        if (!view.isVisible()) return;
        if (0 == error.code && model != null) {
          removeRecalledFromCache(model.recallMessageIdList);
        }
      }
    });
  }

  private void removeRecalledMessages(final List<Long> ids) {
    if (ids == null || ids.size() == 0) return;
    // Matching runs in a background job. Each id matches at most one message by index, and the
    // lock is taken for each id rather than for the whole scan.
    ImageTaskUtils.runJob(new BackgroundJob() {
      List<TXWLMessageModel> results = new ArrayList<>();

      @Override
      public void run() {
        for (Long id : ids) {
          synchronized (LOCK) {
            for (TXWLMessageModel message : messages) {
              if (message.index == id) {
                results.add(message);
                break;
              }
            }
          }
        }
      }

      @Override
      public void finish() {
        // Runs after run(), so results is complete here.
        for (TXWLMessageModel message : results) {
          view.markMessageFailed(message);
        }
      }
    });
  }

  private void removeRecalledFromCache(final List<Long> ids) {
    if (ids == null || ids.size() == 0) return;
    // The view's list is copied on the calling thread, so the background scan works on a snapshot;
    // a null or empty list ends the call.
    final List<TXWLMessageModel> cached = view.getMessages() == null ? null : new ArrayList<>(view.getMessages());
    if (cached == null || cached.size() == 0) return;
    ImageTaskUtils.runJob(new BackgroundJob() {
      List<TXWLMessageModel> results = new ArrayList<>();

      @Override
      public void run() {
        for (Long id : ids) {
          for (TXWLMessageModel message : cached) {
            if (message.index == id) {
              results.add(message);
              break;
            }
          }
        }
      }

      @Override
      public void finish() {
        for (TXWLMessageModel message : results) {
          view.markMessageSent(message);
        }
      }
    });
  }

  public void onEventMainThread(OfflineIdsEvent event) {
    removeRecalledMessages(event.ids);
  }

  public void onEventMainThread(OnlineIdsEvent event) {
    removeRecalledFromCache(event.ids);
  }

  public void onEventMainThread(MessageEvent event) {
    if (event.message != null) {
      view.markMessageSent(event.message);
    }
  }

  @Override
  public void onResult(TXWLMessageModel message, ApiError error) {
    // Cleared first, so the sendNextPending call below can go ahead.
    sending = false;
    if (0 == error.code) {
      if (message.getType() == 1) {
        TXWLImageMessageBodyModel temp = (TXWLImageMessageBodyModel) message.messageBody;
        // For images, the sent URL is recorded as true in ObjectCache under a key built from the
        // body url.
        ObjectCache.getInstance().putBoolean("txwl.cache.key.image.send.url." + temp.url, true);
      }
      view.showMessageDeleted(message);
      // On success the message leaves the queue and the next message is sent. On failure, every
      // pending message is set to 3 and the queue waits until sendNextPending runs again, for
      // example from startLive or a new send.
      pendingMessages.remove(message);
      sendNextPending();
    } else {
      for (TXWLMessageModel msg : pendingMessages) {
        msg.setStatus(3);
      }
      view.showSendResult(message, error.message, pendingMessages.size());
    }
  }

  @Override
  public void stopLive() {
    // Share content is fetched once and cached in shareInfo, and later calls reuse it.
    if (shareInfo != null) {
      view.showShareCard(shareInfo);
    } else {
      view.hideInviteCard();
      shareRequest = dataManager.fetchShare(lessonToken, lesson.id, new ApiCallbacks.ApiCallback<TXWLShareModel>() {
        @Override
        public void onModelResult(ApiError error, TXWLShareModel shareModel, Object tag) {
          if (!view.isVisible()) return;
          view.showSending();
          if (0 == error.code) {
            shareInfo = dataManager.toShareContent(shareModel);
            view.showShareCard(shareInfo);
          } else {
            view.showToast(error.message);
          }
        }
      });
    }
  }

  public void subscribeRoom() {
    // The engine is keyed by lesson id; unsubscribeRoom stops the same id in destroy.
    dataManager.startEngine(lesson.id);
  }

  public void unsubscribeRoom() {
    dataManager.stopEngine(lesson.id);
  }

  @Override
  public TXWLLessonModel getLesson() {
    return lesson;
  }

  @Override
  public void destroy() {
    unsubscribeRoom();
    if (messagesRequest != null) messagesRequest.cancel();
    if (moreMessagesRequest != null) moreMessagesRequest.cancel();
    if (shareRequest != null) shareRequest.cancel();
    if (messages != null) messages.clear();
    if (pendingMessages != null) pendingMessages.clear();
    if (revokeRequest != null) revokeRequest.cancel();
    if (inviteCardRequest != null) inviteCardRequest.cancel();
    shareInfo = null;
    lessonToken = null;
    sendToken = null;
    EventUtils.unRegisterEvent(this);
  }
}
