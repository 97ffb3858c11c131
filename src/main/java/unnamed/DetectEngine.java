package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.base.network.model.TXFileModel;

import java.io.File;
import java.util.Hashtable;

/**
 * Sends the local hermes chat database to the IM server so that a user's chat problems can be
 * looked into: the phone number and platform say whose database it is.
 */
public class DetectEngine {

    private static DetectApi api;

    private DetectEngine() {
    }

    public static void postDbFile(String phone, String platform, File dbFile, final EngineCallback callback) {
        if (dbFile == null || !dbFile.exists()) {
            callback.onPostDbFile(-1, "数据库文件不存在");
            return;
        }
        if (api == null) {
            api = new DetectApi(JsonProvider.getInstance().getContext());
        }
        Hashtable<String, String> params = new Hashtable<>();
        params.put("mobile", phone);
        params.put("platform", platform == null ? "" : platform);
        Hashtable<String, TXFileModel> files = new Hashtable<>();
        files.put("file", new TXFileModel(dbFile, TXFileModel.MediaType.MARKDOWN));
        api.post(params, files, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                callback.onPostDbFile((int) result.code, result.msg);
            }
        });
    }

    /**
     * The upload request, on the IM host.
     */
    static class DetectApi extends ImApi {
        DetectApi(Context context) {
            super(context);
        }

        void post(Hashtable<String, String> params, Hashtable<String, TXFileModel> files, ResponseCallback callback) {
            requestUpload(DetectEngine.class, "/hermes/detect/postDbFile.json", params, files, callback);
        }
    }
}
