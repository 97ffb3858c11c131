/*
 * Edits a lesson's name for a screen bound through the intro contract. The constructor shows the
 * given lesson and remembers its name. updateIntro strips newlines into the model, then either
 * finishes locally or, for a remote lesson whose name changed, sends updateLessonName; on success
 * it shows the name and posts an engine event.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonNameEditPresenter implements LessonIntroContract.LessonIntroPresenter {

    private LessonIntroContract.LessonIntroView view;

    private TXWLLessonModel lesson;

    private TXWLService dataManager;

    private RequestHandle requestHandle;

    private Object lock;

    private String originalName;

    private boolean isRemote;

    /**
     * isTemp is stored as isRemote, and only when it is true can updateIntro send a request.
     */
    public LessonNameEditPresenter(LessonIntroContract.LessonIntroView view, TXWLLessonModel lesson, boolean isTemp) {
        dataManager = TXWLService.getInstance();
        lock = new Object();

        this.view = view;
        this.lesson = lesson;
        this.isRemote = isTemp;

        view.onBind(this);

        loadLesson();
    }

    @Override
    public void loadLesson() {
        // Without a lesson a blank model is created and originalName stays null, so any name
        // counts as changed.
        if (lesson != null) {
            view.showLesson(lesson);
            originalName = lesson.name;
        } else {
            lesson = new TXWLLessonModel();
        }
    }

    @Override
    public void updateIntro(final String intro) {
        if (StringUtils.isEmpty(intro)) {
            view.showIntroEmpty();
            return;
        }
        // The model is updated before any branch, so it holds the new name even when no request is
        // sent.
        lesson.name = intro.replace("\n", "");
        view.showLoading();
        if (isRemote) {
            // The comparison uses the raw input, so "Math\n" against an original "Math" still
            // sends a request.
            if (intro.equals(originalName)) {
                view.hideLoading();
                view.showIntro(intro);
                return;
            }
        } else {
            view.hideLoading();
            view.showIntro(lesson.name);
            return;
        }
        // A missing start time is sent as 0 milliseconds.
        requestHandle = dataManager.updateLessonName(lock, lesson.id, lesson.name, lesson.startTime == null ? 0 : lesson.startTime.getTime(), new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult apiResult, Object o) {
                view.hideLoading();
                if (0L == apiResult.code) {
                    view.showIntro(lesson.name);
                    dataManager.postEngineEvent();
                } else {
                    view.showError(apiResult.message);
                }
            }
        });
    }

    @Override
    public void release() {
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        lock = null;
    }
}
