/*
 * A drop-down filter panel with three fixed lesson-arrangement options. Load-more, search and
 * title updating are switched off because the options are built locally. loadStatusFilters must be
 * called to fill the panel.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseStatusModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;

import java.util.ArrayList;
import java.util.List;

public class CourseStatusFilterMenu extends FilterListPanel {

    private Context context;

    public CourseStatusFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        this.context = context;

        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(false);
    }

    public void loadStatusFilters() {
        // Declared as a raw list so the status models can be passed in as panel data. Order: no
        // limit (type -1), arranged (type 1), not arranged (type 0).
        List dataList = new ArrayList<>();
        TXECourseStatusModel nolimit = new TXECourseStatusModel();
        nolimit.text = context.getString(R.string.tx_filter_no_limit);
        nolimit.type = -1;
        dataList.add(nolimit);
        TXECourseStatusModel hasArrange = new TXECourseStatusModel();
        hasArrange.text = context.getString(R.string.txe_course_list_has_arrange_lesson);
        hasArrange.type = 1;
        dataList.add(hasArrange);
        TXECourseStatusModel notArrange = new TXECourseStatusModel();
        notArrange.text = context.getString(R.string.txe_course_list_dont_arrange_lesson);
        notArrange.type = 0;
        dataList.add(notArrange);
        // Hands the panel a fresh copy rather than the working list.
        setAllData(new ArrayList<>(dataList));
    }
}
