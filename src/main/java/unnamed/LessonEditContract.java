/*
 * Declares the view and presenter for editing a lesson description, with one presenter action and
 * view callbacks for the result, an empty value, loading and errors.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonEditContract {

    public interface LessonEditView extends Presenter<LessonEditPresenter> {

        void showError(String message);

        void showLesson(TXWLLessonModel lessonModel);

        void hideLoading();

        void showLoading();

        void showDescription(String description);

        void showDescriptionEmpty();
    }

    public interface LessonEditPresenter extends BasePresenter2 {

        void updateDescription(String description);

    }
}
