package unnamed;

import android.content.Context;

/**
 * Opens the WeChat account binding helper through the CRM bus registered with the Dispatcher.
 */
public class SdkInitializer {
    public static void init(Context context) {
        Dispatcher.getInstance()
                .getCrmBus().openWeChatHelper(context);
    }
}
