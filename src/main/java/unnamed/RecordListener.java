package unnamed;

/**
 * Listener of the recorder views (setRecordListener). A screen implements the form it reads: the
 * raw onSelected call, onRecordResult with an ApiError, or onRecordResult with a RecordError; the
 * forms it leaves alone hand the result on to the next one.
 */
public interface RecordListener extends SelectionListener2 {

    @Override
    default void onSelected(ApiResult result, String path, int duration) {
        ApiError error = result instanceof ApiError ? (ApiError) result
                : new ApiError(result.code, result.message != null ? result.message : result.msg);
        onRecordResult(error, path, duration);
    }

    default void onRecordResult(ApiError error, String path, int duration) {
        onRecordResult(new RecordError(error.code, error.message != null ? error.message : error.msg), path, duration);
    }

    default void onRecordResult(RecordError error, String path, int duration) {
    }
}
