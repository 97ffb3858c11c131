package unnamed;

public class OnceRunner {

    // Used for execution tasks exactly once
    public static void runOnce(String flag, Action action) {
        if (!ObjectCache.getInstance().getBoolean(flag, false)) {
            action.execute();
            ObjectCache.getInstance().putBoolean(flag, true);
        }
    }

    // Concern the flag itself, decide what to do later
    public static void reportFlagState(String flag, BooleanCallback callback) {
        boolean flagState = ObjectCache.getInstance().getBoolean(flag, false);
        callback.onResult(flagState);
        ObjectCache.getInstance().putBoolean(flag, true);
    }

    public interface Action {
        void execute();
    }

    public interface BooleanCallback {
        void onResult(boolean flagState);
    }
}
