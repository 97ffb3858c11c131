package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.listview.TXListView;

/**
 * Fragment around one TXListView: the view comes from getLayoutId (or an onCreateView of the
 * subclass; without either, a plain list), the list is found by getListViewId, and the fragment is its cell factory, item type
 * provider and load, refresh, click, empty-view and header listener. The first load starts
 * through onRefresh once the view exists.
 */
public abstract class BaseListFragment3<T> extends BaseFragment implements CellFactory<T>,
        ItemViewTypeProvider<T>, LoadMoreListener<T>, RefreshListener, ItemClickListener<T>,
        EmptyViewListener, HeaderViewListener {

    protected TXListView<T> listView;
    /** The same list as listView, under the name some screens use for its data calls. */
    public TXListView<T> adapter;
    /** The same list again, under the name some screens use for it. */
    protected TXListView<T> hasData;
    protected TXListView<T> sectionList;

    /**
     * Reads the arguments and sets the fragment's own state, its presenter and its event
     * registration, in that order, before its view is made.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        initArguments();
        initParams();
        initData();
        createPresenter();
        registerEvents();
    }

    protected void readArguments() {
    }

    protected void initArguments() {
    }

    protected void initParams() {
    }

    /** Sets the fragment's own state (from its arguments) before its view is made. */
    protected void initData() {
    }

    protected void createPresenter() {
    }

    protected void registerEvents() {
    }

    /** Layout of the fragment; 0 when the subclass makes its view in onCreateView. */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    /** Id of the TXListView in the fragment's view. */
    protected int getListViewId() {
        return getListId();
    }

    protected int getListId() {
        return R.id.tx_fragment_list_lv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        return inflater.inflate(layoutId == 0 ? R.layout.tx_fragment_list : layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpList(view);
    }

    /** Also sets the list up when a subclass's onViewCreated did not call this class's. */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listView == null && getView() != null) {
            setUpList(getView());
        }
    }

    @SuppressWarnings("unchecked")
    private void setUpList(View view) {
        View list = view.findViewById(getListViewId());
        if (!(list instanceof TXListView)) {
            return;
        }
        listView = (TXListView<T>) list;
        adapter = listView;
        hasData = listView;
        sectionList = listView;
        listView.setOnCreateCellListener(this);
        listView.setOnGetItemViewTypeListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnCreateEmptyViewListener(this);
        listView.setOnCreateHeaderViewListener(this);
        listView.setOnRefreshListener(this);
        // Posted, so the subclass's view and activity callbacks have run before the first load.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    listView.autoRefresh();
                }
            }
        });
    }

    /** Loads the list again from the first page. */
    public void reloadData() {
        if (listView != null) {
            listView.autoRefresh();
        }
    }

    public void refresh() {
        reloadData();
    }

    public void reload() {
        reloadData();
    }

    public void refreshData() {
        reloadData();
    }

    public void refreshList() {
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
