/*
 * Declares the view and presenter for editing a lesson intro, shaped like the description
 * contract: one update action and view callbacks for the result, an empty value, loading and
 * errors.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonIntroContract {

    public interface LessonIntroView extends Presenter<LessonIntroPresenter> {

        void showError(String message);

        void showLesson(TXWLLessonModel lessonModel);

        void hideLoading();

        void showLoading();

        void showIntro(String intro);

        void showIntroEmpty();
    }

    public interface LessonIntroPresenter extends BasePresenter2 {

        void updateIntro(String intro);

    }
}
