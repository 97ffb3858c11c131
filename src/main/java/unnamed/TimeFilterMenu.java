/*
 * Offers a fixed time filter menu of no limit, nearly seven days, nearly thirty days, this month
 * and last month, all of type 3. Search, load-more and title updates are turned off, and each
 * factory returns a new model, so callers never share one instance.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.filter.TXECommentRecordTimeFilterModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class TimeFilterMenu extends FilterListPanel {
    public TimeFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(false);
        // The options are filled again each time the menu opens (its list reloads).
        setOnRefreshListener(new Completable() {
            @Override
            public void onComplete() {
                fillFilters();
            }
        });
        // "No limit" is selected until the user picks another.
        initFilterData(createAllTimeFilter());
    }

    /**
     * Display order is the order added here; setAllData replaces whatever the menu showed before.
     */
    public void fillFilters() {
        List<TXFilterDataModel> list = new ArrayList<>();
        list.add(createAllTimeFilter());
        list.add(createNearlySevenDaysFilter());
        list.add(createNearlyThirtyDaysFilter());
        list.add(createThisMonthFilter());
        list.add(createLastMonthFilter());
        setAllData(list);
    }

    public TXECommentRecordTimeFilterModel createAllTimeFilter() {
        TXECommentRecordTimeFilterModel model = new TXECommentRecordTimeFilterModel();
        model.title = getContext().getString(R.string.tx_filter_no_limit);
        // Id -1 makes CommentStatisticsPresenter.changeFilter remove the active time filter
        // instead of adding one.
        model.id = -1L;
        // Type 3 places time filters after source and teacher filters and before score filters in
        // the presenter's sorted list, and limits the presenter to one active time filter.
        model.type = 3;
        return model;
    }

    public TXECommentRecordTimeFilterModel createNearlySevenDaysFilter() {
        TXECommentRecordTimeFilterModel model = new TXECommentRecordTimeFilterModel();
        model.title = getContext().getString(R.string.txe_nearly_seven_days);
        // Ids 0 to 3 are all above -1, so any of these four options is added or replaces the
        // current time filter.
        model.id = 0L;
        model.type = 3;
        return model;
    }

    public TXECommentRecordTimeFilterModel createNearlyThirtyDaysFilter() {
        TXECommentRecordTimeFilterModel model = new TXECommentRecordTimeFilterModel();
        model.title = getContext().getString(R.string.txe_nearly_thirty_days);
        model.id = 1L;
        model.type = 3;
        return model;
    }

    public TXECommentRecordTimeFilterModel createThisMonthFilter() {
        TXECommentRecordTimeFilterModel model = new TXECommentRecordTimeFilterModel();
        model.title = getContext().getString(R.string.txe_this_month);
        model.id = 2L;
        model.type = 3;
        return model;
    }

    public TXECommentRecordTimeFilterModel createLastMonthFilter() {
        TXECommentRecordTimeFilterModel model = new TXECommentRecordTimeFilterModel();
        model.title = getContext().getString(R.string.txe_last_month);
        model.id = 3L;
        model.type = 3;
        return model;
    }
}
