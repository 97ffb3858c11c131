package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.MySectionIndexer;

/**
 * 列表基类
 * 只显示列表的Activity 继承自此抽象类
 */
public abstract class BaseListActivity extends BaseActivity implements ListViewStateListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.INoticeViewWillShowListener {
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

    /**
     * The order matters here. onAdapterSet runs only after setAdapter. The notice views are read
     * after setAdapter and before this listener is set, so noticeViewWillShow can compare against
     * them. The intent and data hooks (loadIntentData, onPrepareData, initData) run right after
     * the content view is set, before the adapter exists; onAdapterSet starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
        onPrepareData();
        initData();
        // Runs before the adapter is created and before the list view is looked up.
        beforeInitView();
        // The adapter is created before the list view is found, with this activity as context.
        adapter = createAdapter(this);
        listAdapter = adapter;
        dataAdapter = adapter;
        listView = (AbsListView) findViewById(getListViewId());
        refreshLayout = listView;
        refreshListView = listView;

        listView.setLayoutManager(createLayoutManager());
        // When refresh is disabled, this activity is not set as the list's refresh listener.
        if (isRefreshEnabled() && isPullRefreshEnabled() && hasPullRefresh()) {
            listView.setRefreshListener(this);
        }
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                BaseListActivity.this.onLoadMore();
            }
        });
        listView.setEnableLoadMore(isLoadMoreEnabled());

        MySectionIndexer indexer = createSectionIndexer();
        // A null indexer leaves the list without an index.
        if (indexer != null) {
            listView.setIndex(indexer);
        }

        listView.setAdapter(adapter);
        onAdapterSet();

        headerView = listView.getHeaderView();
        emptyView = listView.getEmptyView();
        errorView = listView.getErrorView();
        progressView = listView.getProgressView();
        listView.setNoticeViewWillShowListener(this);
    }

    protected void loadIntentData() {
    }

    protected void onPrepareData() {
    }

    /** Sets the screen's own state before the list exists; may run again before a full reload. */
    protected void initData() {
    }

    protected void beforeInitView() {
    }

    /** Finds the list again (onCreate has already set it up). */
    protected void initListView() {
        listView = (AbsListView) findViewById(getListViewId());
        refreshLayout = listView;
        refreshListView = listView;
    }

    /** A vertical list. */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /** Null: the list has no section index. */
    protected MySectionIndexer createSectionIndexer() {
        return null;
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

    protected abstract AbsListDataAdapter createAdapter(Context context);

    protected abstract int getListViewId();

    /** The adapter is on the list: starts the first load. */
    protected void onAdapterSet() {
        loadData();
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
        onLoadRetry();
    }

    protected void onLoadRetry() {
        onRefresh();
    }

    /** First load of the list (and the reload of a refresh): loadInitialData, then loadFirstPage. */
    protected void loadData() {
        loadInitialData();
    }

    protected void loadInitialData() {
        loadFirstPage();
    }

    protected void loadFirstPage() {
    }

    /** A load answered by a callback has finished: the list stops showing it as loading. */
    public void onLoadComplete() {
        listView.loadComplete();
    }

    /** The list reached its end: the next page. None here, so the list may ask again. */
    protected void onLoadMore() {
        listView.stopLoadMore();
    }

    /** Ends the running load: the rows are complete, or the error is shown. */
    protected void handleResult(LoadResult result) {
        listView.loadComplete();
        if (!result.isSuccess()) {
            adapter.showError(this, result.code, result.message);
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
        // Views are compared by identity with the ones captured in onCreate. Any other view,
        // errorView included, triggers no hook.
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
