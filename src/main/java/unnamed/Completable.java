/*
 * Single-method callback for signalling that a task has finished.
 */
package unnamed;

public interface Completable {

    void onComplete();
}
