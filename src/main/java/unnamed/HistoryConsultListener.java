package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXHistoryConsultActivity;

/**
 * One page of the consult history. The tag is the page that was asked for: page 1 replaces the
 * rows, later pages append. The next page is counted up only after a page arrives.
 */
public class HistoryConsultListener implements TXDataService.ModelCallback<TXConsultListModel> {
    private final TXHistoryConsultActivity.HistoryFragment fragment;

    public HistoryConsultListener(TXHistoryConsultActivity.HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiError serviceResult, TXConsultListModel model, Object tag) {
        if (fragment.getActivity() == null || fragment.adapter == null) {
            return;
        }
        int page = tag instanceof Integer ? (Integer) tag : 1;
        if (serviceResult.code == 0L && model != null) {
            if (page == 1) {
                fragment.adapter.clearData();
            }
            if (model.list != null) {
                fragment.adapter.addAll(model.list);
            }
            fragment.hasMore = model.pageInfo != null && model.pageInfo.hasMore;
            fragment.page = page + 1;
            if (page == 1 && (model.list == null || model.list.length == 0)) {
                fragment.adapter.noDataChanged();
            }
        } else {
            fragment.adapter.showLoadMoreError(fragment.getActivity(), serviceResult.code, serviceResult.msg);
        }
    }
}
