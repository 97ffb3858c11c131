package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dralania.org.sdk.activity.UserDetailActivity;
import com.dralania.org.sdk.api.model.UserDetailModel;

/**
 * Answer of the user detail load: the user is cached and shown; a failure is shown as a toast.
 */
public class UserDetailCallback implements ApiClient.Callback<UserDetailModel> {

    private final UserDetailActivity activity;

    public UserDetailCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserDetailModel model) {
        if (activity.isFinishing()) {
            return;
        }
        UserDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
        UserInfo user = UserInfo.from(model);
        if (user != null) {
            UserInfoCache.getInstance(activity).putUser(user);
            UserDetailActivity.applyUserInfo(activity, user);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        UserDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
        ToastHelper.showText(activity, TextUtils.isEmpty(msg) ? ErrorMessageMapper.getMessage(code) : msg);
    }
}
