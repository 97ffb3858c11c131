package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
    protected View headerView;
    protected View emptyView;
    protected View errorView;
    protected View progressView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getView() is used directly, so onCreateView must have returned a root that contains
        // getListViewId().
        super.onActivityCreated(savedInstanceState);
        beforeInitView();

        listView = (AbsListView) getView().findViewById(getListViewId());

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        listView.setLayoutManager(layoutManager);

        if (isRefreshEnabled()) {
            listView.setRefreshListener(this);
        }

        MySectionIndexer indexer = createSectionIndexer();
        if (indexer != null) {
            listView.setIndex(indexer);
        }

        // Unlike the activity version, the adapter is created after the layout manager and the
        // index are set, with the host activity as context.
        adapter = createAdapter(getActivity());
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

    protected abstract int getListViewId();

    public AbsListView getListView() {
        // Null until onActivityCreated has run.
        return listView;
    }

    protected abstract AbsListDataAdapter createAdapter(Context context);

    protected abstract void onAdapterSet();

    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Marks the adapter as loading before loadData starts the reload.
        adapter.setIsLoading();
        loadData();
    }

    protected abstract void loadData();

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
