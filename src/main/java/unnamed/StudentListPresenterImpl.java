/*
 * Loads a course's lessons and a lesson's students for the student list screen, and decides what a
 * bind check leads to. Each kind of load keeps one handle, which is cancelled when a new load of
 * the same kind starts and in destroy; callbacks return early once the view is gone or inactive. A
 * successful student load stores the two not-comment counts and whether all students are done, and
 * the getters and checkWeixinBind read these values afterwards.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentModel;

import java.util.List;

public class StudentListPresenterImpl implements StudentListContract.StudentListPresenter {

    private CourseRegistered courseRepository;
    private CommentRepository commentRepository;
    private Object requestTag;

    private RequestHandle lessonCall;
    private RequestHandle studentCall;

    private StudentListContract.StudentListView view;
    /**
     * Set by each successful student load. It is false until then, so a checkWeixinBind before any
     * load ends in onNoBindRequired.
     */
    private boolean allStudentsDone;
    /**
     * -1 means unknown, both before the first load and after a failed one.
     */
    private int studentNotCommentCount = -1;
    private int teacherNotCommentCount = -1;

    public StudentListPresenterImpl(StudentListContract.StudentListView view) {
        this.courseRepository = ServiceFactory.getInstance().getCourseRepository();
        this.commentRepository = ServiceFactory.getInstance().getCommentRepository();
        this.requestTag = new Object();

        this.view = view;
        this.view.set(this);
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public void destroy() {
        if (lessonCall != null) {
            lessonCall.cancel();
            lessonCall = null;
        }
        if (studentCall != null) {
            studentCall.cancel();
            studentCall = null;
        }
        requestTag = null;
        view = null;
    }

    @Override
    public void loadLessons(long courseId) {
        if (lessonCall != null) {
            lessonCall.cancel();
        }
        lessonCall = courseRepository.loadCourseLessons(requestTag, courseId, new ServiceDataHelper.ModelCallback<TXCourseLessonListModel>() {
            @Override
            public void onModelResult(ApiError error, TXCourseLessonListModel model, Object ext) {
                if (view == null || !view.isActive()) return;
                if (error.code == 0) {
                    view.showLessons(model.list);
                } else {
                    view.showLessonsError(error.code, error.msg);
                }
            }
        }, null);
    }

    @Override
    public void loadStudents(long lessonId, String keyword, int commentStatus) {
        if (studentCall != null) {
            studentCall.cancel();
        }
        studentCall = commentRepository.getLessonStudents(requestTag, lessonId, keyword, commentStatus, new ServiceDataHelper.ModelCallback<TXECommentStudentListModel>() {
            @Override
            public void onModelResult(ApiError error, TXECommentStudentListModel model, Object ext) {
                if (view == null || !view.isActive()) return;
                if (error.code == 0) {
                    // The counts are stored before showStudents, so the view can read them through
                    // the getters while it renders.
                    studentNotCommentCount = model.studentNotCommentCount;
                    teacherNotCommentCount = model.teacherNotCommentCount;
                    view.showStudents(model);
                    // Computed from the returned list only; with a keyword or status filter, it
                    // covers just the students that query returned.
                    allStudentsDone = checkAllStudentsDone(model.studentList);
                } else {
                    studentNotCommentCount = -1;
                    teacherNotCommentCount = -1;
                    view.showStudentsError(error.code, error.msg);
                }
            }
        }, null);
    }

    @Override
    public int getStudentNotCommentCount() {
        return studentNotCommentCount;
    }

    @Override
    public int getTeacherNotCommentCount() {
        return teacherNotCommentCount;
    }

    @Override
    public void checkWeixinBind() {
        view.showLoading();
        TXEBusRouter.openWithListener(new BusInterface.OnCompleteListener() {
            @Override
            public void onComplete(boolean success, String msg) {
                if (view == null || !view.isActive()) return;

                view.hideLoading();
                if (!success) {
                    view.showBindCheckFailed();
                } else {
                    // The hint is shown only when every listed student is done; otherwise the view
                    // is told that no bind is needed.
                    if (allStudentsDone) {
                        view.showBindHint(msg);
                    } else {
                        view.onNoBindRequired();
                    }
                }
            }

            @Override
            public void onFailure(long code, String msg) {
                if (view == null || !view.isActive()) return;
                view.hideLoading();
                view.showError(new ApiError(code, msg));
            }
        });
    }

    /**
     * A student blocks "done" only when they have not commented (status other than 1) and their
     * bindWeiXinStatus is 1. For example, (status 0, bound 1) gives false, while (0, 0) or (1, 1)
     * gives true; an empty list gives true.
     */
    private boolean checkAllStudentsDone(List<TXECommentStudentModel> list) {
        for (TXECommentStudentModel student : list) {
            if (student.studentCommentStatus != 1 && student.student.bindWeiXinStatus == 1) {
                return false;
            }
        }
        return true;
    }
}
