/*
 * Pairs the view and the presenter for reminding students of a lesson. loadStudents hands its
 * request handle back to the caller, and getStudents returns the presenter's current list of
 * students who can be reminded.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentModel;

import java.util.List;

public class StudentNotifyContract {

    public interface StudentNotifyView extends ValueSetter<StudentNotifyPresenter> {

        void showStudents(List<TXECommentStudentModel> list);

        void showStudentsError(long code, String msg);

        void showError(ApiError error);

        void onNotifySuccess();

        void showNotifyLoading();

        void hideNotifyLoading();

        boolean isSearching();

        boolean isActive();
    }

    public interface StudentNotifyPresenter extends BasePresenter {

        RequestHandle loadStudents(long lessonId, String keyword, int status);

        void notifyStudents(List<TXECommentStudentModel> list, long lessonId);

        List<TXECommentStudentModel> getStudents();
    }
}
