/*
 * Static entry points for account setup and for the login and campus card pages. Both page openers
 * first hand the callback to the shared room service, then start the activity.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.account.sdk.ui.login.TXACampusCardActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginActivity;

public class CampusSwitchHelper {

    /**
     * Initializes the shared services with the context, then registers an AccountBusImpl with
     * Dispatcher.
     */
    public static void initAccount(Context context) {
        AppServices.getInstance().init(context);
        Dispatcher.register(new AccountBusImpl());
    }

    public static void openLoginPage(Context context, @Nullable String name, Callback callback) {
        AppServices.getInstance().getRoomService().setCallback(callback);
        TXALoginActivity.startWithAccount(context, name);
    }
    public static void openCampusCardPage(Context context, Callback callback) {
        AppServices.getInstance().getRoomService().setCallback(callback);
        TXACampusCardActivity.start(context);
    }

}
