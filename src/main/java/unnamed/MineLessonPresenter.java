/*
 * Drives MineLessonFragment: it pages lessons of type 0 from TXWLService, routes clicks by lesson
 * status, and hides or displays a lesson on the server. When the server reports code 0 it also
 * changes the model's status locally. The constructor binds itself to the view and registers with
 * EventUtils, and it handles EngineEvent by asking the view to refresh. One requestToken is shared
 * by all requests. release must be called to cancel the latest list request, drop the token and
 * unregister.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

import java.util.List;

import unnamed.ApiCallbacks.DataCallback;
import unnamed.ApiCallbacks.ListCallback;

/**
 * 公开或审核课程
 */

public class MineLessonPresenter implements LessonContract.LessonPresenter {

    private LessonContract.LessonView view;
    private TXWLService mineService;
    /**
     * Holds only the handle of the most recent list request, which release cancels.
     */
    private RequestHandle listDisposable;
    /**
     * One token passed with every request from this presenter; release sets it to null.
     */
    private Object requestToken;


    public MineLessonPresenter(LessonContract.LessonView view) {
        mineService = TXWLService.getInstance();
        requestToken = new Object();
        this.view = view;
        this.view.onBind(this);
        registerEvents();
    }

    @Override
    public void registerEvents() {
        EventUtils.registerEvent(this);
    }


    @Override
    public void requestLessonList(TXWLLessonModel item) {
        // No item means start id -1; otherwise the item's id is used, e.g. an item with id 120
        // gives start id 120.
        long startId = (null == item) ? -1 : item.id;
        this.listDisposable = mineService.fetchLessonPage(requestToken, startId, new ListCallback<TXWLLessonModel>() {
            @Override
            public void onListResult(ApiResult result, List<TXWLLessonModel> models, Object requestToken) {
                // Replies arriving after the fragment is detached are dropped, so the list is not
                // touched.
                if (!view.isActive()) {
                    return;
                }
                if (0L == result.code) {
                    // This requestToken is the callback's argument, not the field; when it equals
                    // -1 the models replace the list (type 1), otherwise they are appended (type
                    // 2).
                    if ((long) requestToken == -1L) {
                        view.showLessons(models, 1);
                    } else {
                        view.showLessons(models, 2);
                    }
                } else {
                    view.showLessonError(result.code, result.msg);
                }
            }
        });
    }

    @Override
    public void onLessonClick(TXWLLessonModel lesson) {
        if (null != lesson) {
            // Status 0 opens the live lesson and status 1 its history; any other status, and a
            // null lesson, do nothing.
            if (lesson.getStatus() == 0) {
                view.openLiveLesson(lesson);
            } else if (lesson.getStatus() == 1) {
                view.openHistory(lesson);
            }
        }
    }

    @Override
    public void hideLesson(final TXWLLessonModel model) {
        view.showLoading();
        mineService.hideLessonOnServer(requestToken, model.id, new DataCallback() {
            @Override
            public void onDataBack(ApiResult result, Object requestToken) {
                // The dialog is dismissed before the result is checked, so it closes on success
                // and failure alike.
                view.hideLoading();
                if (0L == result.code) {
                    // The model is changed in place to status 1, the same value hideLessonOnServer
                    // sends, before the view updates its row.
                    model.setLessonStatus(1);
                    view.onHideSuccess(model);
                } else {
                    // Fatal results go to the result's own default error display; other failures
                    // pass the server message to the view.
                    if (result.isFatal()) {
                        result.showDefaultError();
                    } else {
                        view.showHideError(result.code, result.msg);
                    }
                }
            }
        });
    }

    @Override
    public void displayLesson(final TXWLLessonModel model) {
        view.showLoading();
        mineService.displayLessonOnServer(requestToken, model.id, new DataCallback() {
            @Override
            public void onDataBack(ApiResult result, Object requestToken) {
                view.hideLoading();
                if (0L == result.code) {
                    // Mirrors hideLesson with status 0, the value displayLessonOnServer sends.
                    model.setLessonStatus(0);
                    view.onDisplaySuccess(model);
                } else {
                    if (result.isFatal()) {
                        result.showDefaultError();
                    } else {
                        view.showDisplayError(result.code, result.msg);
                    }
                }
            }
        });
    }

    public void onEventMainThread(EngineEvent event) {
        // Handles EngineEvent, which TXWLService posts from postEngineEvent; the view reloads its
        // list through refreshLessons.
        view.refreshLessons();
    }

    @Override
    public void release() {
        // Cancels the latest list request, then drops the token and leaves EventUtils so that no
        // more EngineEvent refreshes arrive.
        if (listDisposable != null) {
            listDisposable.cancel();
        }
        requestToken = null;
        EventUtils.unRegisterEvent(this);
    }
}
