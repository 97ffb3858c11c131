/*
 * Presents the comments of one lesson for one student. It loads the course's lessons and the
 * lesson's comments, and checks a bind status before sending a reminder. setIds, and setLessonId
 * when the lesson changes, must run before the loads, because each request reads those fields.
 * Each kind of request keeps one handle, which is cancelled when a request of the same kind starts
 * and in destroy; every callback first checks that the view is still there and active.
 * loadComments records the bindWeiXinStatus of the first student without a comment, and
 * checkWeixinBind later reads it to choose between showing a hint and sending a reminder request.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;

import java.util.List;

public class CommentPresenterImpl implements CommentContract.CommentPresenter {

    private CommentRepository commentRepository;
    private CourseRegistered courseRepository;
    /**
     * Passed with every request and dropped in destroy.
     */
    private Object requestTag;

    private long courseId;
    private long lessonId;
    private long studentId;
    /**
     * Copied by loadComments from the first student who has not commented. It keeps its old value
     * (0 at start) when no such student is found.
     */
    private int bindWeiXinStatus;

    private RequestHandle lessonCall;
    private RequestHandle commentCall;
    private RequestHandle notifyCall;
    private CommentContract.CommentView view;

    public CommentPresenterImpl(CommentContract.CommentView view) {
        this.commentRepository = ServiceFactory.getInstance().getCommentRepository();
        this.courseRepository = ServiceFactory.getInstance().getCourseRepository();
        this.requestTag = new Object();

        this.view = view;
        // The presenter registers itself with the view during construction, so the view can call
        // back before any load.
        this.view.set(this);
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public void destroy() {
        requestTag = null;
        if (notifyCall != null) {
            notifyCall.cancel();
            notifyCall = null;
        }
        if (commentCall != null) {
            commentCall.cancel();
            commentCall = null;
        }
        if (lessonCall != null) {
            lessonCall.cancel();
            lessonCall = null;
        }
        // Nulling view makes later callbacks return early instead of touching a destroyed screen.
        view = null;
    }

    @Override
    public void setIds(long courseId, long lessonId, long studentId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.studentId = studentId;
    }

    @Override
    public void loadLessons() {
        view.showLoading();
        if (lessonCall != null) {
            // Only one lesson request is kept in flight; the previous one is cancelled before its
            // handle is replaced.
            lessonCall.cancel();
        }
        lessonCall = courseRepository.loadCourseLesson(requestTag, courseId, studentId, new ServiceDataHelper.ListDataCallback<TXECourseLessonModel>() {
            @Override
            public void onListResult(ApiError error, List<TXECourseLessonModel> list, Object ext) {
                if (view == null || !view.isActive()) return;

                view.hideLoading();
                // A failed code or a null list goes to the error path. error is read without a
                // null check, so the repository must always pass one.
                if (error.code == 0 && list != null) {
                    // Linear search for the current lessonId. For example, ids [11, 12, 13] with
                    // lessonId 13 give index 2; when nothing matches, the index ends at
                    // list.size(), one past the last item.
                    int selectedId = 0;
                    for (; selectedId < list.size(); ++selectedId) {
                        if (list.get(selectedId).lessonId == lessonId) {
                            break;
                        }
                    }
                    view.showLessons(list, selectedId);
                } else {
                    view.showLessonsError(error);
                }
            }

        }, null);
    }

    @Override
    public void setLessonId(long lessonId) {
        // Only stores the id; loadComments must be called to refresh the comments.
        this.lessonId = lessonId;
    }

    @Override
    public void loadComments() {
        if (commentCall != null) {
            commentCall.cancel();
        }
        commentCall = commentRepository.getLessonComments(requestTag, lessonId, studentId, new ServiceDataHelper.ListDataCallback<TXECommentModel>() {
            @Override
            public void onListResult(ApiError error, List<TXECommentModel> list, Object ext) {
                if (view == null || !view.isActive()) return;

                if (error.code == 0) {
                    view.showComments(list);
                    boolean bind = false;
                    // Stops at the first non-teacher comment whose student id is above zero and
                    // whose commentId is zero or less, meaning a student who has not commented
                    // yet; the prompt is hidden when no comment matches.
                    for (TXECommentModel comment : list) {
                        if (!comment.isFromTeacher() && comment.student != null
                                && comment.student.id > 0 && comment.commentId <= 0) {
                            bindWeiXinStatus = comment.student.bindWeiXinStatus;
                            view.showBindPrompt();
                            bind = true;
                            break;
                        }
                    }
                    if (!bind) view.hideBindPrompt();
                } else {
                    view.showCommentsError(error);
                }
            }
        });
    }

    @Override
    public void checkWeixinBind() {
        view.showLoading();
        // Every path below hides the loading indicator, except the one that starts a reminder
        // request, whose own callback hides it.
        TXEBusRouter.openWithListener(new BusInterface.OnCompleteListener() {
            @Override
            public void onComplete(boolean success, String msg) {
                if (view == null || !view.isActive()) return;

                if (!success) {
                    view.hideLoading();
                    view.showBindCheckFailed();
                } else {
                    // Status 0 shows the hint text from the router instead of sending a reminder;
                    // any other value sends a reminder to this student only, for the current
                    // lesson.
                    if (bindWeiXinStatus == 0) {
                        view.hideLoading();
                        view.showBindHint(msg);
                    } else {
                        if (notifyCall != null) {
                            notifyCall.cancel();
                        }
                        notifyCall = commentRepository.remindStudents(requestTag, new long[]{studentId}, lessonId, new ServiceDataHelper.DataBackCallback() {
                            @Override
                            public void onDataBack(ApiError error, Object ext) {
                                if (view == null || !view.isActive()) return;

                                view.hideLoading();
                                if (error.code == 0) {
                                    view.onUnbindSuccess();
                                } else {
                                    view.showError(error);
                                }
                            }
                        }, null);
                    }
                }
            }

            @Override
            public void onFailure(long code, String msg) {
                if (view == null || !view.isActive()) return;
                view.hideLoading();
                // Router failures are wrapped in an ApiError so the view shows them the same way
                // as request errors.
                view.showError(new ApiError(code, msg));
            }
        });
    }
}
