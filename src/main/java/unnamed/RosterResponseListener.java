package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXERosterListDataModel;
import com.baijiahulian.tianxiao.erp.sdk.signup.ui.TXERosterListActivity;

import java.util.Arrays;

/**
 * A page of the roster list: appended to the list and the next page number kept; the request is
 * over either way.
 */
public class RosterResponseListener implements TXDataService.ModelCallback<TXERosterListDataModel> {
    private final TXERosterListActivity activity;

    public RosterResponseListener(TXERosterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError error, TXERosterListDataModel model, Object tag) {
        activity.loading = false;
        if (error.code != 0L) {
            ToastHelper.showText(activity, error.msg);
            return;
        }
        if (model != null && model.list != null && model.list.length > 0) {
            activity.adapter.addAll(Arrays.asList(model.list));
            activity.page++;
        } else if (activity.adapter.isEmpty()) {
            activity.adapter.noDataChanged();
        }
    }
}
