package unnamed;

import android.content.Context;

import com.dralania.org.sdk.api.model.OrgPermitChatModel;

import java.util.Hashtable;

/**
 * Whether students may consult the org by chat: read and set.
 */
public class OrgPermitApi {

    public static RequestCanceller getPermitChat(Context context, String authToken, ApiClient.Callback<OrgPermitChatModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        return ApiClient.post(context, "/org/getPermitChat.json", params, OrgPermitChatModel.class, callback);
    }

    /** mode 1 allows chat, 0 forbids it; the answer holds the permit now in force. */
    public static RequestCanceller setPermitChat(Context context, String authToken, int mode, ApiClient.Callback<OrgPermitChatModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "orgPermit", mode);
        return ApiClient.post(context, "/org/setPermitChat.json", params, OrgPermitChatModel.class, callback);
    }
}
