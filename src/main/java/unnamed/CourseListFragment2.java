/*
 * Lists class-type courses page by page so the user can pick one; the chosen course goes back to
 * the host activity as its result and the activity finishes. onRefresh resets to page 1 before
 * requesting; load-more requests whatever page pageIndex holds. The callback replaces the list for
 * page 1, appends for later pages, and moves pageIndex one past the page returned. Errors show as
 * a refresh error on page 1 and as a load-more error on later pages.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseModel;

public class CourseListFragment2 extends BaseListFragment3 {
    private static final String TAG = CourseListFragment2.class.getSimpleName();

    private CourseRegistered repository = ServiceFactory.getInstance().getCourseRepository();
    /**
     * Next page to request; 0 until onRefresh sets it to 1, then advanced by each successful
     * callback.
     */
    private int pageIndex;
    /**
     * Passed as the type filter in every request; -1 and nothing here changes it.
     */
    private int typeFilter = -1;

    @Override
    public void onItemClick(Object m, View view) {
        onCourseSelected((TXECourseModel) m, view);
    }

    @Override
    public void onLoadMore(Object m) {
        loadMoreCourses((TXECourseModel) m);
    }

    public static CourseListFragment2 newInstance() {
        return new CourseListFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tx_fragment_cs_course_list, container, false);
        // The layout is shared with a filtered list; the drop-down menu is hidden because this
        // screen has no filter.
        view.findViewById(R.id.fragment_cs_course_list_drop_menu).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected int getListViewId() {
        return R.id.fragment_cs_course_list_lv;
    }

    /**
     * 加载更多
     */
    public void loadMoreCourses(TXECourseModel order) {
        // Requests the page held in pageIndex, which the last successful callback already
        // advanced.
        requestCourses();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        resetPage();
        requestCourses();
    }

    @Override
    public Cell<TXECourseModel> onCreateCell(int type) {
        return new CourseListCell(getContext(), 1);
    }

    public void onCourseSelected(TXECourseModel course, View view) {
        Intent data = new Intent();
        // The result carries id, name and type under these keys; with no activity attached nothing
        // is returned.
        data.putExtra("course_id", course.orgCourseId);
        data.putExtra("course_name", course.courseName);
        data.putExtra("course_type", course.courseType);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    private void resetPage() {
        pageIndex = 1;
    }

    private void requestCourses() {
        repository.loadCourseList(this, false,
                null,
                -1,
                -1,
                TXErpModelConst.OrgCourseType.COURSE.getValue(),
                0L, 0L,
                null, null,
                typeFilter, null,
                null,
                pageIndex, new ServiceDataHelper.ModelCallback<TXECourseListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXECourseListModel model, Object currPage) {
                        // Results that arrive while the fragment is not visible are dropped, so
                        // the adapter is not touched after the user has left the list.
                        if (!isVisible()) {
                            return;
                        }
                        if (error.code == 0L) {
                            // Page 1 replaces the data and later pages append; pageIndex becomes
                            // one past the returned page, e.g. page 2 gives 3.
                            int pn = (int) currPage;
                            if (pn == 1) {
                                adapter.setAllData(model.list);
                            } else {
                                adapter.appendData(model.list);
                            }
                            pageIndex = ++pn;
                        } else if ((int) currPage == 1) {
                            adapter.showRefreshError(getContext(), error.code, error.msg);
                        } else {
                            adapter.showLoadMoreError(getContext(), error.code, error.msg);
                        }
                    }
                }, pageIndex);
    }
}
