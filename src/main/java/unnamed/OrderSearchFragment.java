package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.OrderSearchActivity;
import com.dralania.org.sdk.activity.SearchActivity;
import com.dralania.org.sdk.api.model.OrderListModel;

/**
 * Order search in the shared search screen: nothing loads until a keyword comes; the orders of
 * every status that match it are listed page by page, as on the order search screen.
 */
public class OrderSearchFragment extends BaseListFragment implements SearchActivity.SearchCallback {

    /** Status filter of the order search screen: every status. */
    private static final int ALL_STATUS = -2;

    private String keyword;
    private int page = 1;
    private boolean noMore;
    private int generation;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_abs_list, container, false);
    }

    @Override
    protected int getListViewId() {
        return R.id.abs_list_lv;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new OrderSearchActivity.OrderListAdapter(context);
    }

    @Override
    protected void onAdapterSet() {
        // Waits for a keyword.
    }

    @Override
    protected void loadFirstPage() {
        if (TextUtils.isEmpty(keyword)) {
            listView.loadComplete();
            return;
        }
        page = 1;
        noMore = false;
        search();
    }

    @Override
    protected void onLoadMore() {
        if (noMore || TextUtils.isEmpty(keyword)) {
            listView.stopLoadMore();
            return;
        }
        search();
    }

    @Override
    public boolean isHandled(Object... results) {
        return results.length > 0 && results[0] instanceof String;
    }

    @Override
    public void onResult(Object... results) {
        if (!isHandled(results) || listView == null) {
            return;
        }
        generation++;
        keyword = (String) results[0];
        listView.clearData();
        loadFirstPage();
    }

    private void search() {
        final int requested = page;
        final int requestedGeneration = generation;
        OrderApi.searchOrders(getActivity(), AccountManager2.getInstance().getToken(), ALL_STATUS, requested, keyword,
                new ApiClient.Callback<OrderListModel>() {
                    @Override
                    public void onSuccess(OrderListModel model) {
                        if (getActivity() == null || listView == null || requestedGeneration != generation) {
                            return;
                        }
                        if (requested == 1) {
                            listView.clearData();
                        }
                        OrderListModel.Data[] list = model == null || model.data == null ? null : model.data.list;
                        if (list == null || list.length == 0) {
                            noMore = true;
                        } else {
                            listView.addAll(list);
                            page = requested + 1;
                        }
                        listView.loadComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() == null || listView == null || requestedGeneration != generation) {
                            return;
                        }
                        listView.loadComplete();
                        listView.showError(getActivity(), code, msg);
                    }
                });
    }
}
