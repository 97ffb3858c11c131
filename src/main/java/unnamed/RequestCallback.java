/*
 * Receives a request's success or failure with its ApiResult, and progress counts.
 */
package unnamed;

public interface RequestCallback {

    void onSuccess(ApiResult error, Object data);

    void onFailure(ApiResult error, Object d);

    void onProgress(long uploaded, long total, Object data);
}
