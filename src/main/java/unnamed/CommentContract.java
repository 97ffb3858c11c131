package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;

import java.util.List;

/**
 * 点评相关接口: Presenter and View2 for writing or adding to a comment, CommentView and
 * CommentPresenter for one student's comments on one lesson of a course.
 */
public class CommentContract {
    /**
     * Presenter side of the comment screen.
     */
    public interface Presenter extends BasePresenter {
        /**
         * 设置点评、补充点评、修改点评目标
         *
         * @param lessonId   课程id
         * @param studentId  学生id
         * @param commentId  点评id，大于0是补充或修改点评
         * @param score      评分
         * @param content    评语
         * @param mediaList  照片/视频
         * @param coverMedia 视频封面
         */
        void setCommentTarget(long lessonId, long studentId, long commentId, int score, String content, List<TXMediaModel> mediaList, TXMediaModel coverMedia);

        /**
         * 提交数据
         */
        void submit();
    }

    /**
     * View side of the comment screen. The presenter pulls score, content and media from here on
     * each submit.
     */
    public interface View2 extends BaseView<Presenter> {
        /**
         * 提交点评成功回调
         *
         * @param model 点评Model
         */
        void onSubmitSucceeded(TXECommentModel model);

        /**
         * 提交点评失败回调
         *
         * @param result 错误信息
         */
        void onSubmitFailed(ApiResult result);

        /**
         * 补充点评成功回调
         *
         * @param model 点评model
         */
        void onReplySucceeded(TXECommentModel model);

        /**
         * 补充点评失败回调
         *
         * @param result 错误信息
         */
        void onReplyFailed(ApiResult result);

        /**
         * Must be greater than 0, or showScoreError is called and nothing is sent.
         */
        int getScore();

        /**
         * Must be non-empty when the score is valid, or showContentError is called.
         */
        String getContent();

        List<TXMediaModel> getMediaList();

        TXMediaModel getCoverMedia();

        /**
         * When true, submit only calls showAlreadySubmitted and sends nothing.
         */
        boolean isAlreadySubmitted();

        void showAlreadySubmitted();

        void showLoading();

        void hideLoading();

        void showScoreError();

        /**
         * Results are delivered, and loading hidden, only while this returns true.
         */
        boolean isViewActive();

        void showContentError();
    }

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
