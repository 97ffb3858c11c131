package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
    protected View headerView;
    protected View emptyView;
    protected View errorView;
    protected View progressView;

    /**
     * The order matters here. onAdapterSet runs only after setAdapter. The notice views are read
     * after setAdapter and before this listener is set, so noticeViewWillShow can compare against
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter is created and before the list view is looked up.
        beforeInitView();
        // The adapter is created before the list view is found, with this activity as context.
        adapter = createAdapter(this);
        listView = (AbsListView) findViewById(getListViewId());

        listView.setLayoutManager(createLayoutManager());
        // When refresh is disabled, this activity is not set as the list's refresh listener.
        if (isRefreshEnabled()) {
            listView.setRefreshListener(this);
        }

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

    protected void beforeInitView() {
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract MySectionIndexer createSectionIndexer();

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected abstract AbsListDataAdapter createAdapter(Context context);

    protected abstract int getListViewId();

    protected abstract void onAdapterSet();

    @Override
    public void onRefresh() {
        // Marks the adapter as loading before loadData starts the reload.
        adapter.setIsLoading();
        loadData();
    }

    protected abstract void loadData();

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
