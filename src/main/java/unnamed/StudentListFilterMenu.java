/*
 * A drop-down filter with two fixed student-list options, all and not signed, each carrying a
 * count. setCounts stores both totals and rebuilds the entries so the panel shows the latest
 * numbers. Load-more and search are off, and title updating is enabled.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseStudentListFilterModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class StudentListFilterMenu extends FilterListPanel {

    /**
     * Both counts stay -1 until setCounts runs. Calling refreshFilters before that gives each
     * entry a count of -1.
     */
    private int allCount = -1;
    private int notSignCount = -1;

    public StudentListFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(true);
    }

    public void setCounts(int allCount, int notSignCount) {
        this.allCount = allCount;
        this.notSignCount = notSignCount;
        refreshFilters();
    }

    /**
     * Always builds two new models in a fixed order, with ids 0 then 1, and replaces all panel
     * data with them.
     */
    public void refreshFilters() {
        List<TXFilterDataModel> list = new ArrayList<>();
        list.add(createAllFilter());
        list.add(createNotSignFilter());
        setAllData(list);
    }

    /**
     * id 0 marks the all option; its count comes from allCount.
     */
    public TXECourseStudentListFilterModel createAllFilter() {
        TXECourseStudentListFilterModel filter = new TXECourseStudentListFilterModel();
        filter.title = getContext().getString(R.string.course_schedule_student_list_all);
        filter.id = 0;
        filter.count = allCount;
        return filter;
    }

    /**
     * id 1 marks the not-signed option; its count comes from notSignCount.
     */
    public TXECourseStudentListFilterModel createNotSignFilter() {
        TXECourseStudentListFilterModel filter = new TXECourseStudentListFilterModel();
        filter.title = getContext().getString(R.string.course_schedule_student_list_not_sign);
        filter.id = 1;
        filter.count = notSignCount;
        return filter;
    }

}
