package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.listview.TXListView;

/**
 * Activity around one TXListView (found by the id getListViewId gives, in the layout set by a
 * content hook). The activity is the list's cell factory, item type provider and load, refresh,
 * click, empty-view and header listener. onCreate reads the intent hooks, then sets up the list,
 * creates the presenter, runs initData, and starts the first load through onRefresh.
 */
public abstract class BaseListActivity3<T> extends BaseActivity implements CellFactory<T>,
        ItemViewTypeProvider<T>, LoadMoreListener<T>, RefreshListener, ItemClickListener<T>,
        EmptyViewListener, HeaderViewListener {

    protected TXListView<T> listView;
    /** The same list as listView, under the name some screens use for its data calls. */
    protected TXListView<T> adapter;
    /** The same list again, under the other names screens use for it. */
    protected TXListView<T> listAdapter;
    protected TXListView<T> headerBinding;
    protected TXListView<T> refreshLayout;
    /** Filter tabs above the list, made for activities that are TXDropDownMenu.TabViewProvider. */
    protected TXDropDownMenu dropDownMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadIntentExtras();
        readIntentExtras();
        readIntent();
        initParams();
        super.onCreate(savedInstanceState);
        // A screen that sets no layout of its own shows the list alone.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content != null && content.getChildCount() == 0) {
            setContentView(R.layout.tx_layout_list_default);
        }
        loadResources();
        initListView();
        onInitViews();
        initCalendars();
        createPresenter();
        initData();
        if (listView != null && isRefreshEnabled()) {
            // Posted, so the subclass's onCreate has finished before the first load starts.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (isAlive()) {
                        listView.autoRefresh();
                    }
                }
            });
        }
    }

    /** Id of the TXListView in the layout; tx_layout_listview_lv when a screen names none. */
    protected int getListViewId() {
        int id = getListId();
        if (id == 0) {
            id = getListViewResId();
        }
        if (id == 0) {
            id = listViewId();
        }
        return id;
    }

    protected int getListId() {
        return 0;
    }

    protected int getListViewResId() {
        return 0;
    }

    protected int listViewId() {
        return R.id.tx_layout_listview_lv;
    }

    /** Finds the list and hands it this activity's listeners; safe to call again. */
    @SuppressWarnings("unchecked")
    protected void initListView() {
        View view = findViewById(getListViewId());
        if (!(view instanceof TXListView)) {
            return;
        }
        listView = (TXListView<T>) view;
        adapter = listView;
        listAdapter = listView;
        headerBinding = listView;
        refreshLayout = listView;
        if (this instanceof TXDropDownMenu.TabViewProvider && dropDownMenu == null) {
            // The layout's own filter bar, else a new one put above the list.
            dropDownMenu = findDropDownMenu(findViewById(android.R.id.content));
            if (dropDownMenu == null && listView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) listView.getParent();
                dropDownMenu = new TXDropDownMenu(this);
                parent.addView(dropDownMenu, parent.indexOfChild(listView), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        listView.setOnCreateCellListener(this);
        listView.setOnGetItemViewTypeListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnCreateEmptyViewListener(this);
        listView.setOnCreateHeaderViewListener(this);
        listView.setOnRefreshListener(isRefreshEnabled() ? this : null);
    }

    protected void initList() {
        initListView();
    }

    protected void setupViews() {
        initListView();
    }

    private static TXDropDownMenu findDropDownMenu(View view) {
        if (view instanceof TXDropDownMenu) {
            return (TXDropDownMenu) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TXDropDownMenu menu = findDropDownMenu(group.getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }

    /** False: no pull to refresh and no first load started by this class. */
    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean shouldShowTitle() {
        return true;
    }

    protected void loadIntentExtras() {
    }

    protected void readIntentExtras() {
    }

    protected void readIntent() {
    }

    protected void initParams() {
    }

    protected void loadResources() {
    }

    /** Sets up the views around the list, after the list and before the data. */
    protected void onInitViews() {
    }

    protected void initCalendars() {
    }

    protected void createPresenter() {
    }

    protected void initPresenter() {
        createPresenter();
    }

    /** Runs after the list is set up and before the first load. */
    protected void initData() {
    }

    /** Loads the list again from the first page. */
    public void reloadData() {
        if (listView != null) {
            listView.autoRefresh();
        }
    }

    public void refreshData() {
        reloadData();
    }

    public void autoRefresh() {
        reloadData();
    }

    public void reloadList() {
        reloadData();
    }

    public void startRefresh() {
        reloadData();
    }

    public void reload() {
        reloadData();
    }

    @Override
    public int getItemViewType(T item) {
        return 0;
    }

    @Override
    public void onLoadMore(T lastItem) {
    }

    @Override
    public void onItemClick(T item, View view) {
    }

    @Override
    public void onCreateEmptyView(View emptyView) {
    }

    @Override
    public void onCreateHeaderView(View headerView) {
    }
}
