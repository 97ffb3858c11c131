/*
 * Fills a drop-down panel with three fixed course shelf-status options built from string
 * resources: no limit (id -1), on shelf (id 0) and off shelf (id 1). Paging and search are off,
 * title updating is on, and the list is set once from the constructor.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程上下架状态筛选
 */

public class CourseStatusFilter extends FilterListPanel {

    public CourseStatusFilter(Context context, TXDropDownMenu filterBar) {
        super(context, filterBar);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(true);
        populateFilters();
    }

    /**
     * The ids follow OrgCourseListFragment.setCourseStatus, where a negative value becomes null
     * and no status filter is sent.
     */
    public void populateFilters() {
        List<TXEBaseFilterDataModel> list = new ArrayList<>();

        TXEBaseFilterDataModel below = new TXEBaseFilterDataModel();
        below.title = getContext().getString(R.string.tx_filter_no_limit);
        below.id = -1;
        list.add(below);

        TXEBaseFilterDataModel signUp = new TXEBaseFilterDataModel();
        signUp.title = getContext().getString(R.string.txe_course_status_doing);
        signUp.id = 0;
        list.add(signUp);

        TXEBaseFilterDataModel expired = new TXEBaseFilterDataModel();
        expired.title = getContext().getString(R.string.txe_course_status_down);
        expired.id = 1;
        list.add(expired);

        setAllData(new ArrayList<TXFilterDataModel>(list));
    }
}
