/*
 * Drives the comment-editing screen: it records which lesson, student and comment are targeted,
 * then on submit validates the view's current input and either creates a new comment or updates an
 * existing one through the comment repository. Results come back through callbacks that reach the
 * view only while it is still attached and active. release cancels both pending requests and drops
 * the view, so it must be the last call.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;

import java.util.List;

public class CommentEditPresenter implements CommentContract.Presenter {

    /**
     * 课程id
     */
    private long lessonId;
    /**
     * 学生id
     */
    private long studentId;
    /**
     * 点评id，大于0是补充或修改点评
     */
    private long commentId;
    /**
     * 评分
     */
    private int score;
    /**
     * 评语
     */
    private String content;
    /**
     * 照片/视频
     */
    private List<TXMediaModel> mediaList;
    /**
     * 视频封面
     */
    private TXMediaModel coverMedia;

    private CommentContract.View2 view;
    private CommentRepository repository;

    /**
     * Passed with every repository request; release sets it to null.
     */
    private Object requestTag;
    private RequestHandle pendingRequest;
    private RequestHandle pendingReplyRequest;

    public CommentEditPresenter(CommentContract.View2 view) {
        this.requestTag = new Object();
        this.repository = ServiceLocator.getInstance().getCommentRepository();
        this.view = view;
        // Binds this presenter into the view so the view can later call submit.
        this.view.set(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {
        requestTag = null;
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        if (pendingReplyRequest != null) {
            pendingReplyRequest.cancel();
            pendingReplyRequest = null;
        }
        this.view = null;
    }

    @Override
    public void setCommentTarget(long lessonId, long studentId, long commentId, int score, String content, List<TXMediaModel> mediaList, TXMediaModel coverMedia) {
        this.lessonId = lessonId;
        this.studentId = studentId;
        this.commentId = commentId;
        this.score = score;
        this.content = content;
        this.mediaList = mediaList;
        this.coverMedia = coverMedia;
    }

    @Override
    public void submit() {
        // An already-submitted view only gets a notice; otherwise a positive commentId, such as
        // 42, routes to updateComment, and 0 or less routes to createComment.
        if (view.isAlreadySubmitted()) {
            view.showAlreadySubmitted();
        } else if (commentId > 0) {
            submitReply();
        } else {
            submitComment();
        }
    }

    public void submitComment() {
        if (!validateInput()) {
            return;
        }
        // Cancels an earlier create request so only the newest one is held in pendingRequest.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        view.showLoading();
        pendingRequest = repository.createComment(requestTag, lessonId, studentId, score, content, mediaList, coverMedia,
                new ApiCallbacks.ApiCallback<TXECommentModel>() {
                    @Override
                    public void onModelResult(ApiResult apiResult, TXECommentModel model, Object data) {
                        // The view may have been released or become inactive by the time the
                        // response arrives; a code of 0 is treated as success.
                        if (view != null && view.isViewActive()) {
                            view.hideLoading();
                            if (apiResult.code == 0) {
                                view.onSubmitSucceeded(model);
                            } else {
                                view.onSubmitFailed(apiResult);
                            }
                        }
                    }
                });
    }

    public void submitReply() {
        if (!validateInput()) {
            return;
        }
        if (pendingReplyRequest != null) {
            pendingReplyRequest.cancel();
        }
        view.showLoading();
        pendingReplyRequest = repository.updateComment(requestTag, commentId, score, content, mediaList, coverMedia,
                new ApiCallbacks.ApiCallback<TXECommentModel>() {
                    @Override
                    public void onModelResult(ApiResult apiResult, TXECommentModel model, Object data) {
                        if (view != null && view.isViewActive()) {
                            view.hideLoading();
                            if (apiResult.code == 0) {
                                view.onReplySucceeded(model);
                            } else {
                                view.onReplyFailed(apiResult);
                            }
                        }
                    }
                });
    }

    private boolean validateInput() {
        boolean valid = true;
        // Overwrites the values given to setCommentTarget with what the view currently holds, so
        // only the ids set there reach the request.
        score = view.getScore();
        content = view.getContent();
        mediaList = view.getMediaList();
        coverMedia = view.getCoverMedia();
        // Score is checked first: a score of 0 shows only the score error and leaves content
        // unchecked.
        if (score <= 0) {
            view.showScoreError();
            valid = false;
        } else if (StringUtils.isEmpty(content)) {
            view.showContentError();
            valid = false;
        }
        return valid;
    }
}
