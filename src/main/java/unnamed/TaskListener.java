/*
 * Per-task hooks for Runnable tasks; by default they accept every task and do nothing.
 */
package unnamed;

public abstract class TaskListener<T extends Runnable> {

    public boolean shouldProcess(T task) {
        return true;
    }

    public void onBegin(T task) {}

    public void onEnd(T task) {}
}
