/*
 * Full to-do list screen with a single drop-down tab whose entries pick one of four preset
 * filters. Each pick rewrites the inherited filter fields and refreshes the list, and finish
 * reports back whether data changed.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoFilterModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoFilterViewModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import unnamed.OnItemClickListener;
import unnamed.ToDoListBaseActivity;

/**
 * @note 待办筛选
 */
public class TXCToDoFilterActivity extends ToDoListBaseActivity implements TXDropDownMenu.TabViewProvider {

    private TXCToDoFilterViewModel filterViewModel;

    private TXCToDoFilterModel selectedFilter;

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, TXCToDoFilterActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isFilterMode() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        // The tab starts labelled with the "all" entry, matching the initial selectedFilter.
        dropDownMenu.setTabs(new String[]{getString(R.string.txc_to_do_filter_all)});
        dropDownMenu.setOnTabClickListener(this);

        // 构造弹出层的数据
        filterViewModel = new TXCToDoFilterViewModel(this, dropDownMenu);
        selectedFilter = filterViewModel.getAllItem();
        filterViewModel.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel itemData) {
                // Ignores a tap on the entry already selected, so choosing it again does not
                // refresh.
                if (itemData != null && !selectedFilter.equals(itemData)) {
                    selectedFilter = (TXCToDoFilterModel) itemData;
                    selectFilter(selectedFilter.id);
                }
            }
        });
        // Starts in the same state as filter 0. filterEndTime is set only here; selectFilter never
        // changes it.
        setFilterType(0);
        filterStartTime = -1;
        filterEndTime = -1;
        filterClassId = 2;
        filterOwnerId = 2;
    }

    @Override
    public void refreshData() {
        pageNum = 1;
    }

    @Override
    public void resetLoadState() {
    }

    /**
     * Maps ids 0 to 3 to preset start-time, class and owner values before refreshing; any other id
     * changes only the filter type. For example, id 1 sets these to 0, 0 and 2.
     */
    public void selectFilter(int selectedId) {
        setFilterType(selectedId);
        if (selectedId == 0) {
            filterStartTime = -1;
            filterClassId = 2;
            filterOwnerId = 2;
        } else if (1 == selectedId) {
            filterStartTime = 0;
            filterClassId = 0;
            filterOwnerId = 2;
        } else if (2 == selectedId) {
            filterStartTime = -1;
            filterClassId = 1;
            filterOwnerId = 0;
        } else if (3 == selectedId) {
            filterStartTime = 1;
            filterClassId = 2;
            filterOwnerId = 2;
        }
        listView.refresh();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The caller refreshes its own list only when this flag is true.
        intent.putExtra("intent.out.boolean.isupdate", isDataChanged());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public View getTabView(int position) {
        // Each time the tab opens, the view model is rebuilt around the current selection and
        // reloads its data.
        filterViewModel.initData(position, selectedFilter);
        filterViewModel.loadData();
        return filterViewModel.getView();
    }
}
