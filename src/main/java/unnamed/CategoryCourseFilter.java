/*
 * Backs a multi-choice drop-down filter with a paged, searchable list of course categories from
 * the course service. Search, load-more and refresh all call loadCategoryCourses and share the
 * pageIndex and keyword fields. Each response replaces the items when it answers page 1 and
 * appends them otherwise, then moves pageIndex one past the page it answered.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;

public class CategoryCourseFilter extends MultiChoiceFilterMenu
        implements Converter<TXFilterDataModel>, Completable, StringConverter {

    private CourseService courseRepository = ServiceFactory.getInstance().getCourseService();
    private RequestHandle request;
    private int pageIndex = 1;
    private String keyword;

    public CategoryCourseFilter(Context context, TXDropDownMenu filterBar) {
        super(context, filterBar);
        // Paging and search are on and the title is not updated; this object itself is passed as
        // the search, load-more and refresh listener.
        setLoadMoreEnabled(true);
        setSearchEnabled(true);
        setUpdateTitleEnabled(false);
        setOnSearchListener(this);
        setOnLoadMoreListener(this);
        setOnRefreshListener(this);
    }

    @Override
    public void initData(int groupPosition, Object data) {
        // Resets paging and clears the keyword before the base class initialises, so the group
        // starts again from an unfiltered first page.
        pageIndex = 1;
        keyword = "";
        super.initData(groupPosition, data);
    }

    public RequestHandle loadCategoryCourses(String keyword) {
        // The current pageIndex is sent twice, as the page to fetch and as the trailing tag echoed
        // back in obj, which is how onSuccess knows which page answered.
        request = courseRepository.getCategorySearchList(this, keyword, pageIndex, new ServiceCallback<TXEOrgCategoryCourseNumListModel>() {
            @Override
            public void onSuccess(ApiError error, TXEOrgCategoryCourseNumListModel model, Object obj) {
                // Example: the answer for page 1 replaces the items and sets pageIndex to 2; the
                // next load requests page 2, gets 2 back, appends, and sets pageIndex to 3.
                int aim = (int) obj;
                if (aim == 1) {//刷新
                    setItems(new ArrayList(model.list));
                } else {//加载更多
                    appendItems(new ArrayList(model.list));
                }
                pageIndex = aim + 1;
            }

            @Override
            public void onError(ApiError2 error, Object obj) {
                loadList(error.code, error.message);
            }
        }, pageIndex);
        return request;
    }

    @Override
    public RequestHandle convert(String keyword) {
        // A new search drops paging and keeps the keyword for later page loads.
        pageIndex = 1;
        this.keyword = keyword;
        return loadCategoryCourses(this.keyword);
    }

    @Override
    public RequestHandle convert(TXFilterDataModel data) {
        // Fetches the current pageIndex with the stored keyword; the data argument is not used.
        return loadCategoryCourses(keyword);
    }

    @Override
    public void onComplete() {
        // Refresh restarts at page 1 with the stored keyword.
        pageIndex = 1;
        loadCategoryCourses(keyword);
    }
}
