package unnamed;

import android.app.Activity;

/**
 * Static facade: each method forwards its arguments unchanged to the Dispatcher singleton and
 * keeps no state of its own.
 */
public class TXEBusRouter {

    public static void openRecord(BaseActivity activity, long orderId, String cellPhone, String type) {
        Dispatcher.getInstance().openRecord(activity, orderId, cellPhone, type);
    }

    public static void openActivityForResult(Activity activity, int requestCode) {
        Dispatcher.getInstance().openActivityForResult(activity, requestCode);
    }

    public static void openActivity(Activity activity) {
        Dispatcher.getInstance().openActivity(activity);
    }

    public static void openWithListener(BusInterface.OnCompleteListener listener) {
        Dispatcher.getInstance().openWithListener(listener);
    }
}
