package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a callback's onPrepare on a worker thread, then its onDispatch on the main thread.
 */
public class MainThreadDispatcher {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(final DispatchCallback callback) {
        if (callback == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                callback.onPrepare();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDispatch();
                    }
                });
            }
        });
    }

    public static void dispatch(DispatchCallback callback) {
        post(callback);
    }

    public interface DispatchCallback {
        /**
         * Runs on a worker thread.
         */
        void onPrepare();

        /**
         * Runs on the main thread after onPrepare.
         */
        void onDispatch();
    }
}
