package unnamed;

import com.baijiahulian.tianxiao.model.TXFileModel;

/**
 * Download callback that adds progress reports to the model result.
 */
public interface FileDownloadListener extends ServiceDataHelper.ModelCallback<TXFileModel> {

    void onProgress(long total, long current, Object tag);

    /**
     * The model result under the name download callbacks use; it and onModelResult pass on to each
     * other, so whichever an implementation overrides is the one that runs.
     */
    default void onComplete(ApiError result, TXFileModel data, Object tag) {
        if (CallbackHops.enter()) {
            try {
                onModelResult((ApiResult) result, data, tag);
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onModelResult(ApiError result, TXFileModel data, Object tag) {
        if (CallbackHops.enter()) {
            try {
                onComplete(result, data, tag);
            } finally {
                CallbackHops.exit();
            }
        }
    }

}
