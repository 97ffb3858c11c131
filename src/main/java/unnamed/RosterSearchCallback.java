package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSearchRelatedStudentActivity;

/**
 * One page of roster students found for the to-do search; the tag is the page asked for.
 */
public class RosterSearchCallback implements TXDataService.ModelCallback<TXRosterListDataModel> {
    private final TXToDoSearchRelatedStudentActivity.RosterSearchFragment fragment;

    public RosterSearchCallback(TXToDoSearchRelatedStudentActivity.RosterSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiError serviceResult, TXRosterListDataModel model, Object tag) {
        if (fragment.getActivity() == null || fragment.adapter == null) {
            return;
        }
        if (serviceResult.code != 0L || model == null) {
            fragment.adapter.showLoadMoreError(fragment.getActivity(), serviceResult.code, serviceResult.msg);
            return;
        }
        int page = tag instanceof Integer ? (Integer) tag : fragment.pageNum;
        if (page == 1) {
            fragment.adapter.clearData();
        }
        if (model.list != null && model.list.length > 0) {
            fragment.adapter.addAll(model.list);
        } else if (page == 1) {
            fragment.adapter.noDataChanged();
        }
        fragment.hasMore = model.pageInfo != null && model.pageInfo.hasMore;
        fragment.pageNum = page + 1;
    }
}
