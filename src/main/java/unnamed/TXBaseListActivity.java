package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;

/**
 * Activity showing one list: the subclass names the list view and its adapter and loads the data;
 * pulling the list down calls onReload.
 */
public abstract class TXBaseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected AbsListView listView;
    protected AbsListDataAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = createAdapter(this);
        listView = (AbsListView) findViewById(getListViewId());
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setRefreshListener(this);
        listView.setAdapter(listAdapter);
        loadData();
    }

    protected abstract int getListViewId();

    protected abstract AbsListDataAdapter createAdapter(Context context);

    protected abstract void loadData();

    /**
     * Loads the list again after a pull-down.
     */
    public void onReload() {
        loadData();
    }

    @Override
    public void onRefresh() {
        onReload();
    }
}
