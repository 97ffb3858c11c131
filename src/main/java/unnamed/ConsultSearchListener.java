package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultSearchActivity;

/**
 * Short preview of the consult search: each answer replaces the rows shown.
 */
public class ConsultSearchListener implements TXDataService.ModelCallback<TXConsultListModel> {
    private final TXConsultSearchActivity.ConsultSearchFragment fragment;

    public ConsultSearchListener(TXConsultSearchActivity.ConsultSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiError serviceResult, TXConsultListModel model, Object tag) {
        if (fragment.getActivity() == null || fragment.adapter == null) {
            return;
        }
        fragment.adapter.clearData();
        if (serviceResult.code == 0L && model != null && model.list != null && model.list.length > 0) {
            fragment.adapter.addAll(model.list);
        } else if (serviceResult.code == 0L) {
            fragment.adapter.noDataChanged();
        } else {
            fragment.adapter.showLoadMoreError(fragment.getActivity(), serviceResult.code, serviceResult.msg);
        }
    }
}
