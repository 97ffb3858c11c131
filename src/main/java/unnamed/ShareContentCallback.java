package unnamed;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.ShareActivity;
import com.dralania.org.sdk.api.model.ShareContentModel;

/**
 * Answer of the share content ShareActivity asked for: shows the share panel, or on failure tells
 * why and closes the screen.
 */
public class ShareContentCallback implements ApiClient.Callback<ShareContentModel> {

    private final ShareActivity activity;
    private final LoadingDialog dialog;

    public ShareContentCallback(ShareActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ShareContentModel model) {
        dialog.dismiss();
        if (!activity.isFinishing()) {
            ShareHelper.showShareModel(activity, R.id.share_fl, model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        dialog.dismiss();
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
            activity.finish();
        }
    }
}
