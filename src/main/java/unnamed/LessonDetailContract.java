/*
 * Declares the view and presenter for an existing lesson, with the same setters as the create
 * contract but no submit and no empty-field callbacks.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonDetailContract {

    public interface LessonDetailView extends Presenter<LessonDetailPresenter> {

        void showError(String message);

        void showLesson(TXWLLessonModel lessonModel);

        void hideLoading();

        void showLoading();

        void showStartTimeInvalid();

        void showPasswordEmpty();

        void showPasswordInvalid();
    }

    public interface LessonDetailPresenter extends BasePresenter2 {

        TXWLLessonModel getLesson();

        void uploadLogo(String path);

        void setName(String name);

        void setDescription(String description);

        void setStartTime(DateValue dateValue);

        void setType(int type);

        /**
         * True only when the password passed the local checks.
         */
        boolean setPassword(String password);
    }
}
