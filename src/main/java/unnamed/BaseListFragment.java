package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.MySectionIndexer;

/**
 * 列表基类
 * 只显示列表的Fragment 继承自此抽象类
 */
public abstract class BaseListFragment extends BaseFragment implements ListViewStateListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.INoticeViewWillShowListener {
    protected AbsListView listView;
    protected AbsListDataAdapter adapter;
    /** The same adapter as adapter, under the names some screens use. */
    protected AbsListDataAdapter listAdapter;
    protected AbsListDataAdapter dataAdapter;
    /** The same list as listView, under the names some screens use for its refresh calls. */
    protected AbsListView refreshLayout;
    protected AbsListView refreshListView;
    protected View headerView;
    protected View emptyView;
    protected View errorView;
    protected View progressView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getView() is used directly, so onCreateView must have returned a root that contains
        // getListViewId().
        super.onActivityCreated(savedInstanceState);
        // The argument and data hooks run before the list is set up; onAdapterSet starts the
        // first load.
        readArguments();
        initSelectedIds();
        onPrepareData();
        initData();
        beforeInitView();

        listView = (AbsListView) getView().findViewById(getListViewId());
        refreshLayout = listView;
        refreshListView = listView;

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        listView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            listView.getRecyclerView().addItemDecoration(itemDecoration);
        }

        if (isRefreshEnabled() && isPullRefreshEnabled() && hasPullRefresh()) {
            listView.setRefreshListener(this);
        }
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                BaseListFragment.this.onLoadMore();
            }
        });
        listView.setEnableLoadMore(isLoadMoreEnabled());

        MySectionIndexer indexer = createSectionIndexer();
        if (indexer != null) {
            listView.setIndex(indexer);
        }

        // Unlike the activity version, the adapter is created after the layout manager and the
        // index are set, with the host activity as context.
        adapter = createAdapter(getActivity());
        listAdapter = adapter;
        dataAdapter = adapter;
        listView.setAdapter(adapter);
        onAdapterSet();

        headerView = listView.getHeaderView();
        emptyView = listView.getEmptyView();
        errorView = listView.getErrorView();
        progressView = listView.getProgressView();
        listView.setNoticeViewWillShowListener(this);
    }

    protected void readArguments() {
    }

    /** Reads the ids already chosen on a picking screen, after the arguments. */
    protected void initSelectedIds() {
    }

    protected void onPrepareData() {
    }

    /** Sets the screen's own state before the list exists. */
    protected void initData() {
    }

    protected void beforeInitView() {
    }

    /** A vertical list. */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /** Null: the rows have no divider. */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /** Null: the list has no section index. */
    protected MySectionIndexer createSectionIndexer() {
        return null;
    }

    protected abstract int getListViewId();

    public AbsListView getListView() {
        // Null until onActivityCreated has run.
        return listView;
    }

    protected abstract AbsListDataAdapter createAdapter(Context context);

    /** The adapter is on the list: starts the first load. */
    protected void onAdapterSet() {
        loadData();
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isPullRefreshEnabled() {
        return true;
    }

    protected boolean hasPullRefresh() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Marks the adapter as loading before refresh starts the reload.
        adapter.setIsLoading();
        refresh();
    }

    /** Pull to refresh: loads again from the first page. */
    protected void refresh() {
        refreshData();
    }

    protected void refreshData() {
        onListRefresh();
    }

    protected void onListRefresh() {
        loadData();
    }

    /** Reloads the list as a pull to refresh does. */
    public void reload() {
        onRefresh();
    }

    /** The retry of the error view. */
    public void retry() {
        onRetry();
    }

    public void onRetry() {
        onLoadRetry();
    }

    protected void onLoadRetry() {
        onRefresh();
    }

    /** First load of the list (and the reload of a refresh): loadInitialData, loadFromCache, then loadFirstPage. */
    protected void loadData() {
        loadInitialData();
    }

    protected void loadInitialData() {
        loadFromCache();
    }

    /** Shows a cached list, if the screen keeps one, before the first page. */
    protected void loadFromCache() {
        loadFirstPage();
    }

    protected void loadFirstPage() {
    }

    /** The load ended without rows: the list shows its empty view. */
    protected void showNoData() {
        adapter.noDataChanged();
    }

    /** The list reached its end: the next page. None here, so the list may ask again. */
    protected void onLoadMore() {
        listView.stopLoadMore();
    }

    /** Ends the running load: the rows are complete, or the error is shown. */
    protected void handleResult(LoadResult result) {
        listView.loadComplete();
        if (!result.isSuccess()) {
            adapter.showError(getActivity(), result.code, result.message);
        }
    }

    @Override
    public void willShowProgressView(View progressView) {
    }

    @Override
    public void willShowEmptyView(View emptyView) {
    }

    @Override
    public void noticeViewWillShow(View view) {
        // Views are compared by identity with the ones captured in onActivityCreated. errorView
        // triggers no hook.
        if (view == null) {
            return;
        }
        if (view == emptyView) {
            willShowEmptyView(emptyView);
        }
        if (view == progressView) {
            willShowProgressView(progressView);
        }
    }
}
