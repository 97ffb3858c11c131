package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.account.sdk.model.TXAAreaModel;
import com.baijiahulian.tianxiao.account.sdk.ui.TXASelectCityActivity;

import java.util.List;

/**
 * Shows the loaded cities of a province in the city picker and closes its loading dialog.
 */
public class SubAreaCallback implements AreaManager.AreaCallback {

    private final TXASelectCityActivity activity;
    private final TXDialog dialog;

    public SubAreaCallback(TXASelectCityActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiError error, List<TXAAreaModel> areas) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (error.code == 0) {
            activity.showAreas(2, areas);
        } else {
            ToastHelper.showText(activity, error.msg);
        }
    }
}
