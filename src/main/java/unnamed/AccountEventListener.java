package unnamed;

import com.baijiahulian.tianxiao.account.sdk.ui.TXALoginActivity;

/**
 * Closes the older login screen once any account signs in, wherever the sign-in came from.
 */
public class AccountEventListener implements AccountManager.AccountListener {

    private final TXALoginActivity activity;

    public AccountEventListener(TXALoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogout(int type) {
    }

    @Override
    public void onLogin() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onAuthChanged() {
    }
}
