package unnamed;

import com.baijiahulian.tianxiao.model.TXFileModel;

/**
 * Download callback that adds progress reports to the model result.
 */
public interface FileDownloadListener extends ServiceDataHelper.ModelCallback<TXFileModel> {

    void onProgress(long total, long current, Object tag);

}
