package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.dralania.org.sdk.api.model.UploadResultModel;

import java.util.Hashtable;

/**
 * Uploads of the org screens: pictures and recorded voice messages.
 */
public class UploadApi {

    /** isSlaveDb keeps the picture in the org's own store. */
    public static RequestCanceller uploadImage(Context context, String authToken, String path, boolean isSlaveDb,
                                               ApiClient.Callback<UploadResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "isSlaveDb", isSlaveDb ? 1 : 0);
        return ApiClient.upload(context, "/storage/uploadImage.json", params, "attachment", path,
                TXFileModel.MediaType.IMAGE, UploadResultModel.class, callback);
    }

    /** A voice message for the teacher teacherNumber. */
    public static RequestCanceller uploadVoice(Context context, String authToken, long teacherNumber, boolean isSlaveDb, boolean isPublic,
                                               String path, ApiClient.Callback<UploadResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "teacherNumber", teacherNumber);
        ApiClient.put(params, "isSlaveDb", isSlaveDb ? 1 : 0);
        ApiClient.put(params, "isPublic", isPublic ? 1 : 0);
        return ApiClient.upload(context, "/storage/uploadAudio.json", params, "attachment", path,
                TXFileModel.MediaType.AUDIO, UploadResultModel.class, callback);
    }
}
