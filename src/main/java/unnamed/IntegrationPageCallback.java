package unnamed;

import com.dralania.org.sdk.activity.IntegrationActivity;
import com.dralania.org.sdk.api.model.IntegrationModel;

/**
 * Answer of one page of points records: shown (the first page replaces the list and the cache),
 * and the page moves on when there is more.
 */
public class IntegrationPageCallback implements ApiClient.Callback<IntegrationModel> {

    private final IntegrationActivity activity;

    public IntegrationPageCallback(IntegrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(IntegrationModel model) {
        if (activity.isFinishing()) {
            return;
        }
        IntegrationActivity.setFirstPage(activity, false);
        IntegrationActivity.applyModel(activity, model, IntegrationActivity.getPageNum(activity));
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
