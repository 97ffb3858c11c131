/*
 * Presenter for an existing lesson that loads the full model on start and saves some edits to the
 * server as they are made. Loading replaces the whole lesson object with the fetched one. A logo
 * change chains an image upload into updateLessonLogo; start time and type each send their own
 * request, while name and description only change the local model. task holds just the last stored
 * handle, so destroy cancels whichever of the fetch, logo update or start-time update was stored
 * most recently.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMediaModel;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LessonDetailImpl implements LessonDetailContract.LessonDetailPresenter {

    private LessonDetailContract.LessonDetailView view;
    private TXWLService cache = TXWLService.getInstance();
    private RequestHandle task;
    private Object lock = new Object();

    private TXWLLessonModel lesson = new TXWLLessonModel();

    public LessonDetailImpl(LessonDetailContract.LessonDetailView view, TXWLLessonModel lesson) {
        this.view = view;
        // A null lesson keeps the freshly created empty model, and loadLesson then fetches with
        // that model's id.
        if (lesson != null) {
            this.lesson = lesson;
        }
        this.view.onBind(this);

        init();
    }

    @Override
    public void init() {
        loadLesson();
    }

    public void loadLesson() {
        this.view.showLoading();
        // Only the id of the given lesson is used; on success the field points at a new object, so
        // a caller still holding the original no longer sees later edits.
        task = cache.fetchLesson(lock, lesson.id, new ApiCallbacks.ApiCallback<TXWLLessonModel>() {
            @Override
            public void onModelResult(ApiError apiError, TXWLLessonModel lesson, Object params) {

                view.hideLoading();

                // A success code with a null model is shown as an error with apiError.msg.
                if (0L == apiError.code && lesson != null) {
                    LessonDetailImpl.this.lesson = lesson;
                    view.showLesson(LessonDetailImpl.this.lesson);

                } else {

                    view.showError(apiError.msg);
                }
            }
        });
    }

    @Override
    public TXWLLessonModel getLesson() {
        return lesson;
    }

    @Override
    public void uploadLogo(String path) {
        if (!StringUtils.isEmpty(path)) {
            view.showLoading();
            // On success the indicator stays up until saveLogo's callback hides it; only an upload
            // failure hides it here.
            RepositoryProvider.getInstance().getRepository().uploadImage(lock, path, new ServiceDataHelper.ModelCallback<TXWLMediaModel>() {
                @Override
                public void onModelResult(ApiError apiError, TXWLMediaModel mediaModel, Object params) {

                    if (0L == apiError.code) {

                        // The logo fields are set locally before saveLogo, so a failed update
                        // still leaves the new logo in the local model while the error is shown.
                        lesson.logoUrl = mediaModel.url;
                        lesson.logoStorageId = mediaModel.id;
                        saveLogo();

                    } else {

                        view.hideLoading();
                        view.showError(apiError.msg);
                    }
                }
            });
        }
    }

    private void saveLogo() {
        // Overwrites task, so from here destroy cancels the logo update rather than the fetch.
        task = cache.updateLessonLogo(lock, lesson.id, lesson.logoUrl, lesson.logoStorageId, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError apiError, Object params) {

                view.hideLoading();

                if (0L == apiError.code) {

                    view.showLesson(lesson);
                    cache.postEngineEvent();

                } else {

                    view.showError(apiError.msg);
                }

            }
        });
    }

    @Override
    public void setName(String name) {
        this.lesson.name = name;
        this.view.showLesson(lesson);
    }

    @Override
    public void setDescription(String description) {
        this.lesson.description = description;
        this.view.showLesson(lesson);
    }

    @Override
    public void setStartTime(DateValue dateValue) {

        // start time is compared at minute precision
        if ((dateValue.getMillis() / TimeUnit.MINUTES.toMillis(1)) < (new Date().getTime() / TimeUnit.MINUTES.toMillis(1))) {

            // Unlike the create screen, the check runs when the time is chosen, and a rejected
            // time is not stored.
            view.showStartTimeInvalid();

        } else {

            // Stored before the request, so a failed update still leaves the new time in the local
            // model.
            this.lesson.startTime = dateValue;
            this.view.showLoading();

            task = cache.updateLessonStart(lock, lesson.id, lesson.startTime.getMillis(), new ApiCallbacks.DataCallback() {
                @Override
                public void onDataBack(ApiError apiError, Object params) {

                    view.hideLoading();

                    if (0L == apiError.code) {

                        view.showLesson(lesson);
                        cache.postEngineEvent();

                    } else {

                        view.showError(apiError.msg);
                    }

                }
            });
        }
    }

    @Override
    public void setType(int type) {

        view.showLoading();
        // Any value other than 0 goes to setLessonState with the current password and sets type to
        // 1 on success; setType(2), for example, ends with type 1.
        if (type == 0) {

            // The handles from this request and setLessonState are not stored in task.
            cache.clearLessonState(lock, lesson.id, new ApiCallbacks.DataCallback() {
                @Override
                public void onDataBack(ApiError apiError, Object params) {

                    view.hideLoading();

                    if (0L == apiError.code) {

                        lesson.type = 0;
                        view.showLesson(lesson);

                    } else {

                        // Fatal errors use the default error display instead of the view's
                        // message.
                        if (apiError.isFatal()) {
                            apiError.showDefaultError();
                        } else {
                            view.showError(apiError.msg);
                        }
                    }
                }
            });

        } else {

            cache.setLessonState(lock, lesson.id, lesson.password, new ApiCallbacks.DataCallback() {
                @Override
                public void onDataBack(ApiError apiError, Object params) {

                    view.hideLoading();

                    if (0L == apiError.code) {

                        lesson.type = 1;
                        view.showLesson(lesson);

                    } else {

                        if (apiError.isFatal()) {
                            apiError.showDefaultError();
                        } else {
                            view.showError(apiError.msg);
                        }
                    }
                }
            });

        }
    }

    @Override
    public boolean setPassword(String password) {
        boolean result = false;

        if (StringUtils.isEmpty(password)) {

            view.showPasswordEmpty();

        } else if (!password.matches("(\\w|\\d){6}")) {

            view.showPasswordInvalid();

        } else {

            lesson.password = password;
            view.showLesson(lesson);
            // The password is stored and shown first, then sent through setType(1), so the view
            // gets showLesson again only after the request succeeds; true here means accepted
            // locally, not saved.
            setType(1);

            result = true;
        }

        return result;
    }

    @Override
    public void destroy() {
        // Only the last stored handle is cancelled.
        if (task != null) {
            task.cancel();
        }
        lock = null;
    }
}
