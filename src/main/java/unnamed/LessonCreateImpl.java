/*
 * Presenter that builds one new TXWLLessonModel, changes it in place through its setters and
 * pushes it to the view after each change. A logo is uploaded through the repository and its URL
 * and storage id are stored on the lesson. submit checks logo, name, description and start time in
 * that order and shows only the first failure; if all pass, it asks TXWLService to create the
 * lesson and copies back the id and detail URL. destroy cancels the create request and drops the
 * lock object both requests are given.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMediaModel;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LessonCreateImpl implements LessonCreateContract.LessonCreatePresenter {

    private LessonCreateContract.LessonCreateView view;
    private LiveApiClient service = RepositoryProvider.getInstance().getRepository();
    private TXWLService cache = TXWLService.getInstance();
    private RequestHandle task;
    /**
     * Passed as the first argument of every request this presenter makes; destroy sets it to null.
     */
    private Object lock = new Object();

    private TXWLLessonModel lesson = new TXWLLessonModel();

    /**
     * onBind runs before init so the view already has its presenter when init's showLesson
     * arrives.
     */
    public LessonCreateImpl(LessonCreateContract.LessonCreateView view) {
        this.view = view;
        this.view.onBind(this);

        init();
    }


    @Override
    public void init() {
        // The default start time is the moment of construction, so it only passes submit's check
        // while the current minute has not moved on.
        this.lesson.startTime = new DateValue(new Date());
        this.view.showLesson(this.lesson);
    }

    @Override
    public TXWLLessonModel getLesson() {
        return lesson;
    }

    @Override
    public void uploadLogo(String path) {

        // A null or empty path does nothing at all, not even the loading indicator.
        if (!StringUtils.isEmpty(path)) {
            this.view.showLoading();
            // Only the create request's handle is stored in task; this upload's handle is not kept
            // there.
            this.service.uploadImage(lock, path, new ServiceDataHelper.ModelCallback<TXWLMediaModel>() {
                @Override
                public void onModelResult(ApiError apiError, TXWLMediaModel mediaModel, Object params) {

                    // hideLoading runs before the code check so both outcomes clear the indicator.
                    view.hideLoading();

                    if (0L == apiError.code) {

                        lesson.logoUrl = mediaModel.url;
                        lesson.logoStorageId = mediaModel.id;
                        view.showLesson(lesson);

                    } else {
                        view.showError(apiError.msg);
                    }
                }
            });
        }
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
        this.lesson.startTime = dateValue;
        this.view.showLesson(lesson);
    }

    @Override
    public void setType(int type) {
        this.lesson.type = type;
        this.view.showLesson(lesson);
    }

    @Override
    public boolean setPassword(String password) {

        boolean result = false;

        // Password and type are not checked by submit; only this method validates the password.
        if (StringUtils.isEmpty(password)) {

            view.showPasswordEmpty();

        } else if (!password.matches("(\\w|\\d){6}")) {

            // Reached unless the password is exactly six word characters (letters, digits or
            // underscore): "abc_12" passes, while "abc12" (five) and "abc-12" (a hyphen) land
            // here.
            view.showPasswordInvalid();

        } else {

            // Only a valid password is stored; a rejected one leaves the previous value in the
            // lesson.
            lesson.password = password;
            view.showLesson(lesson);

            result = true;
        }

        return result;
    }

    @Override
    public void submit() {

        // The chain stops at the first failure, so each submit shows at most one validation
        // message.
        if (StringUtils.isEmpty(lesson.logoUrl)) {

            view.showLogoEmpty();

        } else if (StringUtils.isEmpty(lesson.name)) {

            view.showNameEmpty();

        } else if (StringUtils.isEmpty(lesson.description)) {

            view.showDescriptionEmpty();

        // start time is compared at minute precision
        } else if ((lesson.startTime.getMillis() / TimeUnit.MINUTES.toMillis(1)) < (new Date().getTime() / TimeUnit.MINUTES.toMillis(1))) {

            // Both sides are whole minutes since the epoch: a start set at 10:00:30 and submitted
            // at 10:01:05 compares minute N with N+1 and lands here, while submitting at 10:00:59
            // compares N with N and passes.
            view.showStartTimeInvalid();

        } else {

                view.showLoading();
                task = cache.createLesson(lock, lesson, new ApiCallbacks.ApiCallback<TXWLLessonModel>() {
                    @Override
                    public void onModelResult(ApiError apiError, TXWLLessonModel lesson, Object params) {

                        view.hideLoading();

                        if (0L == apiError.code) {

                            // The callback parameter shadows the field, hence the qualified name;
                            // only id and detailUrl are taken from the server's model.
                            LessonCreateImpl.this.lesson.id = lesson.id;
                            LessonCreateImpl.this.lesson.detailUrl = lesson.detailUrl;

                            view.onLessonCreated();

                            cache.postEngineEvent();

                        } else {

                            view.showError(apiError.msg);
                        }
                    }
                });

        }
    }

    @Override
    public void destroy() {
        if (task != null) {
            task.cancel();
        }
        lock = null;
    }
}
