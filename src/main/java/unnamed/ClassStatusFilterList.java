/*
 * Builds a drop-down filter for class status from three fixed options, pairing the no-limit,
 * in-class and finished labels with the codes -1, 0 and 1. The constructor turns off paging and
 * search and turns on title updates, so loadFilters hands the whole list to setAllData at once.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEClassStatusFilterModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;

public class ClassStatusFilterList extends FilterListPanel {

    public ClassStatusFilterList(Context context, TXDropDownMenu menu) {
        super(context, menu);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(true);
    }

    /**
     * Returns a new model on each call that carries the same label and code 0 as the second entry
     * of loadFilters, not that list's own instance.
     */
    public TXFilterDataModel getDefaultFilter() {
        return new TXEClassStatusFilterModel(getContext().getString(R.string.txe_course_in_class), 0);
    }

    public void loadFilters() {
        ArrayList<TXFilterDataModel> list = new ArrayList<>(3);
        list.add(new TXEClassStatusFilterModel(getContext().getString(R.string.tx_filter_no_limit), -1));
        list.add(new TXEClassStatusFilterModel(getContext().getString(R.string.txe_course_in_class), 0));
        list.add(new TXEClassStatusFilterModel(getContext().getString(R.string.txe_course_finish), 1));
        setAllData(list);
    }
}
