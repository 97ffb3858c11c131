/*
 * Declares the view and presenter for creating a lesson: the presenter edits one lesson model
 * field by field and submits it, and the view has one callback for each rule a field can fail plus
 * loading, errors and success.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonCreateContract {

    public interface LessonCreateView extends Presenter<LessonCreatePresenter> {

        void showError(String message);

        void showLesson(TXWLLessonModel lessonModel);

        void hideLoading();

        void showLoading();

        void showLogoEmpty();

        void showNameEmpty();

        void showDescriptionEmpty();

        void showStartTimeInvalid();

        void showPasswordEmpty();

        void showPasswordInvalid();

        void onLessonCreated();
    }

    public interface LessonCreatePresenter extends BasePresenter2 {

        void uploadLogo(String path);

        void setName(String name);

        void setDescription(String description);

        void setStartTime(DateValue dateValue);

        void setType(int type);

        /**
         * Returns whether the password was accepted, alongside the view callbacks for the rejected
         * cases.
         */
        boolean setPassword(String password);

        TXWLLessonModel getLesson();

        void submit();
    }
}
