package unnamed;

import com.baijiahulian.tianxiao.model.TXFileUploadModel;

import java.util.Hashtable;

/**
 * Uploads an image file for the upload screens (found through ServiceLocator); the upload itself
 * is FileUploadManager's.
 */
public class ImageUploader extends FileUploadManager {

    public static final String SERVICE_KEY = "unnamed.ImageUploader";

    public void upload(Object owner, boolean isCdb, Hashtable params, String path,
                       ServiceCallback<TXFileUploadModel> callback, Object callbackTag) {
        uploadFile(owner, isCdb, params, path, callback, callbackTag);
    }
}
