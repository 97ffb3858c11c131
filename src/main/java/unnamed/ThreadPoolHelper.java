/*
 * Runs work on a lazily created cached thread pool and forwards runnables to the Android main
 * thread. The single instance comes from a holder class. submitTask and execute create the pool on
 * first use; runOnMainThread never uses it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 线程池，可执行任务
 */
public class ThreadPoolHelper {

    /**
     * The holder class is initialized, and the instance built, only on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final ThreadPoolHelper INSTANCE = new ThreadPoolHelper();
    }

    private ExecutorService executor;

    private ThreadPoolHelper() {

    }

    public static ThreadPoolHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

	/**
	 * 新开子线程提交并执行任务
     */
    @Nullable
    public FutureTask<Boolean> submitTask(@NonNull Callable<Boolean> task) {
        ensureExecutor();
        FutureTask<Boolean> futureTask = null;
        // If submission throws, the error is logged and the task is still returned, although it
        // was never queued.
        try{
			futureTask = new FutureTask<>(task);
            executor.submit(futureTask);
        } catch (Exception e){
            ChunkedLogger.debug("callable stop running unexpected. " + e.getMessage());
        }

        return futureTask;
    }

    public void runOnMainThread(@NonNull Runnable runnable){
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is posted to a new main-looper Handler and runs later.
        if(Looper.myLooper() == Looper.getMainLooper()){
            runnable.run();
        } else {
            Handler handler = createMainHandler();
            handler.post(runnable);
        }
    }

    public void execute(@NonNull Runnable runnable) {
        ensureExecutor();
        executor.execute(runnable);
    }

    private void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
    }

    @NonNull
    private Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
