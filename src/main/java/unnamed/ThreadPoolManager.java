/*
 * Process-wide pool: a single ThreadPoolExecutor, created when InstanceHolder is first loaded by
 * getInstance, runs each task passed to execute.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Tx 线程池管理
 * 使用 ThreadPoolExecutor
 */

public class ThreadPoolManager {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * CPU count minus one, kept between 2 and 4; for example, 8 CPUs give 4 and 2 CPUs give 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        // The queue is unbounded, so once the core threads are busy, tasks wait here and the pool
        // never grows past its core size.
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                10L, TimeUnit.SECONDS, queue);
    }

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    static final class InstanceHolder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }
}
