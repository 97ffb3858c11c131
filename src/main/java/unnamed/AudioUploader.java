package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.dralania.org.sdk.api.model.AudioModel;

import java.util.Hashtable;

/**
 * 上传录好的语音留言（mp3），服务器保存后返回新的留言信息
 */
public class AudioUploader {

    public static RequestCanceller upload(Context context, String authToken, String filePath,
                                          ApiClient.Callback<AudioModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        return ApiClient.upload(context, "/audio/uploadAudio.json", params, "file", filePath,
                TXFileModel.MediaType.AUDIO, AudioModel.class, callback);
    }
}
