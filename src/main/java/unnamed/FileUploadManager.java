/*
 * Uploads local files by path through a single storage upload API object. The two newer methods
 * send one image or audio file under the form key "file" right away, return the request handle and
 * parse the reply into an upload result model. The deprecated methods work differently. They pack
 * their arguments into an UploadParams record and hand an UploadTask to a shared executor, so the
 * request is issued later off the caller's thread and nothing is returned. With an empty path they
 * return at once, without uploading and without calling back.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.baijiahulian.tianxiao.core.sdk.model.TXFileUploadResultModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;

import java.io.File;
import java.util.Hashtable;

public class FileUploadManager extends ServiceDataHelper {
    private StorageUploadApi fileUploader = new StorageUploadApi(AppContextHolder.getInstance().getAppContext());

    public RequestHandle uploadImage(Object context, String path, final ModelCallback<TXFileUploadResultModel> callback) {
        Hashtable<String, TXFileModel> fileTable = new Hashtable<>(1);
        // The File is built straight from the path with no existence check. The false argument
        // fills the slot that UploadTask fills from cacheEnabled, so these uploads run uncached
        // and send no extra form params.
        fileTable.put("file", new TXFileModel(new File(path), TXFileModel.MediaType.IMAGE));
        return fileUploader.uploadFile(context, false, null, fileTable, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper serviceResponse) {
                parseModel(response, TXFileUploadResultModel.class, callback, null);
            }
        });
    }

    public RequestHandle uploadAudio(Object context, String path, final ModelCallback<TXFileUploadResultModel> callback) {
        Hashtable<String, TXFileModel> fileTable = new Hashtable<>(1);
        fileTable.put("file", new TXFileModel(new File(path), TXFileModel.MediaType.AUDIO));
        return fileUploader.uploadFile(context, false, null, fileTable, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper serviceResponse) {
                parseModel(response, TXFileUploadResultModel.class, callback, null);
            }
        });
    }

    /**
     * Shared entry for the deprecated image uploads; the two wrappers below differ only in the
     * cache flag they pass. The callback tag travels with the task and comes back through
     * parseAndDispatch.
     */
    @Deprecated
    public void uploadFile(Object context, boolean cacheEnable, Hashtable params,
                           String path, final ServiceCallback<TXFileUploadModel> callback,
                           Object callbackTag) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        UploadParams data = new UploadParams();
        data.owner = context;
        data.params = params;
        data.callbackTag = callbackTag;
        data.cacheEnabled = cacheEnable;
        data.fileModel = new TXFileModel(new File(path), TXFileModel.MediaType.IMAGE);
        data.callback = callback;
        data.resultClass = TXFileUploadModel.class;
        TaskExecutor.getInstance().execute(new UploadTask(data));
    }

    @Deprecated
    public void uploadImageWithParams(Object context, Hashtable params, String path,
                                      final ServiceCallback<TXFileUploadModel> callback, Object callbackTag) {
        uploadFile(context, false, params, path, callback, callbackTag);
    }

    @Deprecated
    public void uploadImageWithCache(Object context, Hashtable params, String path,
                                     final ServiceCallback<TXFileUploadModel> callback, Object callbackTag) {
        uploadFile(context, true, params, path, callback, callbackTag);
    }

    @Deprecated
    public void uploadAudioWithParams(Object context, Hashtable params, String path,
                                      final ServiceCallback<TXFileUploadModel> callback, Object callbackTag) {
        // Mirrors uploadFile but marks the file as audio and never sets cacheEnabled, so the flag
        // keeps its default of false.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        UploadParams data = new UploadParams();
        data.owner = context;
        data.params = params;
        data.callbackTag = callbackTag;
        data.fileModel = new TXFileModel(new File(path), TXFileModel.MediaType.AUDIO);
        data.callback = callback;
        data.resultClass = TXFileUploadModel.class;
        TaskExecutor.getInstance().execute(new UploadTask(data));
    }


    // inner model and helper

    class UploadTask implements Runnable {
        private UploadParams params;

        public UploadTask(UploadParams params) {
            this.params = params;
        }

        @Override
        public void run() {
            // Stops a task whose file model holds no File; empty paths were already filtered out
            // before the task was queued.
            if (params == null || params.fileModel.file == null) {
                return;
            }
            Hashtable<String, String> parameters = params.params;
            // A null params table is replaced by an empty one, so the upload call always receives
            // a table.
            if (parameters == null) {
                parameters = new Hashtable<String, String>();
            }
            Hashtable<String, TXFileModel> files = new Hashtable<String, TXFileModel>();
            files.put("file", params.fileModel);
            fileUploader.uploadFile(params.owner, params.cacheEnabled, parameters, files, new ResponseCallback() {
                @Override
                public void onResult(ApiResponse response, RequestDumper serviceResponse) {
                    // The result class, callback and tag are read from the same record when the
                    // reply arrives; the deprecated callers always set the result class to
                    // TXFileUploadModel.
                    parseAndDispatch(response, params.resultClass, params.callback, params.callbackTag);
                }
            });
        }
    }

    /**
     * Mutable record that carries one deprecated upload from its caller to its UploadTask. It is
     * filled on the caller's thread and then read by the task.
     */
    static class UploadParams {
        public Object owner;
        public boolean cacheEnabled = false;
        public Hashtable<String, String> params;
        public TXFileModel fileModel;
        public ServiceCallback callback;
        public Object callbackTag;
        public Class resultClass;
    }
}
