package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.tianxiao.base.network.TXNetwork;
import com.baijiahulian.tianxiao.model.TXFileModel;

import java.io.File;
import java.util.Hashtable;

/**
 * Downloads url into destFile (replacing what it holds) and reports progress and the result
 * (the file's path, or the error) to the listener on the given handler's thread, or on the main
 * thread when handler is null. The context's requests are cancelled with it.
 */
public class FileDownloader {

    public static RequestCanceller download(Context context, String url, Hashtable<String, String> params,
                                            final File destFile, Object tag, final FileDownloadListener listener,
                                            Handler handler) {
        final Handler callbackHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        RequestCanceller canceller = TXNetwork.getInstance().download(url, params, destFile, new RequestCallback() {
            @Override
            public void onSuccess(final ApiResult result, final Object data) {
                deliver(callbackHandler, listener, result, new TXFileModel(destFile.getAbsolutePath()), data);
            }

            @Override
            public void onFailure(final ApiResult result, final Object data) {
                deliver(callbackHandler, listener, result, null, data);
            }

            @Override
            public void onProgress(final long uploaded, final long total, final Object data) {
                if (listener == null) {
                    return;
                }
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(total, uploaded, data);
                    }
                });
            }
        }, tag);
        if (canceller != null && context != null) {
            NetworkManager.getInstance().track(context, canceller);
        }
        return canceller;
    }

    private static void deliver(Handler handler, final FileDownloadListener listener, final ApiResult result,
                                final TXFileModel model, final Object tag) {
        if (listener == null) {
            return;
        }
        final ApiError error = result == null
                ? ApiError.fromCodeAndMessage(-1, null)
                : ApiError.fromCodeAndMessage(result.code, result.msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onModelResult(error, model, tag);
            }
        });
    }
}
