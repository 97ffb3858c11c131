package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultSearchResultActivity;

/**
 * One page of consult search results; the tag is the page asked for.
 */
public class SearchResultListener implements TXDataService.ModelCallback<TXConsultListModel> {
    private final TXConsultSearchResultActivity activity;

    public SearchResultListener(TXConsultSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError serviceResult, TXConsultListModel model, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        int page = tag instanceof Integer ? (Integer) tag : 1;
        if (serviceResult.code == 0L && model != null) {
            if (page == 1) {
                activity.adapter.clearData();
            }
            if (model.list != null) {
                activity.adapter.addAll(model.list);
            }
            activity.hasMore = model.pageInfo != null && model.pageInfo.hasMore;
            activity.page = page + 1;
            if (page == 1 && (model.list == null || model.list.length == 0)) {
                activity.adapter.noDataChanged();
            }
        } else {
            activity.adapter.showLoadMoreError(activity, serviceResult.code, serviceResult.msg);
        }
    }
}
