package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.activity.OrderSearchActivity;
import com.dralania.org.sdk.api.model.OrderListModel;

/**
 * One tab of the order list: the orders of the status in argument "type" (-2 all), page by page;
 * pull down reloads.
 */
public class OrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.IOnLoadMore {

    private AbsListView listView;
    private OrderSearchActivity.OrderListAdapter adapter;
    private int type = -2;
    private int page = 1;
    private boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new AbsListView(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderSearchActivity.OrderListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", -2);
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        hasMore = true;
        load();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            load();
        } else {
            listView.stopLoadMore();
        }
    }

    private void load() {
        final int requested = page;
        adapter.setIsLoading();
        OrderApi.searchOrders(getActivity(), AccountManager2.getInstance().getToken(), type, requested, null,
                new ApiClient.Callback<OrderListModel>() {
                    @Override
                    public void onSuccess(OrderListModel model) {
                        if (!isActive()) {
                            return;
                        }
                        if (requested == 1) {
                            adapter.clearData();
                        }
                        if (model.data != null && model.data.list != null && model.data.list.length > 0) {
                            adapter.addAll(model.data.list);
                            page = requested + 1;
                            hasMore = model.data.hasMore == 1 || model.data.has_more == 1;
                        } else {
                            hasMore = false;
                            adapter.noDataChanged();
                        }
                        listView.loadComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!isActive()) {
                            return;
                        }
                        listView.loadComplete();
                        adapter.showError(getActivity(), code, msg);
                    }
                });
    }
}
