package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for short background jobs (searches, uploads).
 */
public class TaskExecutor {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    private TaskExecutor() {
    }

    public static ExecutorService getInstance() {
        return POOL;
    }

    public static void execute(Runnable task) {
        if (task != null) {
            POOL.execute(task);
        }
    }
}
