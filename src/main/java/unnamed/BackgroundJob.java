package unnamed;

/**
 * A job for ImageTaskUtils.runJob: run() is called on a background thread, then finish() on the
 * main thread.
 */
public interface BackgroundJob {
    void run();

    void finish();
}
