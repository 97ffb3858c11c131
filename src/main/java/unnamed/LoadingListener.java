/*
 * Receives loading-state changes as a boolean, plus a request to reload.
 */
package unnamed;

public interface LoadingListener {
    void setLoading(boolean loading);

    void onReload();
}
