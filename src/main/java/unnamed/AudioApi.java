package unnamed;

import android.content.Context;

import com.dralania.org.sdk.api.model.AudioModel;

import java.util.Hashtable;

/**
 * 机构语音留言接口：读取已保存的留言
 */
public class AudioApi {

    public static RequestCanceller getAudioInfo(Context context, String authToken, ApiClient.Callback<AudioModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        return ApiClient.post(context, "/audio/getAudioInfo.json", params, AudioModel.class, callback);
    }
}
