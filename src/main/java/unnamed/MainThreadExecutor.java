package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a MainThreadTask in two steps: its background step on a worker thread, then its main
 * step on the main thread. A plain Runnable runs on the main thread.
 */
public class MainThreadExecutor {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static void execute(final MainThreadTask task) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.background();
                } finally {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.main();
                        }
                    });
                }
            }
        });
    }

    public static void post(MainThreadTask task) {
        execute(task);
    }

    public static void execute(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * A task in two steps. The background step is whichever of doInBackground, onBackground,
     * onStart, prepare, onPrepare, onBefore the task overrides; the main-thread step is
     * onPostExecute, onMainThread, onRun, doOnMainThread, onComplete, onFinished or run. A task
     * that overrides both run and onFinished does run in the background and onFinished on the
     * main thread. onCancel is there for tasks that are dropped; nothing calls it here.
     */
    public abstract static class MainThreadTask {

        public void doInBackground() {
        }

        public void onBackground() {
        }

        public void onStart() {
        }

        public void prepare() {
        }

        public void onPrepare() {
        }

        public void onBefore() {
        }

        public void onPostExecute() {
        }

        public void onMainThread() {
        }

        public void onRun() {
        }

        public void doOnMainThread() {
        }

        public void onComplete() {
        }

        public void onFinished() {
        }

        public void run() {
        }

        public void onCancel() {
        }

        private boolean overrides(String name) {
            try {
                return getClass().getMethod(name).getDeclaringClass() != MainThreadTask.class;
            } catch (NoSuchMethodException e) {
                return false;
            }
        }

        private boolean runInBackground() {
            return overrides("run") && overrides("onFinished");
        }

        final void background() {
            doInBackground();
            onBackground();
            onStart();
            prepare();
            onPrepare();
            onBefore();
            if (runInBackground()) {
                run();
            }
        }

        final void main() {
            onPostExecute();
            onMainThread();
            onRun();
            doOnMainThread();
            onComplete();
            if (!runInBackground()) {
                run();
            }
            onFinished();
        }
    }
}
