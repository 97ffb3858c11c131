package unnamed;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.OrgInitTaskActivity;

/**
 * Answer of saving the first tasks: closes the screen on success.
 */
public class SubmitCallback implements ApiClient.Callback<BaseResultModel> {

    private final OrgInitTaskActivity activity;

    public SubmitCallback(OrgInitTaskActivity activity) {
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
