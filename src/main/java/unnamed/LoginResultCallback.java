package unnamed;

import com.baijiahulian.common.event.EventUtils;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.account.sdk.model.TXAAccountModel;
import com.baijiahulian.tianxiao.account.sdk.ui.TXALoginActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.login.TXACampusCardActivity;

import java.util.List;

/**
 * Answer of a login from the older login screen. One account signs in at once and a FinishEvent
 * closes the login screens; several accounts open the campus cards to pick from.
 */
public class LoginResultCallback implements RoomService.AccountListCallback {

    private final TXALoginActivity activity;
    private final String mobile;

    public LoginResultCallback(TXALoginActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onResult(ApiError error, List<TXAAccountModel> accounts) {
        if (activity.isFinishing()) {
            return;
        }
        if (error.code != 0 || accounts == null || accounts.isEmpty()) {
            String message = error.code != 0 && !TextUtils.isEmpty(error.msg)
                    ? error.msg : activity.getString(R.string.txa_login_error);
            ToastHelper.showText(activity, message);
            return;
        }
        RoomService service = AppServices.getInstance().getRoomService();
        service.saveMobile(mobile);
        if (accounts.size() == 1) {
            service.signIn(accounts.get(0));
            EventUtils.postEvent(new FinishEvent());
        } else {
            TXACampusCardActivity.startWithAccounts(activity, accounts);
            EventUtils.postEvent(new FinishEvent());
        }
    }
}
