/*
 * Loads searched lesson pages from TXWLService for a LessonListContract view and routes lesson
 * clicks. Lessons with owner type 0 open the live screen or the history screen depending on
 * status, and other lessons open their liveUrl. Once start has registered it, any EngineEvent
 * refreshes the view. destroy cancels the last request and unregisters from events.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

import java.util.List;

public class LessonListPresenter extends MineLessonPresenter implements LessonListContract.Presenter {

  private TXWLService dataManager = TXWLService.getInstance();
  private LessonListContract.View2 view;
  private RequestHandle request;
  /**
   * Token passed with each request; destroy sets it to null.
   */
  private Object lock = new Object();

  public LessonListPresenter(LessonListContract.View2 view) {
    super(view);
    this.view = view;
    view.setPresenter(this);
  }

  @Override
  public void start() {
    EventUtils.registerEvent(this);
  }

  @Override
  public RequestHandle loadLessons(TXWLLessonModel start, String keyword) {
    // A null start becomes -1. The callback reads requestId as the request's lastId: -1 yields
    // state 1 (replace), and any other value yields state 2 (append).
    long lastId = start == null ? -1 : start.id;
    request = dataManager.fetchLessonPageBySearch(lock, keyword, lastId, new ApiCallbacks.ListCallback<TXWLLessonModel>() {
      @Override
      public void onListResult(ApiError error, List<TXWLLessonModel> models, Object requestId) {
        // Results that arrive after the view is inactive are dropped.
        if (!view.isActive()) {
          return;
        }
        if (0 == error.code) {
          long lastId = (long) requestId;
          if (lastId == -1) {
            view.showLessons(models, 1);
          } else {
            view.showLessons(models, 2);
          }
        } else {
          view.showLessonError(error.code, error.message);
        }
      }
    });
    return request;
  }

  @Override
  public void onLessonClick(TXWLLessonModel lesson) {
    if (lesson == null) return;
    // A status other than 0 or 1 on an owner-type-0 lesson does nothing.
    if (lesson.getOwnerType() == 0) {
      if (lesson.getStatus() == 0) {
        view.openLiveLesson(lesson);
      } else if (lesson.getStatus() == 1) {
        view.openHistory(lesson);
      }
    } else {
      view.openUrl(lesson.liveUrl);
    }
  }

  @Override
  public void onEventMainThread(EngineEvent event) {
    view.refreshLessons();
  }

  @Override
  public void requestLessonList(TXWLLessonModel start) {

  }

  @Override
  public void destroy() {
    if (request != null) {
      request.cancel();
    }
    lock = null;
    EventUtils.unRegisterEvent(this);
  }
}
