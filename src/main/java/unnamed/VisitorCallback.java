package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.org.sdk.activity.VisitorListActivity;
import com.dralania.org.sdk.api.model.VisitorListModel;

/**
 * Answer of one page of visitors: the first page replaces the list (and the cache), later pages
 * are added; the page number moves on when a page came.
 */
public class VisitorCallback implements ApiClient.Callback<VisitorListModel> {

    private final VisitorListActivity.VisitorFragment fragment;

    public VisitorCallback(VisitorListActivity.VisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(VisitorListModel model) {
        if (!fragment.isActive()) {
            return;
        }
        BaseRecyclerAdapter adapter = VisitorListActivity.VisitorFragment.getAdapter(fragment);
        int page = VisitorListActivity.VisitorFragment.getPage(fragment);
        if (page == 1) {
            adapter.clear();
            DiskCache.put(VisitorListActivity.VisitorFragment.getCacheKey(fragment), JsonUtils.toString(model));
        }
        if (model.data != null && model.data.list != null && model.data.list.length > 0) {
            adapter.addAll(model.data.list);
            VisitorListActivity.VisitorFragment.nextPage(fragment);
        } else {
            adapter.noDataChanged();
        }
        VisitorListActivity.VisitorFragment.getListView(fragment).loadComplete();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!fragment.isActive()) {
            return;
        }
        VisitorListActivity.VisitorFragment.getListView(fragment).loadComplete();
        VisitorListActivity.VisitorFragment.getAdapter(fragment).showError(fragment.getActivity(), code, msg);
    }
}
