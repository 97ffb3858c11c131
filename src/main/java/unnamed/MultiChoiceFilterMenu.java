/*
 * Builds a drop-down filter panel listing filter options, where tapping a row adds it to or
 * removes it from the selected list. Whether a row is selected decides its view type, and
 * onCreateCell makes a MultiChoiceCell fixed to that type, so a toggle redraws the row with the
 * checked or unchecked icon. The selected list is what getSelectedItem returns and what
 * initFilterData and resetSelectedChoice replace. Load-more requests go through the inherited
 * mLoadMoreListener, with any earlier request cancelled first. When search is on, the search key
 * is highlighted in row titles.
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

import java.util.ArrayList;
import java.util.List;

public abstract class MultiChoiceFilterMenu extends MultiChoiceFilterView<TXFilterDataModel> implements CellFactory, ItemViewTypeProvider, ItemClickListener, LoadMoreListener, RefreshListener {
    private TXListView<TXFilterDataModel> listView;
    /**
     * Holds only the selected options; the full list shown lives in listView and is set through
     * setItems and appendItems.
     */
    private List<TXFilterDataModel> items = new ArrayList<>();
    private Context context;

    @Override
    public int getItemViewType(Object o) {
        return getCellType((TXFilterDataModel) o);
    }

    @Override
    public Object getSelectedItem() {
        // Returns the live selection list, not a copy.
        return getItems();
    }

    @Override
    public void onItemClick(Object obj, View view) {
        toggleChoice((TXFilterDataModel) obj, view);
    }

    @Override
    public void onLoadMore(Object e) {
        requestLoadMore((TXFilterDataModel) e);
    }

    public MultiChoiceFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        this.context = context;
        this.setBottomVisible(true);
        this.setUpdateTitleEnabled(false);
    }

    @Override
    protected View getContentView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.tx_layout_filter_list, parent, false);
        this.listView = (TXListView) view.findViewById(R.id.tx_filter_list_lv);
        this.listView.setOnCreateCellListener(this);
        this.listView.setOnGetItemViewTypeListener(this);
        // Load-more is wired here unconditionally; setLoadMoreEnabled(false) detaches it later and
        // needs this view to exist already.
        this.listView.setOnLoadMoreListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnRefreshListener(this);
        return view;
    }

    @Override
    protected void resetSelectedChoice() {
        this.items.clear();
        this.listView.refreshList();
    }

    @Override
    protected void initFilterData(Object data) {
        this.items.clear();
        if (data != null) {
            // The previous selection is dropped first; the given object must be a List of filter
            // options.
            this.items.addAll((List) data);
        }
        this.listView.notifyDataSetChanged();
    }

    public List<TXFilterDataModel> getItems() {
        return this.items;
    }

    public void setItems(List<TXFilterDataModel> items) {
        this.listView.setAllData(items);
    }

    public void appendItems(List<TXFilterDataModel> items) {
        this.listView.appendData(items);
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        super.setLoadMoreEnabled(loadMoreEnabled);
        this.listView.setLoadMoreEnabled(loadMoreEnabled);
        if (loadMoreEnabled) {
            this.listView.setOnLoadMoreListener(this);
        } else {
            this.listView.setOnLoadMoreListener(null);
        }
    }

    public void loadList(long code, String message) {
        this.listView.showError(this.context, code, message);
    }

    @Override
    public Cell onCreateCell(int viewType) {
        MultiChoiceFilterMenu.MultiChoiceCell cell = new MultiChoiceFilterMenu.MultiChoiceCell(viewType);
        // The provider reads the search key at each bind, so a cell created before the key changed
        // still highlights the current one.
        if (isEnableSearch()) {
            cell.setSearchKeyProvider(new MultiChoiceFilterMenu.MultiChoiceCell.SearchKeyProvider() {
                @Override
                public String getKey() {
                    return MultiChoiceFilterMenu.this.getSearchKey();
                }
            });
        }
        return cell;
    }

    public void requestLoadMore(TXFilterDataModel model) {
        if (!isLoadMoreEnabled()) {
            return;
        }
        if (this.mLoadMoreListener != null) {
            // Cancels any request still held from the previous call before starting a new one, so
            // only the latest load-more request is kept.
            if (this.mLoadRequest != null) {
                this.mLoadRequest.cancel();
                this.mLoadRequest = null;
            }
            this.mLoadRequest = this.mLoadMoreListener.convert(model);
        }
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded; completion is signalled at once.
        if (this.mRefreshListener != null) {
            this.mRefreshListener.onComplete();
        }
    }

    public int getCellType(TXFilterDataModel model) {
        // Selection is tested with contains, so it follows the options' equals. A selected option
        // gives 2 (CHECKED_TYPE) and anything else gives 1 (UNCHECKED_TYPE).
        if (model == null || this.items == null) {
            return 1;
        }
        if (this.items.contains(model)) {
            return 2;
        }
        return 1;
    }

    public void toggleChoice(TXFilterDataModel model, View view) {
        if (model == null) {
            return;
        }

        // Toggling flips the row's view type, and updateData is then given the same model as both
        // old and new so that the row is bound again. For example, tapping an unselected option
        // adds it, getCellType now returns 2, and the row gets the checked icon.
        if (this.items.contains(model)) {
            this.items.remove(model);
        } else {
            this.items.add(model);
        }
        this.listView.updateData(model, model);
    }

    static class MultiChoiceCell implements Cell<TXFilterDataModel> {
        /**
         * These must match the numbers getCellType returns, since onCreateCell passes the view
         * type straight in as cellType.
         */
        public static int UNCHECKED_TYPE = 1;
        public static int CHECKED_TYPE = 2;

        private TextView titleView;
        private ImageView checkedView;
        private String searchKey;
        private MultiChoiceFilterMenu.MultiChoiceCell.SearchKeyProvider searchKeyProvider;
        private int cellType;

        public MultiChoiceCell(int cellType) {
            this.cellType = cellType;
        }

        public void setSearchKeyProvider(MultiChoiceFilterMenu.MultiChoiceCell.SearchKeyProvider searchKeyProvider) {
            this.searchKeyProvider = searchKeyProvider;
        }

        @Override
        public void bindData(TXFilterDataModel model, boolean isLastItem) {
            if (model == null) {
                return;
            }
            if (this.searchKeyProvider != null) {
                this.searchKey = this.searchKeyProvider.getKey();
            }
            // Without a search key the title is shown plain; with one, the matching text is
            // highlighted.
            if (TextUtils.isEmpty(this.searchKey)) {
                this.titleView.setText(model.getTitle());
            } else {
                TextHighlighter.highlightText(this.titleView, model.getTitle(), this.searchKey);
            }

            // The icon depends on the cellType fixed at construction, not on the current
            // selection, so a row changes icon only by getting a cell of the other type.
            if (this.cellType == CHECKED_TYPE) {
                this.checkedView.setBackgroundResource(R.drawable.tx_ic_item_choose_yes);
            } else if (this.cellType == UNCHECKED_TYPE) {
                this.checkedView.setBackgroundResource(R.drawable.tx_ic_filter_choose_no_u2);
            }

        }

        @Override
        public int getCount2() {
            return R.layout.tx_item_filter_multi_choice;
        }

        @Override
        public void attachView(View view) {
            this.titleView = (TextView) view.findViewById(R.id.tx_filter_multi_list_title_tv);
            this.checkedView = (ImageView) view.findViewById(R.id.tx_filter_multi_list_checked_iv);
        }

        /**
         * Supplies the current search key to a cell each time it binds.
         */
        public static abstract interface SearchKeyProvider {
            public abstract String getKey();
        }
    }
}
