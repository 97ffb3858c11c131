/*
 * Abstract base list screen that fills in BaseListActivity's hooks with one shared layout. It sets
 * that layout as the content view, points the list lookup at the layout's list id, and uses a
 * vertical LinearLayoutManager with no section indexer. API errors go to the error view with a
 * tap-to-retry handler. The progress and empty view hooks are left empty.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiahulian.common.listview.MySectionIndexer;
import com.baijiahulian.tianxiao.base.R;

/**
 * @brief 提供列表基类，与下拉刷新提供相同的样式
 * 若要自定义xml，需要在布局中的相应位置，增加相应的id
 */
public abstract class BaseListActivity2 extends BaseListActivity {

    /**
     * Tapping retry on the error view reloads the list through retry.
     */
    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            retry();
        }
    };

    @Override
    protected boolean initContentView() {
        // The layout set here must contain the id returned by getListViewId, so keep the two in
        // step when the layout changes.
        setContentView(R.layout.tx_activity_layout_listview);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_layout_listview_lv;
    }

    @Override
    protected MySectionIndexer createSectionIndexer() {
        // No section indexer is supplied for these lists.
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public void showError(ApiError apiError) {
        // Fills the error view for this error and wires its retry button to refreshListener before
        // the list switches to showing that view.
        ErrorViewHelper.showError(this, errorView, apiError, refreshListener);
        listView.showErrorView();
    }

    public void showErrorView(ApiError apiError) {
        showError(apiError);
    }

    @Override
    public void willShowProgressView(View view) {

    }

    @Override
    public void willShowEmptyView(View emptyView) {

    }
}
