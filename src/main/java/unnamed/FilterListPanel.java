/*
 * Single-choice filter list shown as a panel of a drop-down menu. getContentView inflates the list
 * and registers this panel as its cell factory, view-type provider and click, load-more and
 * refresh listener, so every list event comes back here. The selected item is the shared state:
 * getItemViewType gives it type 2, a SingleChoiceCell built for type 2 shows the check icon, and
 * onItemClick replaces the selection, closes the popup and may rename the menu tab.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;
import com.baijiahulian.tianxiao.views.listview.TXListView;

import java.util.List;

public abstract class FilterListPanel extends MultiChoiceFilterView<TXFilterDataModel> implements
        CellFactory<TXFilterDataModel>,
        ItemViewTypeProvider<TXFilterDataModel>,
        ItemClickListener<TXFilterDataModel>,
        LoadMoreListener<TXFilterDataModel>,
        RefreshListener {

    private Context mContext;
    private TXListView<TXFilterDataModel> mListView;
    private OnItemClickListener<TXFilterDataModel> mItemClickListener;
    /**
     * Null means nothing is checked. Rows are matched to it by id, not by reference.
     */
    private TXFilterDataModel mSelectedItem;

    /**
     * Casts and forwards, so an argument of another type throws ClassCastException. Both overloads
     * clear the selection without comparing the argument.
     */
    public void deleteSelectedItem(Object obj){
        this.deleteSelectedItem((TXFilterDataModel) obj);
    }

    public FilterListPanel(Context context, TXDropDownMenu menu) {
        super(context, menu);
        mContext = context;
        // Starts with the bottom area hidden and tab-title updates on, so row clicks rename the
        // tab.
        setBottomVisible(false);
        setUpdateTitleEnabled(true);
    }

    @Override
    protected View getContentView(Context context, ViewGroup container) {
        View mContentView = LayoutInflater.from(context).inflate(R.layout.tx_layout_filter_list, container, false);
        // mListView exists only after this runs. setAllData, appendData and the other list calls
        // made before it would reach a null list.
        mListView = (TXListView<TXFilterDataModel>) mContentView.findViewById(R.id.tx_filter_list_lv);
        mListView.setOnCreateCellListener(this);
        mListView.setOnGetItemViewTypeListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        return mContentView;
    }

    @Override
    protected void resetSelectedChoice() {
        mSelectedItem = null;
    }

    @Override
    protected void initFilterData(Object defaultChoice) {
        // The selection is set before reload so the rebuilt rows take their view types from the
        // new default; a null default leaves no row checked.
        TXFilterDataModel defaultModel = (TXFilterDataModel) defaultChoice;
        mSelectedItem = defaultModel;
        mListView.reload();
    }

    /**
     * 菜单项点击事件监听器，这部分需要根据具体的业务而处理，可用于业务层的数据
     */
    public void setItemClickListener(OnItemClickListener<TXFilterDataModel> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * 设置列表数据，用于初始化数据列表和手动刷新数据
     *
     * @param data 数据列表
     */
    public void setAllData(List<TXFilterDataModel> data) {
        mListView.setAllData(data);
    }

    /**
     * 添加数据列表，适用于加载更多
     *
     * @param data 列表数据
     */
    public void appendData(List<TXFilterDataModel> data) {
        mListView.appendData(data);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Turning load more off also detaches this panel as the list's load-more listener, not
        // just the flag.
        super.setLoadMoreEnabled(enabled);
        mListView.setLoadMoreEnabled(enabled);
        if (enabled) {
            mListView.setOnLoadMoreListener(this);
        } else {
            mListView.setOnLoadMoreListener(null);
        }
    }

    public void showLoadMoreError(long code, String message) {
        mListView.showLoadMoreError(mContext, code, message);
    }

    public void showRefreshError(long code, String message) {
        mListView.showRefreshError(mContext, code, message);
    }

    public void notifyDatasetChanged() {
        mListView.notifyDataSetChanged();
    }

    /**
     * 获取当前选中项
     */
    @Override
    public TXFilterDataModel getSelectedItem() {
        return mSelectedItem;
    }

    public void deleteSelectedItem(TXFilterDataModel object) {
        mSelectedItem = null;
    }

    /*单选列表的cell适配*/
    @Override
    public Cell onCreateCell(int cellType) {
        SingleChoiceCell cell = new SingleChoiceCell(cellType);
        if (isEnableSearch()) {
            cell.setSearchKeyProvider(new SingleChoiceCell.SearchKeyProvider() {
                @Override
                public String getKey() {
                    return getSearchKey();
                }
            });
        }
        return cell;
    }

    /**
     * 加载更多回调
     */
    @Override
    public void onLoadMore(TXFilterDataModel lastData) {
        // Does nothing unless load more is on and a listener is set. A pending request in the
        // inherited field is cancelled before the listener's convert starts the next one from the
        // last row, so at most one load is tracked at a time.
        if (isLoadMoreEnabled() && mLoadMoreListener != null) {
            if (mLoadRequest != null) {
                mLoadRequest.cancel();
                mLoadRequest = null;
            }
            mLoadRequest = mLoadMoreListener.convert(lastData);
        }
    }

    @Override
    public void onRefresh() {
        // Only reports completion to the refresh listener. No data is reloaded here, so fresh rows
        // must arrive through setAllData.
        if (mRefreshListener != null)
            mRefreshListener.onComplete();
    }

    /**
     * 这个函数负责根据数据获取cellType展示类型，在这里我们会判断选中项的类型
     *
     * @param data the displaying data
     * @return the type of data
     */
    @Override
    public int getItemViewType(TXFilterDataModel data) {
        // Example: with the row of id 7 selected, a row with id 7 gets type 2 and shows the check.
        // Every other row, and every row when nothing is selected, gets 1.
        if (data != null && mSelectedItem != null && data.getId() == mSelectedItem.getId()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onItemClick(TXFilterDataModel data, View view) {
        // The popup closes and the tab title updates before the selection changes and the listener
        // runs. The list is not reloaded here.
        TXDropDownMenu menu = getDropDownMenu();
        menu.dismissPopup();
        if (isUpdateTitleEnabled()) {
            menu.setTabTitle(data.getTabTitle(), getFilterTabPosiion());
        }
        mSelectedItem = data;

        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(data);
        }
    }

    /**
     * 单选列表的CellBinder
     */
    public static class SingleChoiceCell implements Cell<TXFilterDataModel> {

        private TextView titleView;
        private ImageView checkIcon;

        private int cellType;
        private SearchKeyProvider keyProvider;
        private String searchKey;

        public SingleChoiceCell(int cellType) {
            super();
            // Fixed at construction: a cell made for type 2 always shows the check icon, and cells
            // of any other type always hide it.
            this.cellType = cellType;
        }

        /**
         * 设置动态搜索key
         *
         * @param provider the provider object who offers keywords
         */
        public void setSearchKeyProvider(SearchKeyProvider provider) {
            keyProvider = provider;
        }

        @Override
        public void bindData(TXFilterDataModel data, boolean showDivider) {
            if (data == null) {
                return;
            }
            // The key is re-read on every bind so the highlight follows the current search text.
            // Without a provider, searchKey stays null and plain text is shown.
            if (keyProvider != null) {
                searchKey = keyProvider.getKey();
            }
            if (!TextUtils.isEmpty(searchKey)) {
                TextHighlighter.highlightText(titleView, data.getTitle(), searchKey);
            } else {
                titleView.setText(data.getTitle());
            }

            if (cellType == 2) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount2() {
            // Returns the row layout resource whose views attachView looks up. attachView must run
            // before bindData, or titleView and checkIcon are null.
            return R.layout.tx_item_filter_single_choice;
        }

        @Override
        public void attachView(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.tx_filter_single_list_title_tv);
            checkIcon = (ImageView) rootView.findViewById(R.id.tx_filter_single_list_selected_iv);
        }

        public interface SearchKeyProvider {
            String getKey();
        }
    }
}
