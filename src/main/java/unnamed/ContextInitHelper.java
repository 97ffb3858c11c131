package unnamed;

public class ContextInitHelper {
    public static void init(android.content.Context context)

    {
        // Opens the WeChat binding through the CRM bus registered with the Dispatcher.
        Dispatcher.getInstance().getCrmBus().openWeChatHelper(context);
    }
}
