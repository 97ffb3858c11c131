/*
 * Pairs a lesson presenter, which loads lessons after a start item for a query, with a view that
 * also receives its presenter and can open URLs.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public interface LessonListContract extends LessonContract {

  interface Presenter extends LessonPresenter {
    RequestHandle loadLessons(TXWLLessonModel start, String query);
  }

  interface View2 extends LessonContract.LessonView {
    void setPresenter(LessonListContract.Presenter presenter);

    void openUrl(String url);
  }

}
