package unnamed;

import android.text.TextUtils;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.account.sdk.model.TXAAccountModel;
import com.baijiahulian.tianxiao.activity.TXLoginActivity;
import com.dralania.org.sdk.api.model.LoginModel;

/**
 * Answer of a phone sign-in: closes the loading dialog and enables the login button again; a
 * refused sign-in shows the server's message, an accepted one (step 0) signs the answered
 * account in through the account service (which calls back whoever opened the login page) and
 * closes the login screen.
 */
public class PhoneLoginCallback implements ResponseCallback {

    private final TXLoginActivity activity;
    private final TXDialog dialog;
    private final PhoneLoginRequest request;

    public PhoneLoginCallback(TXLoginActivity activity, TXDialog dialog, PhoneLoginRequest request) {
        this.activity = activity;
        this.dialog = dialog;
        this.request = request;
    }

    PhoneLoginRequest getRequest() {
        return request;
    }

    @Override
    public void onResult(ApiResponse response, RequestDumper dumper) {
        request.finish();
        if (dialog != null) {
            dialog.dismiss();
        }
        TXLoginActivity.getLoginButton(activity).setEnabled(true);
        if (response.code != 0L) {
            String msg = TextUtils.isEmpty(response.msg) ? ErrorMessageMapper.getMessage(response.code) : response.msg;
            ToastHelper.showText(activity, msg);
            return;
        }
        LoginModel model = new LoginModel();
        model.code = 0;
        model.msg = response.msg;
        try {
            model.data = JsonUtils.fromJson(response.detail, LoginModel.Result.class);
        } catch (RuntimeException e) {
            model.data = null;
        }
        if (model.data == null) {
            ToastHelper.showText(activity, ErrorMessageMapper.getMessage(1012021006L));
            return;
        }
        if (TXLoginActivity.handleLoginModel(activity, model)) {
            TXAAccountModel account = TXAAccountModel.modelWithJson(JsonUtils.parse(response.detail));
            AppServices.getInstance().getRoomService().signIn(account);
            activity.finish();
        }
    }
}
