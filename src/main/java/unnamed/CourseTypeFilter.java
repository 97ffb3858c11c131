/*
 * Fills a drop-down panel with three fixed course-type options built from string resources: no
 * limit (id -1), one-to-many (id 1) and one-to-one (id 2). Paging, search and title updating are
 * all off, and the list is set once from the constructor.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeFilter extends FilterListPanel {

    public CourseTypeFilter(Context context, TXDropDownMenu filterBar) {
        super(context, filterBar);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(false);
        populateFilters();
    }

    /**
     * The ids are the filterType values OrgCourseListFragment.setFilterType documents; there -1
     * becomes null, so no type filter is sent.
     */
    public void populateFilters() {
        List<TXEBaseFilterDataModel> list = new ArrayList<>();
        TXEBaseFilterDataModel below = new TXEBaseFilterDataModel();
        below.title = getContext().getString(R.string.tx_filter_no_limit);
        below.id = -1;
        list.add(below);

        TXEBaseFilterDataModel signUp = new TXEBaseFilterDataModel();
        signUp.title = getContext().getString(R.string.tx_course_type_tag_multitude);
        signUp.id = 1;
        list.add(signUp);

        TXEBaseFilterDataModel expired = new TXEBaseFilterDataModel();
        expired.title = getContext().getString(R.string.tx_course_type_tag_1v1);
        expired.id = 2;
        list.add(expired);

        setAllData(new ArrayList<TXFilterDataModel>(list));
    }
}
