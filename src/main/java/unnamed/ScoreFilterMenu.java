/*
 * Offers a fixed score filter menu of no limit plus three score levels, all of type 4, with
 * load-more, search and title updates turned off. Each factory returns a new model, so callers
 * never share one instance. No limit has id -1, which CommentStatisticsPresenter.changeFilter
 * treats as clearing the score filter. Ids 1 to 3 are added, and the shared type 4 keeps at most
 * one score filter active.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.filter.TXECommentRecordScoreFilterModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class ScoreFilterMenu extends FilterListPanel {
    public ScoreFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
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
        initFilterData(createAllScoreFilter());
    }

    /**
     * Builds the options in display order and replaces the menu's data through setAllData.
     */
    public void fillFilters() {
        List<TXFilterDataModel> list = new ArrayList<>();
        list.add(createAllScoreFilter());
        list.add(createGoodScoreFilter());
        list.add(createNormalScoreFilter());
        list.add(createBadScoreFilter());
        setAllData(list);
    }

    public TXECommentRecordScoreFilterModel createAllScoreFilter() {
        TXECommentRecordScoreFilterModel model = new TXECommentRecordScoreFilterModel();
        model.title = getContext().getString(R.string.tx_filter_no_limit);
        model.id = -1L;
        // Type 4 sorts after the source, teacher and time types (1, 2 and 3) in the presenter's
        // sorted list.
        model.type = 4;
        return model;
    }

    public TXECommentRecordScoreFilterModel createGoodScoreFilter() {
        TXECommentRecordScoreFilterModel model = new TXECommentRecordScoreFilterModel();
        model.title = getContext().getString(R.string.txe_score_good);
        model.id = 1L;
        model.type = 4;
        return model;
    }

    public TXECommentRecordScoreFilterModel createNormalScoreFilter() {
        TXECommentRecordScoreFilterModel model = new TXECommentRecordScoreFilterModel();
        model.title = getContext().getString(R.string.txe_score_normal);
        model.id = 2L;
        model.type = 4;
        return model;
    }

    public TXECommentRecordScoreFilterModel createBadScoreFilter() {
        TXECommentRecordScoreFilterModel model = new TXECommentRecordScoreFilterModel();
        model.title = getContext().getString(R.string.txe_score_bad);
        model.id = 3L;
        model.type = 4;
        return model;
    }
}
