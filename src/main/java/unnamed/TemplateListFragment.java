/*
 * Shows a paged two-column grid of templates, filtered by one type chosen in a pull-up dialog and
 * by mutually exclusive popular and newest toggles. Selection lives in isSelected flags on filter
 * items. applySelection copies the selected items into chipItems, which feed the chip row, and
 * reloads from page 1; loadTemplates then reads the flags to build the request. beforeInitView
 * must have built the items before any load or click reads them.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyFilterItem;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMTemplateListModel;

import java.util.ArrayList;
import java.util.List;

public class TemplateListFragment extends BaseListFragment2
        implements View.OnClickListener {
    private TemplateListBinding listBinding;
    private PartyDataService templateRepository;
    private PullUpMenuDialog filterDialog;

    private FilterItemAdapter typeAdapter;// 类型筛选

    private FilterChipAdapter chipAdapter;// 被选中的标签
    private List<TXMPartyFilterItem> chipItems = new ArrayList<>();// 被选中的标签

    private List<TXMPartyFilterItem> typeItems;// 类型筛选
    /**
     * Last applied type item, or the placeholder with type -1 until one is applied; its flag
     * decides whether its type is sent.
     */
    private TXMPartyFilterItem selectedType;// 被选中的类型
    private TXMPartyFilterItem popularItem;// 热门
    private TXMPartyFilterItem timeItem;// 最新

    /**
     * Set from each successful page; load-more stops once it is false.
     */
    private boolean hasMore;
    /**
     * Next page to request, set from the server's current page plus one.
     */
    private int pageIndex = 1;
    /**
     * Latest request, cancelled before each new load and on destroy.
     */
    private RequestHandle request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        listBinding = (TemplateListBinding) DataBindingUtil.inflate(inflater, R.layout.txm_fragment_template_list,
                container, false);
        return listBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listBinding.filterLayout.setOnClickListener(this);
        listBinding.popularLayout.setOnClickListener(this);
        listBinding.timeLayout.setOnClickListener(this);
        // Further pages load only while the last reply reported more.
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (hasMore)
                    loadTemplates();
            }
        });

        ((TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv)).setText(R.string
                .txm_template_list_empty_hint);
        // A chip tap clears that one filter and rebuilds. The rebuild reads the type flags as they
        // stand, because they are not first reset to the chips here.
        chipAdapter = new FilterChipAdapter(chipItems, new FilterChipAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(TXMPartyFilterItem item) {
                if (item.isFilterType()) {
                    toggleTypeItem(item);
                    selectedType.isSelected = false;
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
        listBinding.recyclerView.setAdapter(chipAdapter);
    }

    /**
     * Lays out the template cells two per row.
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public void beforeInitView() {
        String[] typeNames = getResources().getStringArray(R.array.txm_party_type_str);
        int[] types = getResources().getIntArray(R.array.txm_party_type);

        // Placeholder with type -1 until a type is applied. Type items pass 1 as the third
        // argument, while popular and newest pass 3 and 4.
        selectedType = new TXMPartyFilterItem(null, -1, 1);
        popularItem = new TXMPartyFilterItem(getString(R.string.txm_popular_filter), 0, 3);
        timeItem = new TXMPartyFilterItem(getString(R.string.txm_time_newest), 0, 4);

        typeItems = new ArrayList<>(typeNames.length);
        // Names and values are paired by index, so the values array must be at least as long as
        // the names array.
        for (int i = 0; i < typeNames.length; i++) {
            TXMPartyFilterItem item = new TXMPartyFilterItem(typeNames[i], types[i], 1);
            typeItems.add(item);
        }
        typeAdapter = new FilterItemAdapter(typeItems);
    }

    /**
     * Built once on the first filter tap and then reused. Grid taps only flip type flags; confirm
     * applies them, and reset clears them without applying.
     */
    private void showFilterDialog() {
        TxmLayoutPartyFilterOnlyTypeBinding binding = (TxmLayoutPartyFilterOnlyTypeBinding) DataBindingUtil.inflate
                (LayoutInflater.from(getContext()), R.layout.txm_layout_party_filter_only_type, null, false);
        binding.gvType.setAdapter(typeAdapter);
        binding.gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TXMPartyFilterItem filterItem = typeAdapter.getItemAt(position);
                toggleTypeItem(filterItem);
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
     * Single choice: the tapped item flips and every other type is cleared, so a second tap on the
     * chosen item leaves none selected.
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

    @Override
    protected AbsListDataAdapter createAdapter
            (Context context) {
        return new BaseListDataAdapter<>(TemplateSquareCell.class);
    }

    /**
     * Restarts paging at page 1 and assumes more pages until a reply says otherwise.
     */
    @Override
    protected void onAdapterSet() {
        hasMore = true;
        pageIndex = 1;
        loadTemplates();
    }

    @Override
    public void loadData() {
        // Shows the loading state before the reload.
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
        cancelRequest();
    }

    private void loadTemplates() {
        // Only the latest request is kept.
        cancelRequest();
        if (templateRepository == null) {
            templateRepository = ManagerHolder.getInstance().getAccountManager();
        }

        // Type 0 is sent unless the referenced type item is flagged; here the flag, not chip
        // membership, decides.
        int type = 0;
        if (selectedType.isSelected) {
            type = selectedType.type;
        }
        boolean isHot = popularItem.isSelected;
        boolean isNew = timeItem.isSelected;

        request = templateRepository.loadTemplateList(this, type, isHot, isNew, pageIndex, new
                ServiceCallback<TXMTemplateListModel>() {
                    @Override
                    public void onSuccess(ApiResult result, TXMTemplateListModel data, Object tag) {
                        if (isAdded()) {
                            // The tag is cast to int and taken as the page of this reply. Page 1
                            // replaces the grid and scrolls to the top; later pages append.
                            int page = (int) tag;
                            if (page == 1) {
                                adapter.clearData();
                            }
                            adapter.addAll(data.templates);
                            if (page == 1)
                                listView.getRecyclerView().scrollToPosition(0);
                            // Example: a reply with currentPage 3 makes the next load-more ask for
                            // page 4.
                            pageIndex = data.pageInfo.currentPage + 1;
                            hasMore = data.pageInfo.hasMore;
                        }
                    }

                    @Override
                    public void onError(ApiError error, Object tag) {
                        if (isAdded()) {
                            // Only a failed first page with nothing shown gets the full error
                            // view; otherwise the rows stay and the message is toasted.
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
     * Reset clears only the dialog's type flags; the chips and the list change on confirm.
     */
    private void clearFilters() {
        for (TXMPartyFilterItem item : typeItems) {
            item.isSelected = false;
        }
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Applying first makes selectedType point at the new pick before updateFilterViews reads it.
     */
    private void confirmFilters() {
        applySelection();
        filterDialog.dismiss();
        updateFilterViews();
    }

    /**
     * Rebuilds the chips from the flags: at most one type (the first one flagged), then popular,
     * then newest; loadData then reloads page 1. With no type flagged, selectedType keeps its
     * previous reference.
     */
    private void applySelection() {
        chipItems.clear();
        for (TXMPartyFilterItem filterItem : typeItems) {
            if (filterItem.isSelected) {
                selectedType = filterItem;
                chipItems.add(filterItem);
                break;
            }
        }

        if (popularItem.isSelected) {
            chipItems.add(popularItem);
        }

        if (timeItem.isSelected) {
            chipItems.add(timeItem);
        }

        chipAdapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Highlights each header whose filter is on, and hides the chip row when nothing is applied.
     */
    private void updateFilterViews() {
        if (selectedType.isSelected) {
            listBinding.filterLayout.setSelected(true);
        } else {
            listBinding.filterLayout.setSelected(false);
        }
        if (popularItem.isSelected) {
            listBinding.popularLayout.setSelected(true);
        } else {
            listBinding.popularLayout.setSelected(false);
        }
        if (timeItem.isSelected) {
            listBinding.timeLayout.setSelected(true);
        } else {
            listBinding.timeLayout.setSelected(false);
        }
        if (chipItems.size() > 0) {
            listBinding.recyclerView.setVisibility(View.VISIBLE);
        } else {
            listBinding.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The first tap builds the dialog. Later taps reset the type flags to the applied chips
        // before showing it, which drops unconfirmed toggles.
        if (id == R.id.ll_filter) {
            if (filterDialog == null) {
                showFilterDialog();
            } else {
                syncFilterSelection();
                filterDialog.showDialog();
            }
        } else if (id == R.id.ll_popular) {
            // Popular and newest exclude each other: turning one on turns the other off. With
            // newest on, tapping popular leaves only popular set.
            popularItem.isSelected = !popularItem.isSelected;
            if (popularItem.isSelected) {
                timeItem.isSelected = false;
            }
            applySelection();
            updateFilterViews();
        } else if (id == R.id.ll_time) {
            timeItem.isSelected = !timeItem.isSelected;
            if (timeItem.isSelected) {
                popularItem.isSelected = false;
            }
            applySelection();
            updateFilterViews();
        }
    }

    /**
     * Flags each type item by whether it is among the chips, matched with equals through contains.
     */
    private void syncFilterSelection() {
        for (TXMPartyFilterItem item : typeItems) {
            if (chipItems.contains(item)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
    }
}
