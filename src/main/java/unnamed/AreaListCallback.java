package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.account.sdk.model.TXAAreaModel;
import com.baijiahulian.tianxiao.account.sdk.ui.TXASelectCityActivity;

import java.util.List;

/**
 * Shows the loaded provinces in the city picker and closes its loading dialog.
 */
public class AreaListCallback implements AreaManager.AreaCallback {

    private final TXASelectCityActivity activity;
    private final TXDialog dialog;

    public AreaListCallback(TXASelectCityActivity activity, TXDialog dialog) {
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
            activity.showAreas(1, areas);
        } else {
            ToastHelper.showText(activity, error.msg);
        }
    }
}
