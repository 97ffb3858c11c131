package unnamed;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.EnrollBillActivity;

/**
 * Answer of saving the bill: closes the bill screen.
 */
public class EnrollBillSaveHandler implements ApiClient.Callback<BaseResultModel> {

    private final EnrollBillActivity activity;

    public EnrollBillSaveHandler(EnrollBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, "保存成功");
            activity.finish();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
