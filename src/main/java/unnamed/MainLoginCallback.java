package unnamed;

import com.dralania.org.sdk.activity.LoginActivity;
import com.dralania.org.sdk.api.model.LoginModel;

/**
 * Answer of the main-account sign-in: closes the loading dialog and enables the button again;
 * when the server says the account is signed in (step 0), keeps the account, posts LoginEvent
 * and closes the login screen. Other steps are handled by LoginActivity.handleLoginModel.
 */
public class MainLoginCallback implements ApiClient.Callback<LoginModel> {

    private final LoginActivity activity;
    private final MainLoginHolder holder;

    public MainLoginCallback(LoginActivity activity, MainLoginHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onSuccess(LoginModel model) {
        holder.model = model;
        if (activity.isFinishing()) {
            return;
        }
        LoginActivity.getLoadingHelper(activity).dismiss();
        LoginActivity.getLoginButton(activity).setEnabled(true);
        if (model.data == null) {
            ToastHelper.showText(activity, model.msg);
            return;
        }
        holder.loggedIn = LoginActivity.handleLoginModel(activity, model);
        if (holder.loggedIn) {
            AccountManager2.getInstance().login(model.data, false, null);
            LoginActivity.postLoginEvent(activity);
            activity.finish();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        LoginActivity.getLoadingHelper(activity).dismiss();
        LoginActivity.getLoginButton(activity).setEnabled(true);
        ToastHelper.showText(activity, msg != null ? msg : activity.getString(com.dralania.org.sdk.R.string.login_failed));
    }
}
