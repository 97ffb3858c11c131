/*
 * A reduced lesson list contract: the view asks only for pages, and the presenter answers with
 * lessons or an error after being bound through onBind.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

import java.util.List;

public interface OthersLessonContract {

    interface OthersLessonPresenter extends BasePresenter2 {

        void requestLessonList(TXWLLessonModel model);

    }

    interface OthersLessonView extends Presenter<OthersLessonPresenter>{

        boolean isActive();

        void showLessons(List<TXWLLessonModel> models, int type);

        void showLessonError(long code, String msg);

    }


}
