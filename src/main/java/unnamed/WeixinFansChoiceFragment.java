/*
 * Shows a paged list of followers for multi-selection. The selection is kept as a map from
 * follower id to a small id-and-name map. Rows call back into this fragment through
 * WeixinFansSelection, and every select or deselect reports the new count to the host activity. A
 * selection passed in the arguments replaces the empty starting map, so earlier choices show as
 * checked. Paging resets to page 1 on onAdapterSet and loadData, and each page load shows a
 * loading dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinFansListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg.TXCWeixinFansChoiceActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeixinFansChoiceFragment extends BaseListFragment2 implements WeixinFansSelection {
    private static final String TAG = WeixinFansChoiceFragment.class.getSimpleName();
    private int pageIndex;
    /**
     * Cleared by resetPaging and set only from a page reply, so load-more stops at once until the
     * first page has arrived.
     */
    private boolean hasMore;

    private WeixinRepository service = DataServiceManager.getInstance().getWeixinService();

    /**
     * Static, so it holds no reference to the fragment. It hands the selection listener to every
     * cell it creates.
     */
    public static class FansListAdapter extends BaseListDataAdapter<TXWeixinFansListDataModel.DataItem> {

        private Context context;
        WeixinFansSelection listener;

        public FansListAdapter(Context context, WeixinFansSelection listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected BaseListCell<TXWeixinFansListDataModel.DataItem> createCell(int i) {
            return new WeixinFansCell(context, listener);
        }
    }

    /**
     * Keys are follower ids, and each value holds the keys "id" and "name".
     */
    Map<Long, Map<String, Object>> selectedMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            Object selection = arguments.get("weixinfansMap");
            // Any Map found under this key becomes the selection through an unchecked cast. Its
            // keys must be Long ids for isSelected to match them.
            if (selection != null && selection instanceof Map) {
                selectedMap = (Map<Long, Map<String, Object>>) selection;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tx_fragment_cs_weixin_choise_list, container, false);
    }

    @Override
    public void onDestroy() {
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    @Override
    protected int getListViewId() {
        return R.id.fragment_cs_course_list_lv;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (!hasMore) {
                    listView.stopLoadMore();
                } else {
                    loadData5();
                }
            }
        });
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new FansListAdapter(context, this);
    }

    @Override
    protected void onAdapterSet() {
        resetPaging();
        loadData5();
    }

    @Override
    public void loadData() {
        resetPaging();
        loadData5();
    }

    private void resetPaging() {
        pageIndex = 1;
        hasMore = false;
    }

    private void loadData5() {
        LoadingDialog.show(getActivity(), getString(R.string.tx_loading));
        // pageIndex goes along as the request tag, so the callback knows which page it answers.
        service.getWeixinFans(this, pageIndex, "", new ServiceCallback<TXWeixinFansListDataModel>() {
            @Override
            public void onSuccess(ApiResult result, TXWeixinFansListDataModel model, Object tag) {
                // Replies that arrive after the fragment is no longer active are dropped before
                // any UI work.
                if (!isActive()) return;
                LoadingDialog.dismiss();
                int pIndex = (int) tag;
                // Page 1 replaces the list and later pages append. The next page to request is the
                // answered page plus one.
                if (pIndex == 1)
                    adapter.clearData();
                adapter.addAll(model.list);
                pageIndex = pIndex + 1;
                hasMore = model.pageInfo.hasMore;
            }

            @Override
            public void onError(ApiError error, Object tag) {
                if (!isActive()) return;
                LoadingDialog.dismiss();
                ToastHelper.showText(getActivity(), error.msg);
                // On error the list is only redrawn, and the paging state stays as it was.
                adapter.notifyDataSetChanged();
            }
        }, pageIndex);
    }

    @Override
    public Map<Long, Map<String, Object>> getSelectedMap() {
        return selectedMap;
    }

    @Override
    public void select(Long id, Map<String, Object> item) {
        selectedMap.put(id, item);
        notifySelectionChanged();
    }

    @Override
    public void deselect(Long id) {
        selectedMap.remove(id);
        notifySelectionChanged();
    }

    @Override
    public boolean isSelected(Long id) {
        return this.selectedMap.containsKey(id);
    }

    /**
     * The host activity must be TXCWeixinFansChoiceActivity, or the cast throws. The count
     * reported is the size of the whole selection, whether or not those followers are loaded.
     */
    private void notifySelectionChanged() {
        ((TXCWeixinFansChoiceActivity) getActivity()).setSelectedCount(selectedMap.size());
    }

    @Override
    public void selectAll(boolean isSelectAll) {
        // Only rows already loaded are touched, so selected followers outside them stay as they
        // are. Each change goes through select or deselect, so the count is reported once per
        // changed row, and then the list redraws once.
        List<TXWeixinFansListDataModel.DataItem> list = adapter.getAllData();
        for (TXWeixinFansListDataModel.DataItem item : list) {
            Long id = item.id;
            if (isSelectAll) {
                if (!this.isSelected(id)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", id);
                    map.put("name", item.showName);
                    this.select(id, map);
                }
            } else {
                if (this.isSelected(id)) {
                    this.deselect(id);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isAllSelected() {
        List<TXWeixinFansListDataModel.DataItem> fans = adapter.getAllData();
        // True once there is at least one selection and every loaded row is selected; the
        // selection may hold fans not loaded, so counts are not compared.
        for (TXWeixinFansListDataModel.DataItem item : fans) {
            if (!isSelected(item.id)) {
                return false;
            }
        }
        return selectedMap.size() > 0;
    }
}
