package unnamed;

import com.dralania.org.sdk.activity.StatisticsInfoActivity;
import com.dralania.org.sdk.api.model.StatisticsInfoModel;

/**
 * Answer of the figures request: cached and shown.
 */
public class StatisticsCallback implements ApiClient.Callback<StatisticsInfoModel> {

    private final StatisticsInfoActivity activity;
    private final LoadingDialog dialog;

    public StatisticsCallback(StatisticsInfoActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(StatisticsInfoModel model) {
        dialog.dismiss();
        if (!activity.isFinishing() && model.data != null) {
            StatisticsInfoActivity.applyModel(activity, model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        dialog.dismiss();
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
