/*
 * Shows a paged list of teacher types. A refresh or load-more sends the current pageIndex as both
 * the page and the request tag. On a successful reply the list is filled or extended and pageIndex
 * moves on; an error leaves it unchanged and shows a refresh or load-more error. A listener set by
 * the host receives row taps.
 */
package com.baijiahulian.tianxiao.ui.netschool;

import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXTypeTeacherModel;

import java.util.Arrays;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseListFragment3;
import unnamed.Cell;
import unnamed.ImManagerProvider;
import unnamed.ItemClickListener;
import unnamed.ServiceCallback;
import unnamed.TypeListFetcher;
import unnamed.TypeTeacherCell;

public class TXTeacherListFragment extends BaseListFragment3 {
    /**
     * Starts at 1 and moves up by one for each accepted page, so a load-more after a failure
     * repeats the failed page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Data source obtained from the provider singleton when the instance is constructed.
     */
    private TypeListFetcher dataSource = ImManagerProvider.getInstance().getDatabase();
    private ItemClickListener<TXTypeTeacherModel.Teacher> clickListener;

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
        handleItemClick((TXTypeTeacherModel.Teacher) o, view);
    }

    @Override
    public void onLoadMore(Object o) {
        loadMore((TXTypeTeacherModel.Teacher) o);
    }

    public void loadMore(TXTypeTeacherModel.Teacher teacher) {
        // The next page is decided only by pageIndex.
        requestData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestData();
    }

    @Override
    public Cell<TXTypeTeacherModel.Teacher> onCreateCell(int index) {
        // The cell is built without a context, and one type serves every index.
        return new TypeTeacherCell();
    }

    public void handleItemClick(TXTypeTeacherModel.Teacher model, View v) {
        // Taps are ignored until setItemClickListener supplies a listener.
        if (clickListener != null) {
            clickListener.onItemClick(model, v);
        }
    }

    public void setItemClickListener(ItemClickListener<TXTypeTeacherModel.Teacher> itemClickListener) {
        clickListener = itemClickListener;
    }

    private void requestData() {
        // the page index is passed as the request tag and comes back in the callback
        dataSource.loadTeacherTypes(this, pageIndex, pageSize, new ServiceCallback<TXTypeTeacherModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXTypeTeacherModel teacherModel, Object model) {
                // This uses the page sent with the request and drops a response for a page that
                // is no longer the next one. Page 1 replaces the list and other pages append. The
                // tag must be an Integer.
                if (((Integer) model).intValue() != pageIndex) {
                    return;
                }
                if (((Integer) model).intValue() == 1) {
                    listView.setAllData(Arrays.asList(teacherModel.list));
                } else {
                    listView.appendData(Arrays.asList(teacherModel.list));
                }
                // Example: refresh sends 1, the reply replaces the list and pageIndex becomes 2.
                // The next load-more sends 2, and its reply is appended.
                pageIndex ++;
            }

            @Override
            public void onError(ApiError2 apiError2, Object o) {
                // A failed first page counts as a refresh error; any later page counts as a
                // load-more error.
                if (((Integer) o).intValue() == 1) {
                    listView.showRefreshError(getContext(), apiError2.code, apiError2.message);
                } else {
                    listView.showLoadMoreError(getContext(), apiError2.code, apiError2.message);
                }
            }
        }, pageIndex);
    }
}
