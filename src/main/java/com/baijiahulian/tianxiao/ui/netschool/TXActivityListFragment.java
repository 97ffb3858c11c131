/*
 * Shows a paged list of activity types. Refresh and load-more both fetch page pageIndex from the
 * shared data source, and the callback replaces or extends the list and moves pageIndex forward.
 * pageIndex is the only state shared between a request and its reply. Row taps go to an optional
 * listener.
 */
package com.baijiahulian.tianxiao.ui.netschool;

import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXTypeActivityModel;

import java.util.Arrays;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseListFragment3;
import unnamed.Cell;
import unnamed.ImManagerProvider;
import unnamed.ItemClickListener;
import unnamed.ServiceCallback;
import unnamed.TypeActivityCell;
import unnamed.TypeListFetcher;

public class TXActivityListFragment extends BaseListFragment3 {
    /**
     * Next 1-based page to request. Refresh resets it to 1, and only onSuccess raises it, so a
     * failed load-more asks for the same page again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Taken once from the provider singleton when the fragment instance is built.
     */
    private TypeListFetcher dataSource = ImManagerProvider.getInstance().getDatabase();
    private ItemClickListener<TXTypeActivityModel.Activity> clickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.tx_fragment_type_common_list;
    }

    @Override
    protected int getListId() {
        return R.id.tx_type_common_list;
    }

    @Override
    public void onItemClick(Object o, View view) {
        handleItemClick((TXTypeActivityModel.Activity) o, view);
    }

    @Override
    public void onLoadMore(Object o) {
        loadMore((TXTypeActivityModel.Activity) o);
    }

    public void loadMore(TXTypeActivityModel.Activity activity) {
        // The page to fetch comes from pageIndex alone; the given row plays no part.
        requestData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestData();
    }

    @Override
    public Cell<TXTypeActivityModel.Activity> onCreateCell(int index) {
        // Every index gets the same cell type; the index is not consulted.
        return new TypeActivityCell(getContext());
    }

    public void handleItemClick(TXTypeActivityModel.Activity model, View v) {
        // Taps that arrive before a listener is set are dropped.
        if (clickListener != null) {
            clickListener.onItemClick(model, v);
        }
    }

    public void setItemClickListener(ItemClickListener<TXTypeActivityModel.Activity> itemClickListener) {
        clickListener = itemClickListener;
    }

    private void requestData() {
        // the page index is passed as the request tag and comes back in the callback
        dataSource.loadActivityTypes(this, pageIndex, pageSize, new ServiceCallback<TXTypeActivityModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXTypeActivityModel activityModel, Object model) {
                // This tests the page captured when the request was sent and drops a response for
                // a page that is no longer the next one. Page 1 replaces the list and later pages
                // are appended. The tag must be an Integer or the cast throws.
                int page = ((Integer) model).intValue();
                if (page != pageIndex) {
                    return;
                }
                if (page == 1) {
                    listView.setAllData(Arrays.asList(activityModel.list));
                } else {
                    listView.appendData(Arrays.asList(activityModel.list));
                }
                // Equal to incrementing pageIndex, since page matches it here. Example: a refresh
                // sends tag 1, its reply fills the list and sets pageIndex to 2, and a later
                // load-more sends 2.
                pageIndex = page + 1;
            }

            @Override
            public void onError(ApiError2 apiError2, Object o) {
                // Page 1 failures are shown as refresh errors and any other page as a load-more
                // error; pageIndex is not changed.
                if (((Integer) o).intValue() == 1) {
                    listView.showRefreshError(getContext(), apiError2.code, apiError2.message);
                } else {
                    listView.showLoadMoreError(getContext(), apiError2.code, apiError2.message);
                }
            }
        }, pageIndex);
    }
}
