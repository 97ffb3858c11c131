/*
 * Offers a fixed source filter menu of no limit, from teacher and from student, all of type 1. It
 * is set up like the score menu: search, load-more and title updates are off, and each factory
 * returns a fresh model. The no-limit id -1 makes CommentStatisticsPresenter remove the source
 * filter, while ids 0 and 2 are both above -1 and are added.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.filter.TXECommentRecordSourceFilterModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class SourceFilterMenu extends FilterListPanel {
    public SourceFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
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
        initFilterData(createAllSourceFilter());
    }

    public void fillFilters() {
        List<TXFilterDataModel> list = new ArrayList<>();
        list.add(createAllSourceFilter());
        list.add(createTeacherSourceFilter());
        list.add(createStudentSourceFilter());
        setAllData(list);
    }

    public TXECommentRecordSourceFilterModel createAllSourceFilter() {
        TXECommentRecordSourceFilterModel model = new TXECommentRecordSourceFilterModel();
        model.title = getContext().getString(R.string.tx_filter_no_limit);
        model.id = -1L;
        // Type 1 is the lowest filter type used, so a source filter sorts first in the presenter's
        // list.
        model.type = 1;
        return model;
    }

    public TXECommentRecordSourceFilterModel createTeacherSourceFilter() {
        TXECommentRecordSourceFilterModel model = new TXECommentRecordSourceFilterModel();
        model.title = getContext().getString(R.string.txe_from_teacher);
        // Id 0 still counts as a concrete choice, since the presenter only requires an id above
        // -1.
        model.id = 0L;
        model.type = 1;
        return model;
    }

    public TXECommentRecordSourceFilterModel createStudentSourceFilter() {
        TXECommentRecordSourceFilterModel model = new TXECommentRecordSourceFilterModel();
        model.title = getContext().getString(R.string.txe_from_student);
        model.id = 2L;
        model.type = 1;
        return model;
    }
}
