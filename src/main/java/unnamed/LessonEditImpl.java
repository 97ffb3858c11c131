/*
 * Presenter that validates a new description and then either sends it to the server or only shows
 * it, depending on editMode. originalDescription, taken in init, lets an unchanged description in
 * edit mode skip the request.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonEditImpl implements LessonEditContract.LessonEditPresenter {

    private LessonEditContract.LessonEditView view;
    private TXWLService cache = TXWLService.getInstance();
    private RequestHandle task;
    private Object lock = new Object();
    private TXWLLessonModel lesson;
    private boolean editMode;
    private String originalDescription;

    public LessonEditImpl(LessonEditContract.LessonEditView view, TXWLLessonModel lesson, boolean editMode) {
        this.view = view;
        this.lesson = lesson;
        this.editMode = editMode;
        this.view.onBind(this);

        init();
    }


    @Override
    public void init() {

        // With a null lesson an empty model is created, showLesson is not called and
        // originalDescription stays null.
        if (lesson != null) {

            view.showLesson(lesson);
            originalDescription = lesson.description;

        } else {

            lesson = new TXWLLessonModel();
        }
    }

    @Override
    public void updateDescription(String description) {

        if (StringUtils.isEmpty(description)) {

            view.showDescriptionEmpty();

        } else {

            // Written before any request, into the same object the caller passed in, so a failed
            // update still leaves the new text there.
            lesson.description = description;
            view.showLoading();

            if (editMode) {

                // Compared with the description taken in init, not with the last one saved.
                if (description.equals(originalDescription)) {

                    view.hideLoading();
                    view.showDescription(description);

                } else {

                    // The handle is kept so destroy can cancel this update.
                    task = cache.updateLessonDescription(lock, lesson.id, lesson.description, new ApiCallbacks.DataCallback() {
                        @Override
                        public void onDataBack(ApiError apiError, Object params) {

                            view.hideLoading();

                            if (0L == apiError.code) {

                                view.showDescription(lesson.description);
                                cache.postEngineEvent();

                            } else {

                                view.showError(apiError.msg);
                            }

                        }
                    });
                }

            } else {

                // Outside editMode no request is made; the text is only shown.
                view.hideLoading();
                view.showDescription(lesson.description);
            }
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
