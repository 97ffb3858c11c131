/*
 * Pairs the view and the presenter for the per-lesson student list. The presenter loads lessons
 * and students and reports each outcome through the view's show and error methods. It also exposes
 * the two not-comment counts, and a bind check whose result reaches the view as a hint, a failure,
 * an error or onNoBindRequired.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;

import java.util.List;

public class StudentListContract {

    public interface StudentListView extends ValueSetter<StudentListPresenter> {

        void showLessons(List<TXECourseLessonModel> list);

        void showLessonsError(long code, String msg);

        void showStudents(TXECommentStudentListModel model);

        void showStudentsError(long code, String msg);

        void showBindHint(String msg);

        void showError(ApiError error);

        void showLoading();

        void hideLoading();

        void showBindCheckFailed();

        void onNoBindRequired();

        boolean isActive();
    }

    public interface StudentListPresenter extends BasePresenter {

        void loadLessons(long courseId);

        void loadStudents(long lessonId, String keyword, int commentStatus);

        int getStudentNotCommentCount();

        int getTeacherNotCommentCount();

        void checkWeixinBind();
    }
}
