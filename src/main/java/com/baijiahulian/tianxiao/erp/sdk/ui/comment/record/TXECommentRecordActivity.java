/*
 * Shows comment records with count and average-score statistics, narrowed by four drop-down menus
 * and a strip of labels for the chosen filters. Each menu's current choice is mirrored in one
 * field: sourceFilter, otherFilter, timeFilter or scoreFilter. A menu click goes to the
 * presenter's changeFilter with the new item and that field. The presenter answers through
 * addFilter, insertFilter, updateFilter or removeFilter, which update both the strip and the
 * field. onRefresh and onLoadMore read all four fields' ids on every request, so the fields are
 * seeded in initFilterMenus before any load. Results and errors return through showComments and
 * onCommentEvent, where type 1 means a refresh and any other type a load-more.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.comment.record;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentRecordStatisticsInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.detail.TXECommentDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.filter.TXECommentRecordScoreFilterModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.filter.TXECommentRecordSourceFilterModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.filter.TXECommentRecordTimeFilterModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.search.TXECommentRecordSearchActivity;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.CommentRecordBinding;
import unnamed.CommentRecordCell;
import unnamed.CommentStatisticsContract;
import unnamed.CommentStatisticsPresenter;
import unnamed.GenericListAdapter;
import unnamed.LabelViewHolder;
import unnamed.OnItemClickListener;
import unnamed.ScoreFilterMenu;
import unnamed.SourceFilterMenu;
import unnamed.TeacherFilterMenu;
import unnamed.TimeFilterMenu;
import unnamed.DataBindingUtil;

public class TXECommentRecordActivity extends BaseListActivity3<TXECommentModel> implements TXDropDownMenu.TabViewProvider,
        CommentStatisticsContract.StatisticsView {

    /**
     * Holds the views inflated in bindContentView; initData and the display callbacks depend on it
     * being set first.
     */
    private CommentRecordBinding binding;

    private CommentStatisticsContract.Presenter presenter;

    private GenericListAdapter<TXEBaseFilterDataModel> filterAdapter;

    /**
     * Each of the four filter fields holds the item currently chosen in its matching menu, and its
     * id is sent with every load.
     */
    private TXECommentRecordSourceFilterModel sourceFilter; //来源筛选

    private TXECommentRecordTimeFilterModel timeFilter; //时间筛选

    private TXECommentRecordScoreFilterModel scoreFilter; // 分数段筛选

    /**
     * Takes every filter model that is not a source, time or score model; its id is passed without
     * an int cast.
     */
    private TXEBaseFilterDataModel otherFilter;

    private SourceFilterMenu sourceMenu;

    private TimeFilterMenu timeMenu;

    private ScoreFilterMenu scoreMenu;

    private TeacherFilterMenu otherMenu;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXECommentRecordActivity.class));
    }

    @Override
    protected boolean bindContentView() {

        binding = (CommentRecordBinding) DataBindingUtil.setContentView(this, R.layout.txe_activity_comment_record);

        return false;
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.txe_comment_record));
        showBackButton();
        // The single menu item uses id 0, which is the only case routed to the search screen.
        BaseActivity.MenuItem menuItem = new BaseActivity.MenuItem();
        menuItem.id = 0;
        menuItem.iconRes = R.drawable.tx_ic_search_blue_u2;
        menuItem.style = 2;
        setMenus(new BaseActivity.MenuItem[]{menuItem}, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int menuId, Object extra) {
                switch (menuId) {
                    case 0:
                        TXECommentRecordSearchActivity.start(TXECommentRecordActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
        // Menus and their fields are set up before the presenter exists; the click listeners read
        // presenter only when a click happens.
        initFilterMenus();
        presenter = new CommentStatisticsPresenter(this);
        filterAdapter = new GenericListAdapter<>();
        binding.rvSelected.setAdapter(filterAdapter);
        filterAdapter.setBinder(new GenericListAdapter.LabelBinder<TXEBaseFilterDataModel>() {
            @Override
            public void bind(LabelViewHolder labelViewHolder, final TXEBaseFilterDataModel txeBaseFilterDataModel) {
                // Null items are not bound. Clicking a label asks the presenter to drop that
                // filter, and the change comes back through removeFilter.
                if (txeBaseFilterDataModel == null) return;
                labelViewHolder.labelText.setText(txeBaseFilterDataModel.getTitle());
                labelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.removeFilter(txeBaseFilterDataModel);
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMore(TXECommentModel comment) {
        // Loads the page after the given comment by its commentId. The source, time and score ids
        // are cast from long to int, so values outside int range would be truncated.
        presenter.loadComments(comment.commentId, (int) sourceFilter.getId(), otherFilter.getId(), (int) timeFilter.getId(),
                (int) scoreFilter.getId());
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the statistics and the first page together; -1 stands where load-more
        // passes the last comment's id.
        presenter.loadStatistics((int) sourceFilter.getId(), otherFilter.getId(), (int) timeFilter.getId(),
                (int) scoreFilter.getId());
        presenter.loadComments(-1, (int) sourceFilter.getId(), otherFilter.getId(), (int) timeFilter.getId(),
                (int) scoreFilter.getId());
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    public Cell<TXECommentModel> onCreateCell(int type) {
        return new CommentRecordCell();
    }

    @Override
    public void onItemClick(TXECommentModel item, View view) {
        TXECommentDetailActivity.launch(this, item.classId, item.lessonId, item.student.id);
    }

    @Override
    public void setPresenter(CommentStatisticsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showStatistics(TXECommentRecordStatisticsInfoModel statistics) {
        // statistics.averageScore is formatted by txe_score_format; showStatisticsPlaceholder
        // fills both fields with placeholder text instead.
        binding.tvCount.setText(String.valueOf(statistics.count));
        binding.tvScore.setText(getString(R.string.txe_score_format, statistics.averageScore));
    }

    @Override
    public void showStatisticsPlaceholder() {
        binding.tvCount.setText(getString(R.string.txe_comment_statistics_placeholder));
        binding.tvScore.setText(getString(R.string.txe_comment_statistics_placeholder));
    }

    @Override
    public void showComments(List<TXECommentModel> list, int type) {
        // Type 1 replaces the whole list; any other type appends, as for a further page.
        if (type == 1) {
            listView.setAllData(list);
        } else {
            listView.appendData(list);
        }
    }

    @Override
    public void onCommentEvent(long commentId, String event, int type) {
        if (type == 1) {
            // Refresh and load-more failures are shown in different places, chosen by the same
            // type flag as showComments.
            listView.showRefreshError(this, commentId, event);
        } else {
            listView.showLoadMoreError(this, commentId, event);
        }
    }

    @Override
    public void addFilter(TXEBaseFilterDataModel filterData) {
        // The label is added first, then the runtime type picks which field to replace. Any model
        // that is not one of the three filter subclasses lands in otherFilter. insertFilter and
        // updateFilter follow the same routing.
        filterAdapter.addItem(filterData);
        if (filterData instanceof TXECommentRecordSourceFilterModel) {
            sourceFilter = (TXECommentRecordSourceFilterModel) filterData;
        } else if (filterData instanceof TXECommentRecordTimeFilterModel) {
            timeFilter = (TXECommentRecordTimeFilterModel) filterData;
        } else if (filterData instanceof TXECommentRecordScoreFilterModel) {
            scoreFilter = (TXECommentRecordScoreFilterModel) filterData;
        } else {
            otherFilter = filterData;
        }
    }

    @Override
    public void insertFilter(int position, TXEBaseFilterDataModel filterData) {
        filterAdapter.insertItem(position, filterData);
        if (filterData instanceof TXECommentRecordSourceFilterModel) {
            sourceFilter = (TXECommentRecordSourceFilterModel) filterData;
        } else if (filterData instanceof TXECommentRecordTimeFilterModel) {
            timeFilter = (TXECommentRecordTimeFilterModel) filterData;
        } else if (filterData instanceof TXECommentRecordScoreFilterModel) {
            scoreFilter = (TXECommentRecordScoreFilterModel) filterData;
        } else {
            otherFilter = filterData;
        }
    }

    @Override
    public void removeFilter(TXEBaseFilterDataModel filterData) {
        // Unlike add, the field is not cleared here. The item is deleted from its menu, and the
        // field is then re-read from that menu's remaining selection, so it keeps following the
        // menu.
        filterAdapter.removeItem(filterData);
        if (filterData instanceof TXECommentRecordSourceFilterModel) {
            sourceMenu.deleteSelectedItem(filterData);
            sourceFilter = (TXECommentRecordSourceFilterModel) sourceMenu.getSelectedItem();
        } else if (filterData instanceof TXECommentRecordTimeFilterModel) {
            timeMenu.deleteSelectedItem(filterData);
            timeFilter = (TXECommentRecordTimeFilterModel) timeMenu.getSelectedItem();
        } else if (filterData instanceof TXECommentRecordScoreFilterModel) {
            scoreMenu.deleteSelectedItem(filterData);
            scoreFilter = (TXECommentRecordScoreFilterModel) scoreMenu.getSelectedItem();
        } else {
            otherMenu.deleteSelectedItem(filterData);
            otherFilter = (TXEBaseFilterDataModel) otherMenu.getSelectedItem();
        }
    }

    @Override
    public void updateFilter(TXEBaseFilterDataModel filterData) {
        filterAdapter.updateItem(filterData);
        if (filterData instanceof TXECommentRecordSourceFilterModel) {
            sourceFilter = (TXECommentRecordSourceFilterModel) filterData;
        } else if (filterData instanceof TXECommentRecordTimeFilterModel) {
            timeFilter = (TXECommentRecordTimeFilterModel) filterData;
        } else if (filterData instanceof TXECommentRecordScoreFilterModel) {
            scoreFilter = (TXECommentRecordScoreFilterModel) filterData;
        } else {
            otherFilter = filterData;
        }
    }

    @Override
    public void showFilterContent() {
        binding.rvSelected.setVisibility(View.VISIBLE);
        binding.lineSelected.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFilterContent() {
        binding.rvSelected.setVisibility(View.GONE);
        binding.lineSelected.setVisibility(View.GONE);
    }

    @Override
    public void retryLoad() {
        reloadList();
    }

    private void initFilterMenus() {
        // The order of the tab titles must match the positions in getTabView: 0 source, 1 other, 2
        // time and 3 score.
        String[] tabs = getResources().getStringArray(R.array.txe_comment_filter);
        binding.dropMenu.setTabs(tabs);
        binding.dropMenu.setOnTabClickListener(this);
        sourceMenu = new SourceFilterMenu(this, binding.dropMenu);
        otherMenu = new TeacherFilterMenu(this, binding.dropMenu);
        timeMenu = new TimeFilterMenu(this, binding.dropMenu);
        scoreMenu = new ScoreFilterMenu(this, binding.dropMenu);
        // Seeds each field from its menu's initial selection, so the first onRefresh already has
        // ids to send.
        sourceFilter = (TXECommentRecordSourceFilterModel) sourceMenu.getSelectedItem();
        otherFilter = (TXEBaseFilterDataModel) otherMenu.getSelectedItem();
        timeFilter = (TXECommentRecordTimeFilterModel) timeMenu.getSelectedItem();
        scoreFilter = (TXECommentRecordScoreFilterModel) scoreMenu.getSelectedItem();
        sourceMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel item) {
                // Each listener passes its menu's current field as the previous value, letting the
                // presenter tell whether the filter is new or replaced.
                presenter.changeFilter((TXEBaseFilterDataModel) item, sourceFilter);
            }
        });
        otherMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel item) {
                presenter.changeFilter((TXEBaseFilterDataModel) item, otherFilter);
            }
        });
        timeMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel item) {
                presenter.changeFilter((TXEBaseFilterDataModel) item, timeFilter);
            }
        });
        scoreMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel item) {
                presenter.changeFilter((TXEBaseFilterDataModel) item, scoreFilter);
            }
        });
    }

    @Override
    public View getTabView(int position) {
        View view = null;
        switch (position) {
            case 0:
                // initData is given the active filter before the refresh, so the opened menu shows
                // the current choice.
                sourceMenu.initData(position, sourceFilter);
                sourceMenu.notifyDatasetChanged();
                view = sourceMenu.getView();
                break;
            case 1:
                otherMenu.initData(position, otherFilter);
                otherMenu.notifyDatasetChanged();
                view = otherMenu.getView();
                break;
            case 2:
                timeMenu.initData(position, timeFilter);
                timeMenu.notifyDatasetChanged();
                view = timeMenu.getView();
                break;
            case 3:
                scoreMenu.initData(position, scoreFilter);
                scoreMenu.notifyDatasetChanged();
                view = scoreMenu.getView();
                break;
            // A position outside 0 to 3 returns a null view.
            default:
                break;
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the screen is destroyed before initData has created
        // the presenter.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
