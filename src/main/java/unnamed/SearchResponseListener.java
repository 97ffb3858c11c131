package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXERosterListDataModel;
import com.baijiahulian.tianxiao.erp.sdk.signup.ui.TXECashRosterListSearchActivity;

import java.util.Arrays;

/**
 * A page of roster search results: appended to the list and the next page number kept.
 */
public class SearchResponseListener implements TXDataService.ModelCallback<TXERosterListDataModel> {
    private final TXECashRosterListSearchActivity.CashRosterSearchFragment fragment;

    public SearchResponseListener(TXECashRosterListSearchActivity.CashRosterSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiError error, TXERosterListDataModel model, Object tag) {
        fragment.loading = false;
        if (!fragment.isAdded()) {
            return;
        }
        if (error.code != 0L) {
            ToastHelper.showText(fragment.getActivity(), error.msg);
            return;
        }
        if (model != null && model.list != null && model.list.length > 0) {
            fragment.adapter.addAll(Arrays.asList(model.list));
            fragment.page++;
        } else if (fragment.adapter.isEmpty()) {
            fragment.adapter.noDataChanged();
        }
    }
}
