package unnamed;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgStudentListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXOrgStudentListSearchActivity.StudentSearchFragment;
import com.dralania.org.sdk.activity.ClassDetailsActivity;
import com.dralania.org.sdk.api.model.ClassLessonDetailsModel;

/**
 * Answer of one page of students. For the student search: the students not already chosen are
 * shown (page 1 replaces the results, later pages append) and the page moves on. For the class
 * details: the first page replaces the list, later pages append, the count is shown and the page
 * moves on while there is more.
 */
public class StudentsCallback implements ServiceDataHelper.ModelCallback<TXOrgStudentListModel>,
        ApiClient.Callback<ClassLessonDetailsModel> {

    private StudentSearchFragment fragment;
    private ClassDetailsActivity activity;

    public StudentsCallback(StudentSearchFragment fragment) {
        this.fragment = fragment;
    }

    public StudentsCallback(ClassDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModelResult(ApiError error, TXOrgStudentListModel model, Object extra) {
        if (fragment.getActivity() == null) {
            return;
        }
        AbsListDataAdapter adapter = StudentSearchFragment.getListAdapter(fragment);
        if (error.code == 0) {
            int page = (Integer) extra;
            TXEOrgStudentModel[] students = model == null || model.list == null ? new TXEOrgStudentModel[0]
                    : model.list.toArray(new TXEOrgStudentModel[model.list.size()]);
            if (page == 1) {
                adapter.clearData();
            }
            adapter.addAll(StudentSearchFragment.filterStudents(fragment, students));
            StudentSearchFragment.setHasMore(fragment, students.length > 0);
            StudentSearchFragment.setPage(fragment, page + 1);
            StudentSearchFragment.getListView(fragment).loadComplete();
        } else {
            StudentSearchFragment.getListView(fragment).stopLoadMore();
            adapter.showError(fragment.getActivity(), error.code, error.msg);
        }
    }

    @Override
    public void onSuccess(ClassLessonDetailsModel model) {
        if (activity.isFinishing()) {
            return;
        }
        ClassLessonDetailsModel.Result result = model.getResult();
        ClassDetailsActivity.getListView(activity).stopLoadMore();
        if (result == null) {
            return;
        }
        if (ClassDetailsActivity.getPage(activity) == 1) {
            ClassDetailsActivity.getAdapter(activity).clearItems();
        }
        if (result.getList() != null) {
            ClassDetailsActivity.getAdapter(activity).addItems(result.getList());
        }
        ClassDetailsActivity.getStudentNumView(activity).setText(String.valueOf(result.totalNumber));
        if (result.hasMore == ClassLessonDetailsModel.Result.HAS_MORE) {
            ClassDetailsActivity.nextPage(activity);
        }
        ClassDetailsActivity.getListView(activity).setEnableLoadMore(result.hasMore == ClassLessonDetailsModel.Result.HAS_MORE);
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ClassDetailsActivity.getListView(activity).stopLoadMore();
            ToastHelper.showText(activity, msg);
        }
    }
}
