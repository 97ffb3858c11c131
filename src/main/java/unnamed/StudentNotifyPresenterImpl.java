/*
 * Loads a lesson's students for the reminder screen and sends reminders to a chosen set. Only
 * students with bindWeiXinStatus 1 are shown, with those who have not commented listed first;
 * outside search, those same students also replace the list that getStudents returns. loadStudents
 * returns its handle to the caller instead of keeping it, so destroy cancels only the reminder
 * request.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentModel;

import java.util.ArrayList;
import java.util.List;

public class StudentNotifyPresenterImpl implements StudentNotifyContract.StudentNotifyPresenter {

    private CommentRepository commentRepository;
    private Object requestTag;

    /**
     * Holds the reminder request from notifyStudents; it is cancelled by the next call and in
     * destroy.
     */
    private RequestHandle loadCall;

    private StudentNotifyContract.StudentNotifyView view;

    /**
     * Holds bound, uncommented students from non-paging loads only. Pages loaded while
     * isSearching are shown but never added.
     */
    private List<TXECommentStudentModel> students;

    public StudentNotifyPresenterImpl(StudentNotifyContract.StudentNotifyView view) {
        this.commentRepository = ServiceFactory.getInstance().getCommentRepository();
        this.requestTag = new Object();

        this.students = new ArrayList<>();

        this.view = view;
        this.view.set(this);
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public void destroy() {
        if (loadCall != null) {
            loadCall.cancel();
            loadCall = null;
        }
        requestTag = null;
        view = null;
    }

    @Override
    public RequestHandle loadStudents(long lessonId, String keyword, int status) {
        return commentRepository.getLessonStudents(requestTag, lessonId, keyword, status,
                new ServiceDataHelper.ModelCallback<TXECommentStudentListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXECommentStudentListModel model, Object ext) {
                        if (view == null || !view.isActive()) return;

                        if (error.code == 0) {
                            // Cleared only outside search, so search results never replace the
                            // stored list.
                            if (!view.isSearching()) {
                                students.clear();
                            }
                            // list1 gathers bound students who have not commented, and list2 bound
                            // students who have; unbound students are dropped. For example, A
                            // (bound, 0), B (bound, 1) and C (unbound, 0), in that order, are
                            // shown as A then B, and only A is stored.
                            List<TXECommentStudentModel> list1 = new ArrayList<>();
                            List<TXECommentStudentModel> list2 = new ArrayList<>();
                            for (TXECommentStudentModel student : model.studentList) {
                                if (student.student.bindWeiXinStatus == 1) {
                                    if (student.studentCommentStatus == 1) {
                                        list2.add(student);
                                    } else {
                                        list1.add(student);
                                        if (!view.isSearching()) {
                                            students.add(student);
                                        }
                                    }
                                }
                            }
                            List<TXECommentStudentModel> list = new ArrayList<>();
                            list.addAll(list1);
                            list.addAll(list2);
                            view.showStudents(list);
                        } else {
                            view.showStudentsError(error.code, error.msg);
                        }
                    }
                }, null);
    }

    @Override
    public List<TXECommentStudentModel> getStudents() {
        return students;
    }

    @Override
    public void notifyStudents(List<TXECommentStudentModel> list, long lessonId) {
        view.showNotifyLoading();
        if (loadCall != null) {
            loadCall.cancel();
        }
        // One id per student, in list order; an empty list sends an empty id array.
        long[] ids = new long[list.size()];
        int index = 0;
        for (TXECommentStudentModel student : list) {
            ids[index] = student.student.id;
            index++;
        }
        loadCall = commentRepository.remindStudents(requestTag, ids, lessonId, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError error, Object ext) {
                if (view == null || !view.isActive()) return;

                view.hideNotifyLoading();
                if (error.code == 0) {
                    view.onNotifySuccess();
                } else {
                    view.showError(error);
                }
            }
        }, null);
    }
}
