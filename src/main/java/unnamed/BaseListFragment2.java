/*
 * Fragment counterpart of BaseListActivity2, giving BaseListFragment the same shared list layout,
 * list id and linear layout manager, with no section indexer. API errors are shown in the error
 * view with a tap-to-retry handler. The view is inflated in onCreateView. The layout manager and
 * the error display take the host activity as their context, so they rely on the fragment being
 * attached.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.listview.MySectionIndexer;
import com.baijiahulian.tianxiao.base.R;

/**
 * @brief 提供列表基类，与下拉刷新提供相同的样式
 * 若要自定义xml，需要在布局中的相应位置，增加相应的id
 */
public abstract class BaseListFragment2 extends BaseListFragment {

    private static final String TAG = BaseListFragment2.class.getSimpleName();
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The container is still passed so the root's layout params resolve.
        return inflater.inflate(R.layout.tx_fragment_layout_listview, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_layout_listview_lv;
    }

    @Override
    protected MySectionIndexer createSectionIndexer() {
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public void showError(ApiError apiError) {
        // Same flow as in the activity: fill errorView for the error, then switch the list to it.
        ErrorViewHelper.showError(getActivity(), errorView, apiError, refreshListener);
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
