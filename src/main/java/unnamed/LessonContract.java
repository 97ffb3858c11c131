/*
 * Pairs the lesson list screen's two roles: the view hands paging, clicks and hide or display
 * actions to LessonPresenter, which answers through LessonView and is handed to the view by
 * onBind.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

import java.util.List;

public interface LessonContract {

    interface LessonPresenter extends BasePresenter2 {

        void requestLessonList(TXWLLessonModel model);

        void onLessonClick(TXWLLessonModel lesson);

        void hideLesson(TXWLLessonModel model);

        void displayLesson(TXWLLessonModel model);
    }


    interface LessonView extends Presenter<LessonPresenter> {

        boolean isActive();

        /**
         * The implementations here treat type 1 as data that replaces the whole list and type 2 as
         * a page to append.
         */
        void showLessons(List<TXWLLessonModel> models, int type);

        void showLessonError(long code, String msg);

        void openLiveLesson(TXWLLessonModel model);

        void openHistory(TXWLLessonModel model);

        void refreshLessons();

        void showLoading();

        void hideLoading();

        void onHideSuccess(TXWLLessonModel lesson);

        void showHideError(long code, String msg);

        void onDisplaySuccess(TXWLLessonModel lesson);

        void showDisplayError(long code, String msg);
    }
}
