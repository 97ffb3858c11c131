package unnamed;

import android.content.Context;

/**
 * Forwards the context to the Dispatcher singleton's init.
 */
public class SdkInitializer {
    public static void init(Context context) {
        Dispatcher.getInstance()
                .init(context);
    }
}
