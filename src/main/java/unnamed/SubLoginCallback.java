package unnamed;

import com.dralania.org.sdk.activity.LoginActivity;
import com.dralania.org.sdk.api.model.LoginModel;
import com.dralania.org.sdk.api.model.SubLoginModel;

/**
 * Answer of the sub-account sign-in: as MainLoginCallback, and keeps the permissions the sub
 * account was given.
 */
public class SubLoginCallback implements ApiClient.Callback<SubLoginModel> {

    private final LoginActivity activity;
    private final SubLoginHolder holder;

    public SubLoginCallback(LoginActivity activity, SubLoginHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onSuccess(SubLoginModel model) {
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
        LoginModel loginModel = new LoginModel();
        loginModel.code = model.code;
        loginModel.msg = model.msg;
        loginModel.data = model.data;
        holder.loggedIn = LoginActivity.handleLoginModel(activity, loginModel);
        if (holder.loggedIn) {
            AccountManager2.getInstance().login(model.data, true, model.data.auths);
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
