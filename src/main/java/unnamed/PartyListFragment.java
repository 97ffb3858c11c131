/*
 * Shows a paged list of parties that can be narrowed by type and status, picked in a pull-up
 * dialog, and by mutually exclusive popular and newest toggles. Choices are held as isSelected
 * flags on filter items. applySelection turns those flags into selectedItems, which feeds both the
 * chip row and the request, and then reloads from page 1. Chip taps, toggle taps and bus events
 * all change flags and then rebuild through that same path. beforeInitView must have built the
 * items before any load or click reads them.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyFilterItem;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyListModel;

import java.util.ArrayList;
import java.util.List;

public class PartyListFragment extends BaseListFragment2 implements View
        .OnClickListener {
    private TxmFragmentMyPartyListBinding listBinding;
    private PartyDataService partyRepository;
    private PullUpMenuDialog filterDialog;

    private FilterItemAdapter typeAdapter;// 类型筛选
    private FilterItemAdapter statusAdapter;// 状态筛选

    private FilterChipAdapter selectedAdapter;// 被选中的标签
    private List<TXMPartyFilterItem> selectedItems = new ArrayList<>();// 被选中的标签

    private List<TXMPartyFilterItem> typeItems;// 类型筛选
    private List<TXMPartyFilterItem> statusItems;// 状态筛选
    /**
     * Points at the last applied type item, or at the placeholder from beforeInitView. A type is
     * sent only while it is among selectedItems, so a reference left behind after deselection does
     * no harm.
     */
    private TXMPartyFilterItem selectedType;// 被选中的类型
    /**
     * Status counterpart of selectedType: the last applied status item or the placeholder, and its
     * type is sent only while it is in selectedItems.
     */
    private TXMPartyFilterItem selectedStatus;// 被选中的状态
    /**
     * Popular and newest belong to no dialog list; their isSelected flags are read directly when
     * the request is built.
     */
    private TXMPartyFilterItem popularItem;// 热门
    private TXMPartyFilterItem timeItem;// 最新

    /**
     * Set from each successful page; load-more requests stop once it is false.
     */
    private boolean hasMore;
    /**
     * Next page to request; 1 means the list is rebuilt from the top.
     */
    private int pageIndex = 1;
    /**
     * Handle of the latest request, cancelled before each new load and on destroy.
     */
    private RequestHandle request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        listBinding = (TxmFragmentMyPartyListBinding) DataBindingUtil.inflate(inflater, R.layout
                .txm_fragment_my_party_list, container, false);
        return listBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration lets the onEventMainThread handlers below receive bus events; onDestroy
        // undoes it.
        EventUtils.registerEvent(this);
        listBinding.llFilter.setOnClickListener(this);
        listBinding.llPopular.setOnClickListener(this);
        listBinding.llTime.setOnClickListener(this);

        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (hasMore)
                    loadParties();
            }
        });

        ((TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv)).setText(R.string
                .txm_party_list_empty_hint);

        // Tapping a chip removes that one filter. Flags are first reset to the applied chips so
        // that unconfirmed dialog toggles are dropped; then the tapped item is cleared and the
        // selection rebuilt. Example: with chips [type A, popular], tapping A syncs A to selected,
        // toggleTypeItem flips it off, and applySelection leaves [popular] and reloads with type
        // 0.
        selectedAdapter = new FilterChipAdapter(selectedItems, new FilterChipAdapter
                .OnFilterClickListener() {
            @Override
            public void onFilterClick(TXMPartyFilterItem item) {
                syncFilterSelection();
                if (item.isFilterType()) {
                    toggleTypeItem(item);
                    selectedType.isSelected = false;
                }

                if (item.isFilterStatus()) {
                    toggleStatusItem(item);
                    selectedStatus.isSelected = false;
                }

                if (item.isFilterPopular()) {
                    popularItem.isSelected = false;
                }

                if (item.isFilterTime()) {
                    timeItem.isSelected = false;
                }

                applySelection();
                updateFilterViews();
            }
        });
        listBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager
                .HORIZONTAL, false));
        listBinding.recyclerView.setAdapter(selectedAdapter);
    }

    @Override
    public void beforeInitView() {
        String[] typeNames = getResources().getStringArray(R.array.txm_party_type_str);
        int[] types = getResources().getIntArray(R.array.txm_party_type);
        String[] statusNames = getResources().getStringArray(R.array.txm_party_status_str);
        int[] statuses = getResources().getIntArray(R.array.txm_party_status);

        // Placeholders with type -1 stand in until a real item is applied. Since they are never in
        // selectedItems, loadParties sends its defaults for them. The third argument is 1 for type
        // items and 2 for status items, as in the loops below; popular uses 3 and newest 4.
        selectedType = new TXMPartyFilterItem(null, -1, 1);
        selectedStatus = new TXMPartyFilterItem(null, -1, 2);
        popularItem = new TXMPartyFilterItem(getString(R.string.txm_popular_filter), 0, 3);
        timeItem = new TXMPartyFilterItem(getString(R.string.txm_time_filter), 0, 4);
        typeItems = new ArrayList<>(typeNames.length);
        // Names and values are paired by index, so each values array must be at least as long as
        // its names array.
        for (int i = 0; i < typeNames.length; i++) {
            TXMPartyFilterItem item = new TXMPartyFilterItem(typeNames[i], types[i], 1);
            typeItems.add(item);
        }
        typeAdapter = new FilterItemAdapter(typeItems);

        statusItems = new ArrayList<>(statusNames.length);
        for (int i = 0; i < statusNames.length; i++) {
            TXMPartyFilterItem item = new TXMPartyFilterItem(statusNames[i], statuses[i], 2);
            statusItems.add(item);
        }
        statusAdapter = new FilterItemAdapter(statusItems);
    }

    /**
     * Builds the filter dialog once; later opens reuse it. Grid taps only change item flags and
     * the grids' display. Nothing reaches the list until confirm runs applySelection, and reset
     * clears the dialog flags without applying them.
     */
    private void showFilterDialog() {
        TxmLayoutPartyFilterBinding binding = (TxmLayoutPartyFilterBinding) DataBindingUtil.inflate(LayoutInflater
                .from(getContext()), R.layout.txm_layout_party_filter, null, false);
        binding.gvType.setAdapter(typeAdapter);
        binding.gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TXMPartyFilterItem filterItem = typeAdapter.getItemAt(position);
                toggleTypeItem(filterItem);
            }
        });
        binding.gvStatus.setAdapter(statusAdapter);
        binding.gvStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TXMPartyFilterItem filterItem = statusAdapter.getItemAt(position);
                toggleStatusItem(filterItem);
            }
        });

        PullUpMenuFactory.PullUpMenuParams params = new PullUpMenuFactory.PullUpMenuParams();
        params.setBottomHidden(true);
        params.setHeightRatio(0.1);
        params.setTitle(getString(R.string.tx_filter));
        params.setLeftText(getString(R.string.tx_reset));
        params.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilters();
            }
        });
        params.setRightText(getString(R.string.txm_party_confirm));
        params.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFilters();
            }
        });

        filterDialog = PullUpMenuFactory.createDialog(getActivity(), binding.getRoot(), params);
    }

    /**
     * Single choice within the type list: the tapped item flips and all others are cleared, so
     * tapping the chosen item again leaves none selected. Matching uses equals, so the argument
     * may be a chip item as well as a grid item.
     */
    private void toggleTypeItem(TXMPartyFilterItem selectedItem) {
        for (TXMPartyFilterItem item : typeItems) {
            if (item.equals(selectedItem)) {
                item.isSelected = !item.isSelected;
            } else {
                item.isSelected = false;
            }
        }
        typeAdapter.notifyDataSetChanged();
    }

    private void toggleStatusItem(TXMPartyFilterItem selectedItem) {
        for (TXMPartyFilterItem item : statusItems) {
            if (item.equals(selectedItem)) {
                item.isSelected = !item.isSelected;
            } else {
                item.isSelected = false;
            }
        }
        statusAdapter.notifyDataSetChanged();
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<>(PartyListCell.class);
    }

    /**
     * Restarts paging at page 1 and assumes more pages until a reply says otherwise.
     */
    @Override
    protected void onAdapterSet() {
        hasMore = true;
        pageIndex = 1;
        loadParties();
    }

    @Override
    public void loadData() {
        // Puts the adapter in its loading state before the page-1 reload.
        adapter.setIsLoading();
        onAdapterSet();
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unRegisterEvent(this);
        cancelRequest();
    }

    private void loadParties() {
        // Only the latest request is kept; any earlier one is cancelled first.
        cancelRequest();
        if (partyRepository == null) {
            partyRepository = ManagerHolder.getInstance().getAccountManager();
        }

        // Type and status are read from membership in selectedItems, not from the flags, so dialog
        // toggles that were not confirmed never reach the request. With no type chip, type is 0;
        // with no status chip, status is -1.
        int type = 0;
        if (selectedItems.contains(selectedType)) {
            type = selectedType.type;
        }
        boolean isHot = popularItem.isSelected;
        boolean isNew = timeItem.isSelected;
        int status = -1;
        if (selectedItems.contains(selectedStatus)) {
            status = selectedStatus.type;
        }

        request = partyRepository.loadPartyList(this, type, isHot, isNew, status, pageIndex, new
                ServiceCallback<TXMPartyListModel>() {
                    @Override
                    public void onSuccess(ApiResult result, TXMPartyListModel data, Object tag) {
                        // Responses that arrive after the fragment is detached are ignored.
                        if (isAdded()) {
                            // The tag is cast to int and taken as the page number of this
                            // response.
                            int page = (int) tag;
                            // Page 1 replaces the list and scrolls to the top; later pages append.
                            // Example: a reply with currentPage 2 sets pageIndex to 3 for the next
                            // load-more.
                            if (page == 1) {
                                adapter.clearData();
                            }
                            adapter.addAll(data.partys);
                            if (page == 1)
                                listView.getRecyclerView().scrollToPosition(0);
                            pageIndex = data.pageInfo.currentPage + 1;
                            hasMore = data.pageInfo.hasMore;
                        }
                    }

                    @Override
                    public void onError(ApiError error, Object tag) {
                        if (isAdded()) {
                            // The full error view is shown only when page 1 failed with nothing on
                            // screen. Otherwise the rows already shown stay, and the error message
                            // is toasted.
                            if (pageIndex == 1 && adapter.isEmpty()) {
                                showError(error);
                            } else {
                                adapter.noDataChanged();
                                ToastHelper.showText(getActivity(), error.message);
                            }
                        }
                    }
                });
    }

    /**
     * Reset in the dialog clears only the type and status flags; the chips and the list keep the
     * applied filters until confirm.
     */
    private void clearFilters() {
        for (TXMPartyFilterItem item : typeItems) {
            item.isSelected = false;
        }
        typeAdapter.notifyDataSetChanged();

        for (TXMPartyFilterItem item : statusItems) {
            item.isSelected = false;
        }
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * Applying first makes selectedType and selectedStatus point at the new picks before
     * updateFilterViews reads their flags.
     */
    private void confirmFilters() {
        applySelection();
        filterDialog.dismiss();
        updateFilterViews();
    }

    /**
     * Rebuilds the chips from the flags in the order type, status, popular, newest. Only the first
     * selected type and the first selected status are taken, matching the single choice kept by
     * the toggle methods. It ends with loadData, so every rebuild reloads from page 1.
     */
    private void applySelection() {
        selectedItems.clear();
        for (TXMPartyFilterItem filterItem : typeItems) {
            if (filterItem.isSelected) {
                selectedType = filterItem;
                selectedItems.add(filterItem);
                break;
            }
        }

        for (TXMPartyFilterItem filterItem : statusItems) {
            if (filterItem.isSelected) {
                selectedStatus = filterItem;
                selectedItems.add(filterItem);
                break;
            }
        }
        if (popularItem.isSelected) {
            selectedItems.add(popularItem);
        }

        if (timeItem.isSelected) {
            selectedItems.add(timeItem);
        }

        selectedAdapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * The filter header is highlighted when the current type or status reference is flagged, and
     * the chip row is hidden when no filter is applied.
     */
    private void updateFilterViews() {
        if (selectedType.isSelected || selectedStatus.isSelected) {
            listBinding.llFilter.setSelected(true);
        } else {
            listBinding.llFilter.setSelected(false);
        }
        if (popularItem.isSelected) {
            listBinding.llPopular.setSelected(true);
        } else {
            listBinding.llPopular.setSelected(false);
        }
        if (timeItem.isSelected) {
            listBinding.llTime.setSelected(true);
        } else {
            listBinding.llTime.setSelected(false);
        }
        if (selectedItems.size() > 0) {
            listBinding.recyclerView.setVisibility(View.VISIBLE);
        } else {
            listBinding.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The first tap builds the dialog. Later taps first reset the grid flags to the applied
        // chips, which discards toggles left from a dialog closed without confirm.
        if (id == R.id.ll_filter) {
            if (filterDialog == null) {
                showFilterDialog();
            } else {
                syncFilterSelection();
                filterDialog.showDialog();
            }
        } else if (id == R.id.ll_popular) {
            // Sync comes before the toggle because applySelection rebuilds from all flags; without
            // it, unconfirmed dialog toggles would be applied along with this tap. Turning popular
            // on turns newest off: with newest on, a tap here leaves only popular set.
            syncFilterSelection();
            popularItem.isSelected = !popularItem.isSelected;
            if (popularItem.isSelected) {
                timeItem.isSelected = false;
            }
            applySelection();
            updateFilterViews();
        } else if (id == R.id.ll_time) {
            syncFilterSelection();
            timeItem.isSelected = !timeItem.isSelected;
            if (timeItem.isSelected) {
                popularItem.isSelected = false;
            }
            applySelection();
            updateFilterViews();
        }
    }

    /**
     * Sets each type and status item's flag to whether it is among the applied chips, matched with
     * equals through contains.
     */
    private void syncFilterSelection() {
        for (TXMPartyFilterItem item : typeItems) {
            if (selectedItems.contains(item)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }

        for (TXMPartyFilterItem item : statusItems) {
            if (selectedItems.contains(item)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
    }

    /**
     * Each bus handler reloads with the current filters when its value is zero or more, and clears
     * all filters otherwise.
     */
    public void onEventMainThread(Index index) {
        if (index.position >= 0) {
            loadData();
        } else {
            resetFilterState();
        }
    }

    public void onEventMainThread(VoteDraftEvent event) {
        if (event.height >= 0) {
            loadData();
        } else {
            resetFilterState();
        }
    }

    public void onEventMainThread(Counter counter) {
        if (counter.count >= 0) {
            loadData();
        } else {
            resetFilterState();
        }
    }

    public void onEventMainThread(IntPair pair) {
        if (pair.first >= 0) {
            loadData();
        } else {
            resetFilterState();
        }
    }

    /**
     * Requires the parent fragment to be a PartyTabFragment, which is asked to switch to its party
     * tab. Applied references point at list items, so clearing their flags also clears them in the
     * dialog grids. The chips are then emptied and page 1 reloaded.
     */
    private void resetFilterState() {
        ((PartyTabFragment) getParentFragment()).switchToPartyTab();
        selectedType.isSelected = false;
        selectedStatus.isSelected = false;
        popularItem.isSelected = false;
        timeItem.isSelected = false;
        selectedItems.clear();
        selectedAdapter.notifyDataSetChanged();
        updateFilterViews();
        loadData();
    }
}
