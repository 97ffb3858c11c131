package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.activity.TXMainActivity;

/**
 * Opens pages of the account part and the main screen for the person part, through the account
 * bus implementation.
 */
public class ServiceStarter {

    private static final AccountBusImpl ACCOUNT_BUS = new AccountBusImpl();

    private ServiceStarter() {
    }

    /**
     * Login password setting.
     */
    public static void openHelpPage(Context context) {
        ACCOUNT_BUS.openLoginPasswordSetting(context);
    }

    /**
     * Pay password setting.
     */
    public static void openCardPage(Context context) {
        ACCOUNT_BUS.openPayPasswordSetting(context);
    }

    /**
     * Code scanner.
     */
    public static void openAccountPage(Context context) {
        ACCOUNT_BUS.openScanIt(context);
    }

    public static void openMainPage(Context context) {
        if (context != null) {
            TXMainActivity.start(context);
        }
    }
}
