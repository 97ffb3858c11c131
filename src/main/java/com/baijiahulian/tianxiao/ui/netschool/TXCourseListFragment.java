/*
 * Shows a paged list of course types using the same request and reply cycle as the activity list.
 * Each request carries the page it asked for, and pageIndex advances only when that page's reply
 * is accepted. Tapped courses are forwarded to a listener set by the host.
 */
package com.baijiahulian.tianxiao.ui.netschool;

import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;

import java.util.Arrays;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseListFragment3;
import unnamed.Cell;
import unnamed.ImManagerProvider;
import unnamed.ItemClickListener;
import unnamed.ServiceCallback;
import unnamed.TypeCourseCell;
import unnamed.TypeListFetcher;

public class TXCourseListFragment extends BaseListFragment3 {
    /**
     * 1-based number of the page the next request will ask for; onRefresh puts it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request; nothing here reads the size of the reply.
     */
    private int pageSize = 20;
    private TypeListFetcher dataSource = ImManagerProvider.getInstance().getDatabase();
    private ItemClickListener<TXTypeCourseModel.Course> clickListener;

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
        handleItemClick((TXTypeCourseModel.Course) o, view);
    }

    @Override
    public void onLoadMore(Object o) {
        // Casts the row the list hands over; a row of another type would throw ClassCastException.
        loadMore((TXTypeCourseModel.Course) o);
    }

    public void loadMore(TXTypeCourseModel.Course course) {
        requestData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestData();
    }

    @Override
    public Cell onCreateCell(int index) {
        // All rows share one cell type built with the fragment's context; the index is ignored.
        return new TypeCourseCell(getContext());
    }

    public void handleItemClick(TXTypeCourseModel.Course model, View v) {
        // Without a listener a tap does nothing.
        if (clickListener != null) {
            clickListener.onItemClick(model, v);
        }
    }

    public void setItemClickListener(ItemClickListener<TXTypeCourseModel.Course> itemClickListener) {
        clickListener = itemClickListener;
    }

    private void requestData() {
        // the page index is passed as the request tag and comes back in the callback
        dataSource.loadCourseTypes(this, pageIndex, pageSize, new ServiceCallback<TXTypeCourseModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXTypeCourseModel courseModel, Object model) {
                // This checks the page recorded with the request and drops a response for a page
                // that is no longer the next one. Page 1 replaces the list and later pages append.
                // The tag must be an Integer.
                if (((Integer) model).intValue() != pageIndex) {
                    return;
                }
                if (((Integer) model).intValue() == 1) {
                    listView.setAllData(Arrays.asList(courseModel.list));
                } else {
                    listView.appendData(Arrays.asList(courseModel.list));
                }
                // Example: after page 3 is appended, pageIndex becomes 4. A refresh that starts
                // before that reply resets pageIndex to 1, so the reply tagged 3 is dropped.
                pageIndex ++;
            }

            @Override
            public void onError(ApiError2 apiError2, Object o) {
                // The tag picks the error style: 1 means a refresh failed, larger values mean a
                // load-more failed.
                if (((Integer) o).intValue() == 1) {
                    listView.showRefreshError(getContext(), apiError2.code, apiError2.message);
                } else {
                    listView.showLoadMoreError(getContext(), apiError2.code, apiError2.message);
                }
            }
        }, pageIndex);
    }
}
