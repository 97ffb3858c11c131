package unnamed;

public class ContextInitHelper {
    public static void init(android.content.Context context)

    {
        // Only initializes the Dispatcher singleton with the given context.
        Dispatcher.getInstance().init(context);
    }
}
