package unnamed;

import android.app.Activity;

/**
 * Static facade: each method forwards its arguments unchanged to the CRM bus registered with the
 * Dispatcher and keeps no state of its own.
 */
public class TXEBusRouter {

    public static void openRecord(BaseActivity activity, long orderId, String cellPhone, String type) {
        Dispatcher.getInstance().getCrmBus().callPhone(activity, orderId, cellPhone, type);
    }

    public static void openActivityForResult(Activity activity, int requestCode) {
        Dispatcher.getInstance().getCrmBus().openAddStudent(activity, requestCode);
    }

    public static void openActivity(Activity activity) {
        Dispatcher.getInstance().getCrmBus().openWeChatHelper(activity);
    }

    public static void openWithListener(BusInterface.OnCompleteListener listener) {
        Dispatcher.getInstance().getCrmBus().loadWeixinBindInfo(listener);
    }
}
