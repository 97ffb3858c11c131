package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;

import java.util.List;

/**
 * View and presenter for one student's comments on one lesson of a course.
 */
public class CommentContract {

    public interface CommentView extends ValueSetter<CommentPresenter> {

        /**
         * selectedId is the list index of the current lesson, or list.size() when that lesson is
         * not in the list.
         */
        void showLessons(List<TXECourseLessonModel> list, int selectedId);

        void showLessonsError(ApiError error);

        void showComments(List<TXECommentModel> list);

        void showCommentsError(ApiError error);

        void showBindHint(String msg);

        void showError(ApiError error);

        void showBindPrompt();

        void hideBindPrompt();

        void showBindCheckFailed();

        void onUnbindSuccess();

        void showLoading();

        void hideLoading();

        boolean isActive();
    }

    public interface CommentPresenter extends BasePresenter {
        /**
         * Must be called before any load or check, since those use these ids.
         */
        void setIds(long courseId, long lessonId, long studentId);

        void loadLessons();

        void loadComments();

        void checkWeixinBind();

        void setLessonId(long lessonId);
    }
}
