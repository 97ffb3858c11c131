/*
 * Searches courses by keyword, page by page, and returns the chosen one to the host activity as
 * its result. fetch(String) starts a new search: it resets to page 1 and stores the keyword.
 * fetch(Object) loads the next page with the stored keyword. The callback shows or appends results
 * and advances pageIndex, like the course list fragments. A selection runs the base class click
 * handling before the result is set.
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
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseModel;

/**
 * 课程选择搜索界面
 *
 */

public class CourseSearchFragment extends BaseSearchFragment {

    /**
     * Next page to request; fetch(String) sets it to 1 and each successful callback moves it one
     * past the page returned.
     */
    private int pageIndex;
    private CourseRegistered repository = ServiceFactory.getInstance().getCourseRepository();

    @Override
    public RequestHandle fetch(Object m) {
        // Load-more path: the item passed in is ignored and the stored keyword is searched again
        // at the current page.
        return loadCourses((TXECourseModel) m);
    }

    @Override
    public void onItemClick(Object m, View view) {
        onCourseSelected((TXECourseModel) m, view);
    }

    public static CourseSearchFragment newInstance() {
        return new CourseSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tx_fragment_cs_course_search_list, container, false);
    }

    @Override
    protected int getListId() {
        return R.id.fragment_cs_course_search_list_lv;
    }

    @Override
    public Cell<TXECourseModel> onCreateCell(int type) {
        // Unlike the list fragments, the cell also receives this fragment.
        return new CourseListCell(getContext(), this, 2);
    }

    public void onCourseSelected(TXECourseModel course, View view) {
        // The base class handling runs first, then the result is returned and the activity
        // finishes when one is attached.
        super.onItemClick(course, view);
        if (getActivity() != null) {
            Intent data = new Intent();
            data.putExtra("course_id", course.orgCourseId);
            data.putExtra("course_name", course.courseName);
            data.putExtra("course_type", course.courseType);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    private RequestHandle requestCourses(String keyword) {
        // Unlike the class and one-on-one lists, course type 0 and filter -1 are sent, so only the
        // keyword narrows the search.
        return repository.loadCourseList(this, false,
                keyword,
                -1,
                -1,
                0,
                0L, 0L,
                null, null,
                -1,
                null,
                null,
                pageIndex, new ServiceDataHelper.ModelCallback<TXECourseListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXECourseListModel model, Object currPage) {
                        // Late results for a hidden fragment are dropped before they reach the
                        // list.
                        if (!isVisible()) {
                            return;
                        }
                        if (error.code == 0L) {
                            // Page 1 replaces the shown results, later pages append; e.g. returned
                            // page 3 sets pageIndex to 4.
                            int pn = (int) currPage;
                            if (pn == 1) {
                                showResults(model.list);
                            } else {
                                appendResults(model.list);
                            }
                            pageIndex = ++pn;
                        } else if ((int) currPage == 1) {
                            listView.showRefreshError(getContext(), error.code, error.msg);
                        } else {
                            listView.showLoadMoreError(getContext(), error.code, error.msg);
                        }
                    }
                }, pageIndex);
    }

    public RequestHandle loadCourses(TXECourseModel m) {
        return requestCourses(getKeyword());
    }

    @Override
    public RequestHandle fetch(String keyword) {
        // The page is reset before the request, so the callback sees page 1 and replaces the
        // earlier results instead of appending.
        pageIndex = 1;
        this.keyword = keyword;
        return requestCourses(keyword);
    }

}
